/*
 * Runs a web-based game inside a full-screen, transparent dialog. onCreate builds the address with
 * getUrl, configures the WebView in setWeb, and loads the page. setWeb exposes this dialog to page
 * script as "obj", so the page can call closeWebGame, myWallet and share. Links on the game's own
 * host load inside the WebView; any other link is handed to an external ACTION_VIEW activity.
 * Dismissing the dialog destroys the WebView.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.Umeng;
import com.ralrinia.doumao.ui.WalletAct;

import org.calmedex.Logs;
import org.calmedex.common.BaseDialog;

/**
 * 游戏界面，将游戏H5放在WEBVIEW中进行游戏，继承BaseDialog ，
 * 添加里H5访问本地JS所需要的API.
 */
public class GamePlayDialog extends BaseDialog {
    private String url;
    private WebView mWebView;
    private String uid;
    private String gId;
    private ProgressBar progressBar;
    /**
     * The constructor casts the context, so a non-Activity context throws ClassCastException. The
     * activity starts external intents and hosts the share sheet.
     */
    private Activity act;

    public GamePlayDialog(Context context, String gId, String url, String uid) {
        super(context, R.style.dialog_bottom_anim_style);
        this.url = url;
        this.gId = gId;
        this.uid = uid;
        act= (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_h5);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // No dimming; together with the transparent WebView background, the activity stays visible
        // around the game.
        lp.dimAmount = 0f;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        // On the first call, getUrl rewrites a relative url field in place, so later calls reuse
        // the absolute form.
        String gUrl = getUrl();
        Logs.i(this,"url:"+gUrl);
        mWebView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        // Clients, settings and the "obj" interface must be in place before loadUrl so they apply
        // to the first page.
        setWeb();
        mWebView.loadUrl(gUrl);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mWebView.destroy();
            }
        });
    }

    /**
     * Called from page script as obj.closeWebGame().
     */
    @JavascriptInterface
    public void closeWebGame() {
        dismiss();
    }

    @JavascriptInterface
    public void myWallet() {
        WalletAct.start();
    }

    @JavascriptInterface
    public void share(String url, String title, String content, String imgUrl) {
        // The game dialog is dismissed before the share sheet opens. Only a failure gives
        // feedback, as a short toast; start, result and cancel are ignored.
        dismiss();
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(content);//描述
        web.setThumb(new UMImage(ActivityUtils.getTopActivity(), imgUrl));
        Umeng.share(act, web, new UMShareListener() {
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

    private void setWeb() {
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logs.i("H5","H5-------->"+url);
                // Compares hosts case-insensitively against the address getUrl builds. Because
                // this always returns true, the WebView never loads a link by itself: same-host
                // links are loaded explicitly, and all others leave the app.
                String gameHost = Uri.parse(getUrl()).getHost();
                if (gameHost != null && gameHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Logs.i("H5", "no activity for:" + url);
                    }
                }
                return true;
            }
        };
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden from 90% on and never shown again, because nothing sets it back to
                // VISIBLE for later loads.
                if (newProgress >= 90) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        mWebView.setWebViewClient(client);

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mWebView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);//页面加载好 自动播放音频，不用去点击
        // Exposes this dialog's @JavascriptInterface methods to page script under the name "obj".
        mWebView.addJavascriptInterface(this, "obj");
        mWebView.setBackgroundColor(0);// 设置背景色
        // Alpha ranges from 0 to 255; 0 makes the WebView background fully transparent.
        mWebView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
    }

    private void reloadGame() {
        // Posts to the WebView's thread to call the page's getActiveNum(); the returned value is
        // ignored.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:getActiveNum()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

    }

    private void loadCoin() {
        // Calls the page's loadCoin() the same way, also ignoring the result.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:loadCoin()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
    }

    public String getUrl() {
        // A url starting with neither "http" nor "HTTP" is treated as relative and prefixed. For
        // example, "g/index.html" becomes HOST + "/api1_0_0/g/index.html", and this is stored back
        // into the field.
        if (!url.startsWith("http") && !url.startsWith("HTTP")) {
            url = String.format("%s/%s/%s", Api.HOST, "api1_0_0", url);
        }
        // The query is appended only to the returned string, never to the field, so repeated calls
        // don't pile up parameters. "?" is used unless the url already has one; for example,
        // "a?x=1" becomes "a?x=1&appKey=…".
        return String.format("%s%sappKey=%s&gameBaseId=%s&anchorId=%s", url, (url.contains("?") ? "&" : "?"),
                Api.appKey, gId, uid);
    }

    /**
     * A new url is seen only by later getUrl calls, such as the host check in
     * shouldOverrideUrlLoading; it does not reload the page.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
