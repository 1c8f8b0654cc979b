// Replacement for AgentWeb (not served): WebViewClient set on the WebView; forwards page events to the caller's client
// and, with DISALLOW/interceptUnkownUrl, keeps links of other schemes (other apps) from opening.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

/**
 * With interception on, links of non-web schemes are just refused here, while AgentWeb's own
 * client can also ask the user or open the other app.
 */
public class DefaultWebClient extends android.webkit.WebViewClient {
    public enum OpenOtherPageWays {
        DISALLOW
    }

    private final android.webkit.WebViewClient delegate;
    private final boolean interceptOtherSchemes;

    DefaultWebClient(android.webkit.WebViewClient delegate, boolean interceptOtherSchemes) {
        this.delegate = delegate != null ? delegate : new android.webkit.WebViewClient();
        this.interceptOtherSchemes = interceptOtherSchemes;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate.shouldOverrideUrlLoading(view, url)) return true;
        String scheme = Uri.parse(url).getScheme();
        boolean web = scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("about")
                || scheme.equals("data") || scheme.equals("javascript") || scheme.equals("file");
        return !web && interceptOtherSchemes;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }
}
