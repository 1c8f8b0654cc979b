/*
 * Shows a web page inside the screen: either a remote URL or an inline HTML string passed through
 * the launching intent. The page is built with AgentWeb, and if that throws, with a plain WebView
 * added to the same container. Both paths register a JavaScript object named "obj" whose callback
 * stores an action string and opens an image picker. The picked image is uploaded in
 * onActivityResult, and the returned file URL is passed back to the page through setAndroidReturn
 * together with the stored action. Pause and resume go only to AgentWeb, while destroy tears down
 * whichever view exists.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.AndroidInterface;
import com.ralrinia.doumao.common.Umeng;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.GlideEngine;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class AgentWebActivity extends BaseActivity {

    @JIntent("title")
    private String title;

    @JIntent("url")
    private String url;

    /**
     * Zero, the default when the extra is absent, loads url through getUrl; any positive value
     * renders data as HTML instead. The HTML overload of start sets it to 1.
     */
    @JIntent("type")
    private int    type;
    @JIntent("data")
    private String data;

    @JFindView(R.id.progressBar)
    private ProgressBar  progressBar;
    @JFindView(R.id.ll_content)
    private LinearLayout content;
    @JFindView(R.id.action_bar)
    private ActionBar    actionBar;

    /**
     * Stays null only when the builder chain throws, which is why every later use checks it first.
     */
    private AgentWeb mAgentWeb;

    /**
     * Assigned only by error(); onDestroy detaches and destroys it.
     */
    private android.webkit.WebView mFallbackWebView;

    /**
     * URL mode: type stays 0, so init passes this url through getUrl, which may prefix the host
     * and append appKey.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * HTML mode: because a title is supplied here, onReceivedTitle will not replace it with the
     * page's own title.
     */
    public static void start(Context context, String title, String html) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", title);
        intent.putExtra("data", html);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        initAction();
        // Any exception while building AgentWeb, loading content or registering the JavaScript
        // object falls through to error().
        try {
            mAgentWeb = AgentWeb.with(this)//传入Activity
                    .setAgentWebParent(content, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                    .useDefaultIndicator(0xff91a4, 1)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .interceptUnkownUrl()
                    .createAgentWeb()
                    .ready()
                    .get();
            // With a null base URL the HTML is rendered without any host to resolve relative links
            // against.
            if (type > 0) {
                mAgentWeb.getUrlLoader().loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            } else {
                mAgentWeb.getUrlLoader().loadUrl(getUrl());
            }

            AndroidInterface androidInterface = new AndroidInterface(mAgentWeb, this);
            // The action is recorded before the picker opens, because the upload callback later
            // sends it back to the page as the first argument of setAndroidReturn.
            androidInterface.setInterfaceCallBack(new AndroidInterface.InterfaceCallBack() {
                @Override
                public void action(String action) {
                    AgentWebActivity.this.action = action;
                    selectPics();
                }
            });
            // Page scripts reach the interface under the name "obj"; the fallback path registers
            // the same name.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("obj", androidInterface);
        } catch (Exception e) {
            error();
        }

    }

    /**
     * Any ChangeLive event delivered on the main thread closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.ChangeLive event) {
        finish();
    }

    // Fallback to a plain WebView when AgentWeb could not be created
    private void error() {
        // This local shadows the container field, so the container is reached as this.content.
        android.webkit.WebView content = new android.webkit.WebView(this);
        mFallbackWebView = content;
        this.content.addView(content, new LinearLayout.LayoutParams(-1, -1));
        // A plain WebView starts with JavaScript disabled, and the injected interface and the
        // later setAndroidReturn call both need it.
        content.getSettings().setJavaScriptEnabled(true);

        content.setWebViewClient(mWebViewClient);
        content.setWebChromeClient(mWebChromeClient);
        AndroidInterface androidInterface = new AndroidInterface(mAgentWeb, this);
        androidInterface.setInterfaceCallBack(new AndroidInterface.InterfaceCallBack() {
            @Override
            public void action(String action) {
                AgentWebActivity.this.action = action;
                selectPics();
            }
        });
        content.addJavascriptInterface(androidInterface, "obj");
        if (type > 0) {
            content.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        } else {
            content.loadUrl(getUrl());
        }
    }

    /**
     * Opens a single-image gallery with camera capture and compression on and cropping off. The
     * result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private void selectPics() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .isCamera(true)
                .compress(true)
                .enableCrop(false)
                .selectionMode(PictureConfig.SINGLE)
                .circleDimmedLayer(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void initAction() {
        // The left area is cleared first so the back button is not added next to existing views.
        actionBar.getLeftView().removeAllViews();
        actionBar.setLeftBack(true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button first walks the web history. The screen closes only when
                // AgentWeb is absent, as on the fallback path, or has no page to return to.
                if (mAgentWeb == null || !mAgentWeb.back()) {
                    finish();
                }
            }
        });

        // An empty title leaves the bar free for onReceivedTitle to fill from the loaded page.
        if (!StringUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Rewrites the url field in place, so later calls find the prefix and appKey already present
     * and return it unchanged. Only lowercase or uppercase "http" counts as absolute. For example,
     * "page/a?x=1" becomes Api.HOST + "/page/a?x=1&appKey=" + Api.appKey.
     */
    private String getUrl() {
        if (!this.url.startsWith("http") && !this.url.startsWith("HTTP")) {
            this.url = Api.HOST + "/" + this.url;
        }
        if (this.url.contains("appKey=")) {
            Logs.i(this, "url:" + this.url);
            return this.url;
        }
        // The separator is "&" when a query string already exists, otherwise "?".
        this.url = String.format("%s%sappKey=%s", this.url, this.url.contains("?") ? "&" : "?", Api.appKey);
        Logs.i(this, "url:" + this.url);
        return this.url;
    }

    /**
     * Both overrides add no behaviour beyond the base client.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);

        }

    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar hides once progress passes 80: for example, 81 hides it and 80 keeps it
            // shown.
            if (newProgress > 80) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            // The page's title is used only when the intent supplied none.
            if (!StringUtils.isEmpty(title) && StringUtils.isEmpty(AgentWebActivity.this.title)) {
                actionBar.setTitle(title);
            }
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Fetches share details and builds a web share from their url, title, desc and img fields,
     * then shares through Umeng. A failed response shows its message, a share error shows a toast,
     * and a network failure shows a connection-error toast.
     */
    private void share() {
        Api.get("api1_0_0/Active/mayActiveShare", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall res) {
                super.onResponseSuccess(res);
                if (res.isSuccess()) {
                    JSONObject jo  = JSONUtils.getJJson((JSONObject) res.getData(), "mayActiveShare");
                    UMWeb      web = new UMWeb(JSONUtils.getJStr(jo, "url"));
                    web.setTitle(JSONUtils.getJStr(jo, "title"));//标题
                    web.setDescription(JSONUtils.getJStr(jo, "desc"));//描述
                    UMImage image = new UMImage(AgentWebActivity.this, JSONUtils.getJStr(jo, "img"));//网络图片
                    web.setThumb(image);
                    Umeng.share(AgentWebActivity.this, web, new UMShareListener() {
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
                } else {
                    ToastUtils.showShort(res.getMsg());
                }
            }

            @Override
            public void onResponseError(Throwable ex, RequestCall res) {
                super.onResponseError(ex, res);
                ToastUtils.showShort("网络连接出错!");
            }
        });
    }

    /**
     * Injects a script that limits every img to the page width with automatic height so images fit
     * the screen. It does nothing on the fallback path.
     */
    private void imgReset() {
        if (mAgentWeb == null) {
            return;
        }
        mAgentWeb.getUrlLoader().loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName('img'); " + "for(var i=0;i<objs.length;i++) " + "{"
                + "var img = objs[i];  " + "img.style.maxWidth = '100%';img.style.height='auto';" + "}" + "})()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets first chance at the key, for example to step back in history; otherwise
        // the default handling runs.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        // The fallback view is removed from its container before destroy() and the reference is
        // cleared.
        if (mFallbackWebView != null) {
            content.removeView(mFallbackWebView);
            mFallbackWebView.destroy();
            mFallbackWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; other request codes and cancellations are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                // Prefers the compressed file and falls back to the real path; nothing is uploaded
                // when both are empty.
                String filePath = media.getCompressPath();
                if (StringUtils.isEmpty(filePath)) {
                    filePath = media.getRealPath();
                }
                if (!StringUtils.isEmpty(filePath)) {
                    Api.uploadImg(filePath, 200, new CallBack() {
                        @Override
                        public void onResponseSuccess(RequestCall res) {
                            super.onResponseSuccess(res);
                            if (res.isSuccess()) {
                                // The file URL is read from data.uploadFile.fileUrl.file in the
                                // response.
                                JSONObject uploadFile = JSONUtils.getJJson((JSONObject) res.getData(), "uploadFile");
                                JSONObject fileUrl    = JSONUtils.getJJson(uploadFile, "fileUrl");
                                String     s          = JSONUtils.getJStr(fileUrl, "file");
                                if (mAgentWeb != null) {
                                    mAgentWeb.getJsAccessEntrace().quickCallJs("setAndroidReturn", action, s);
                                } else if (mFallbackWebView != null) {
                                    // JSONObject.quote turns both values into escaped JavaScript
                                    // string literals before they are placed in the script.
                                    mFallbackWebView.evaluateJavascript("setAndroidReturn(" + JSONObject.quote(action) + "," + JSONObject.quote(s) + ")", null);
                                }
                            } else {
                                ToastUtils.showShort(res.getMsg());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Set by the page's JavaScript callback and read when the upload finishes; it stays null if
     * the page never made that call.
     */
    private String action;

    @Override
    public int getContentId() {
        return R.layout.act_agentweb;
    }
}
