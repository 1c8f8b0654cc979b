/*
 * Hosts an H5 game page in a WebView and lets the page's JavaScript call back into the activity.
 * start packs a game id, a page address and a user id into the launching intent. onCreate sets the
 * layout, binds the annotated fields and calls init. init builds the final address with getUrl,
 * configures the WebView in setWeb and loads the page. Page scripts reach closeWebGame, myWallet
 * and share through the object registered as obj, while links whose scheme is not http or https go
 * to the system instead of the WebView.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.process.Jet;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.Umeng;

import org.calmedex.Logs;
import org.calmedex.status.StatusBarUtil;

public class GamePlayAct extends Activity {
    @JIntent("gId")
    private String gId;
    @JIntent("url")
    private String url;
    @JIntent("uid")
    private String uid;
    @JFindView(R.id.webView)
    private WebView mWebView;
    @JFindView(R.id.progressBar)
    private ProgressBar progressBar;

    public static void start(String gId, String url, String uid) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), GamePlayAct.class);
        intent.putExtra("gId", gId);
        intent.putExtra("url", url);
        intent.putExtra("uid", uid);
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        // On every release except Android 8.0 (API 26) the screen is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Nothing in this class assigns gId, url or uid, so this binding of the annotated fields
        // has to run before init, whose getUrl reads all three.
        Jet.bind(this);
        StatusBarUtil.setTranslucentStatus(this);
        init();
    }

    public void init() {
        String url1 = getUrl();
        Logs.i(this, "url:" + url1);
        mWebView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setWeb();
        mWebView.loadUrl(url1);
    }

    @JavascriptInterface
    public void closeWebGame() {
        finish();
    }

    @JavascriptInterface
    public void myWallet() {
        WalletAct.start();
    }

    //分享h5页面
    @JavascriptInterface
    public void share(String url, String title, String 描述, String cover) {
        // The shared card takes its link, title and description straight from the page's arguments
        // and uses cover as the thumbnail; only a failed share gives the user feedback, as a short
        // toast.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(描述);//描述
        web.setThumb(new UMImage(this, cover));
        Umeng.share(this, web, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showShort("分享失败!");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    //刷新游戏列表活跃人数
    private void reloadGame() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:getActiveNum()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }

    private void loadCoin() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:loadCoin()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }

    private void setWeb() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            //设置点击网页里面的链接还是在当前的webview里跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logs.i("H5", "H5-------->" + url);
                // A URL with a scheme other than http or https, such as tel:, is sent to the
                // system as an ACTION_VIEW intent, and if no app handles it the error is only
                // logged. Returning true in both branches keeps the WebView from loading such a
                // URL itself, while http, https and scheme-less addresses are loaded again in this
                // same WebView.
                String scheme = Uri.parse(url).getScheme();
                if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Logs.i("H5", "no activity for:" + url);
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 90 percent; no code in this class makes
                // it visible again for later pages.
                if (newProgress >= 90) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //设置不用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用JS
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Registers this activity under the JavaScript name obj; on Android 4.2 and later only its
        // @JavascriptInterface methods are callable from the page.
        mWebView.addJavascriptInterface(this, "obj");
        //背景透明
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(0);
    }

    public String getUrl() {
        // A url without an http or HTTP prefix is treated as a path on the API host, and the field
        // itself is rewritten. For example, "game/index" becomes Api.HOST +
        // "/api1_0_0/game/index". A null url throws at startsWith.
        if (!url.startsWith("http") && !url.startsWith("HTTP")) {
            url = String.format("%s/%s/%s", Api.HOST, "api1_0_0", url);
        }
        // The separator depends on whether the address already has a query. ".../index" gets
        // "?appKey=...&gameBaseId=<gId>&anchorId=<uid>", while ".../index?x=1" gets "&appKey=..."
        // instead.
        return String.format("%s%sappKey=%s&gameBaseId=%s&anchorId=%s", url, url.contains("?") ? "&" : "?", Api.appKey, gId, uid);
    }

    public int getContentId() {
        return R.layout.dialog_game_h5;
    }
}
