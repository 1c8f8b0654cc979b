// Stand-in for JVerification (one-tap sign-in): auth page events (this stand-in shows no auth page).
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
