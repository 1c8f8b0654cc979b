// Stand-in for JVerification (one-tap sign-in): login result (6000 = token in content).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
