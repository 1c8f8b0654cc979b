// Stand-in for JVerification (one-tap sign-in with the SIM number). The SIM number is the system property
// jverify.phone. Token format (for the backend stand-in to resolve): "jv1:" + Base64 URL-safe, no padding, of
// the UTF-8 phone number, e.g. 13800000000 -> "jv1:MTM4MDAwMDAwMDA". Codes: preLogin 7000 ok / 7001 failed;
// loginAuth 6000 ok (content = token, operator "CM") / 6001 failed. Without jverify.phone there is no SIM:
// checkVerifyEnable is false and both calls answer their failure code. Results arrive on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class JVerificationInterface {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
    }

    private static String simPhone() {
        String p = System.getProperty("jverify.phone");
        return p == null || p.trim().isEmpty() ? null : p.trim();
    }

    private static String tokenFor(String phone) {
        return "jv1:" + Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static boolean checkVerifyEnable(Context context) {
        return simPhone() != null;
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean ok = simPhone() != null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onResult(ok ? 7000 : 7001, ok ? "pre login success" : "no SIM number");
            }
        });
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        final String phone = simPhone();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (phone != null) listener.onResult(6000, tokenFor(phone), "CM");
                else listener.onResult(6001, "fetch loginToken failed: no SIM number", null);
            }
        });
    }
}
