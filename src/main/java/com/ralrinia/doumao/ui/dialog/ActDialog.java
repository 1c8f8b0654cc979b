/*
 * Shows a full-screen, transparent dialog whose WebView hosts an in-room H5 activity page.
 * onCreate() builds the address with getUrl(), records its host, configures the WebView in
 * setWeb() and loads the page. Links on that host stay in the WebView, and other links go to an
 * external ACTION_VIEW intent. The page calls the methods registered under the JavaScript name
 * "obj" to close the dialog, post a ShowGift event, open the wallet or open an anchor profile, and
 * the WebView is destroyed on dismiss.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.WalletAct;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.Logs;
import org.calmedex.common.BaseDialog;

/**
 * 直播间H5活动
 */
public class ActDialog extends BaseDialog {

    private Activity act;
    private String url;
    private String aId;

    /**
     * pId is kept as aId and sent as anchorId, and id is kept as bId and sent as activeBaseId or
     * weizhi. The context must be an Activity, since the cast is used to start external intents.
     */
    public ActDialog(Context context, String url, String pId, String id) {
        super(context, R.style.dialog_bottom_anim_style);
        this.url = url;
        this.aId = pId;
        this.bId = id;
        act = (Activity) context;
    }

    private String bId;
    private String pageHost;
    private WebView mWebView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_h5);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT for both sizes, and a zero dim amount leaves the room behind fully
        // visible.
        lp.width = -1;
        lp.height = -1;
        lp.dimAmount = 0;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        // 加载H5
        final String web = getUrl();
        // pageHost has to be set before loading, because isPageUrl() compares every followed link
        // against it.
        pageHost = Uri.parse(web).getHost();
        Logs.i("Http", "web:" + web);
        mWebView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setWeb();
        mWebView.loadUrl(web);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mWebView.destroy();
            }
        });
    }

    @JavascriptInterface
    public void closeWebGame() {
        dismiss();
    }

    @JavascriptInterface
    public void showGift() {
        dismiss();
        EventBus.getDefault().post(new Event.ShowGift());
    }

    @JavascriptInterface
    public void myWallet() {
        WalletAct.start();
        dismiss();
    }

    @JavascriptInterface
    public void jumpToAnchor(String id) {
        UserInfoAct.start(getContext(), id);
    }

    /**
     * 初始化H5
     */
    private void setWeb() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logs.i("H5", "H5-------->" + url);
                // Returning true in every branch means the WebView never follows a link by itself.
                // Same-host http(s) links are reloaded here, anything else is offered to other
                // apps, and a missing handler is only logged.
                if (isPageUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 90 and is not shown again for later
                // pages.
                if (newProgress >= 90)
                    progressBar.setVisibility(View.GONE);
            }
        });
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);//设置js能否自动播放
        mWebView.addJavascriptInterface(this, "obj");
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(0);
    }

    /**
     * True only for an http or https link whose host equals the first page's host, ignoring case;
     * a link with no host never counts.
     */
    private boolean isPageUrl(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(pageHost);
    }

    /**
     * 获取拼接的H5链接
     */
    public String getUrl() {
        // A relative path gets Api.HOST and api1_0_0 prefixed and is stored back into url, so a
        // later call does not prefix it twice. "?" or "&" is chosen by whether a query already
        // exists. For example, "Act/index" becomes
        // HOST/api1_0_0/Act/index?appKey=K&activeBaseId=bId&anchorId=aId, while a NewYear/index
        // page sends bId as weizhi instead.
        if (!url.startsWith("http") && !url.startsWith("HTTP"))
            url = String.format("%s/%s/%s", Api.HOST, "api1_0_0", url);
        if (url.contains("NewYear/index"))
            return String.format("%s%sappKey=%s&weizhi=%s&anchorId=%s", url, url.contains("?") ? "&" : "?", Api.appKey, bId, aId);
        else
            return String.format("%s%sappKey=%s&activeBaseId=%s&anchorId=%s", url, url.contains("?") ? "&" : "?", Api.appKey, bId, aId);

    }

    public void setUrl(String url) {
        this.url = url;
    }
}
