/*
 * Shows either a remote page or an inline HTML string in an AgentWeb view placed inside the
 * content layout, and falls back to a plain WebView if building it throws. The start overloads put
 * "url", "data", "type" and "title" extras; init picks inline HTML when type is above zero and
 * otherwise loads getUrl, which makes the address absolute and appends the app key. Both paths
 * share the same page clients and expose an AndroidInterface to scripts under the name "obj". Back
 * navigation, key events and pause, resume and destroy are forwarded to whichever web view is in
 * use.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.StringUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.AndroidInterface;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.calmedex.Logs;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class DarkWebActivity extends BaseActivity {

    @JFindView(R.id.ll_content)
    private LinearLayout content;
    @JFindView(R.id.progressBar)
    private ProgressBar progressBar;
    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    /**
     * Page address, read only when type is zero; getUrl rewrites it in place.
     */
    @JIntent("url")
    private String url;
    /**
     * Inline HTML body used when type is above zero.
     */
    @JIntent("data")
    private String data;
    /**
     * Zero means load url; the start overloads only ever set it to 1, for inline HTML.
     */
    @JIntent("type")
    private int type;
    /**
     * Fixed title from the caller; when it is empty the page's own title is shown instead.
     */
    @JIntent("title")
    private String title;
    private AgentWeb mAgentWeb;
    private WebView webView;
    public static void start(Context context, String url){
        Intent intent = new Intent(context,DarkWebActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    /**
     * With type 1 the data is sent as inline HTML; any other type sends it as a URL and leaves
     * type unset, so the page loads remotely.
     */
    public static void start(Context context, String title, String data, int type){
        Intent intent = new Intent(context,DarkWebActivity.class);
        intent.putExtra("title",title);
        if(type==1){intent.putExtra("data",data);intent.putExtra("type",1);}
        else intent.putExtra("url",data);
        context.startActivity(intent);
    }
    /**
     * Always treats data as an inline HTML body.
     */
    public static void start(Context context, String title, String data){
        Intent intent = new Intent(context,DarkWebActivity.class);
        intent.putExtra("type",1);
        intent.putExtra("title",title);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }
    /**
     * Page-start is overridden with an empty body, so nothing happens when navigation begins.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }


    };
    private WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden once progress passes 80, for example at 85, and shown again below
            // that, for example at 50 after a new load begins.
            progressBar.setProgress(newProgress);
            if(newProgress>80){
                progressBar.setVisibility(View.GONE);
            }else progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A page title is applied only when the caller gave none, so an explicit title is
            // never overwritten.
            if (!StringUtils.isEmpty(title) && StringUtils.isEmpty(DarkWebActivity.this.title)) {
                actionBar.setTitle(title);
            }
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Closes this page when an Event.ChangeLive is posted; delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.ChangeLive lives) {
        finish();
    }

    @Override
    public void init() {
        setNDStatus();
        initAction();
        try {
            // Strict security, disallowed opening of other pages and interception of unknown
            // schemes are set here; the same clients are reused by error so both paths behave
            // alike.
            mAgentWeb= AgentWeb.with(this)
                    .setAgentWebParent(content,new LinearLayout.LayoutParams(-1,-1))
                    .useDefaultIndicator(0xff91a4, 1)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                    .createAgentWeb()
                    .ready()
                    .get();
            if(type>0) mAgentWeb.getUrlLoader().loadDataWithBaseURL(null,data,"text/html", "UTF-8",null);
            else mAgentWeb.getUrlLoader().loadUrl(getUrl());
            // The script bridge is added after the load call, and scripts reach it as "obj".
            mAgentWeb.getJsInterfaceHolder().addJavaObject("obj",new AndroidInterface(mAgentWeb,this));
        }catch (Exception e){
            // Any failure while building or loading switches to the plain WebView path.
            error();
        }
    }
    /**
     * Fallback path: creates a WebView, enables JavaScript, attaches the shared clients and
     * bridge, then loads the same content; the bridge gets no AgentWeb because none was built.
     */
    private void error(){
        webView = new WebView(this);
        content.addView(webView,new LinearLayout.LayoutParams(-1,-1));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        webView.addJavascriptInterface(new AndroidInterface(null,this),"obj");
        if(type>0) webView.loadDataWithBaseURL(null,data,"text/html", "UTF-8",null);
        else webView.loadUrl(getUrl());
    }
    private void initAction() {
        actionBar.getLeftView().removeAllViews();
        actionBar.setLeftBack(true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through page history when AgentWeb can; otherwise, or on the fallback
                // path, closes the activity.
                if (mAgentWeb == null || !mAgentWeb.back()) {
                    finish();
                }
            }
        });
        if(!StringUtils.isEmpty(title))actionBar.setTitle(title);
    }
    private String getUrl(){
        // A relative path is prefixed with Api.HOST and a slash; only an "http" or "HTTP" prefix
        // counts as absolute.
        if(!url.startsWith("http") && !url.startsWith("HTTP")) url = Api.HOST + "/" + url;
        if(url.contains("appKey="))
            Logs.i(this,"url:"+url);
        else {

            // The key is joined with "&" when a query exists and "?" otherwise, so "a/b?x=1"
            // becomes ".../a/b?x=1&appKey=K" and "a/b" becomes ".../a/b?appKey=K"; an address
            // already holding "appKey=" is left as is.
            url = String.format("%s%sappKey=%s", url, url.contains("?") ? "&" : "?", Api.appKey);
            Logs.i(this,"url:"+url);
        }
        return url;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the first chance at each key, so it can consume back presses for page
        // history.
        if (mAgentWeb!=null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        if(mAgentWeb!=null){
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        if(mAgentWeb!=null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if(mAgentWeb!=null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        // The fallback WebView is detached from its parent before it is destroyed.
        if(webView!=null){content.removeView(webView);webView.destroy();}
        super.onDestroy();
    }
    @Override
    public int getContentId() {
        return R.layout.act_dark_agentweb;
    }
}
