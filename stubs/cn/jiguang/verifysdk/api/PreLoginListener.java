// Stand-in for JVerification (one-tap sign-in): pre-login result (7000 = ready).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
