/*
 * Keeps the Activity and WebView given to its constructor in private fields.
 */
package org.calmedex.net;

import android.app.Activity;
import android.webkit.WebView;

public class WebJSInterface {
    private Activity ctx;
    private WebView webView;

    public WebJSInterface(Activity ac, WebView webView) {
        this.ctx = ac;
        this.webView = webView;
    }

}
