// Replacement for AgentWeb (not served): the page-event client callers extend; a plain android.webkit.WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
