// Stand-in for JVerification (one-tap sign-in): options of loginAuth.
package cn.jiguang.verifysdk.api;

/**
 * loginAuth in this stub reads none of these settings.
 */
public class LoginSettings {
    boolean autoFinish;
    int timeout;
    AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }
}
