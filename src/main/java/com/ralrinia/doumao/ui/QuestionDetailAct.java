/*
 * Shows one help article as a web page. On init it requests the article for the id from the
 * launching intent. When the response arrives, it builds an AgentWeb view inside the content frame
 * and renders the returned HTML. After each page load, a script is injected so images fit the
 * width. The AgentWeb instance exists only after a successful response, so the pause, resume and
 * destroy hooks check it for null before forwarding.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.OpenQQDialog;

import java.util.Map;

import org.json.JSONObject;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class QuestionDetailAct extends BaseActivity {

    public static void start(String id) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), QuestionDetailAct.class);
        intent.putExtra("id", id);
        ActivityUtils.startActivity(intent);
    }

    @JIntent("id") private String id;

    @JFindView(R.id.fl_content) private FrameLayout frameLayout;

    private AgentWeb mAgentWeb;
    @Override public int getContentId() {
        return R.layout.act_question_by_type;
    }

    @Override public void init() {
        super.init();
        ((ActionBar)findViewById(R.id.action_bar)).setTitle("问题详情");
        // Clears whatever the layout put in the frame so the web view added later is its only
        // child, and drops the padding so the page spans the frame edge to edge.
        frameLayout.removeAllViews();
        frameLayout.setPadding(0,0,0,0);

        Map<String, Object> map = new ArrayMap<>();
        map.put("helpArticleId",id);
        // Request code 0; the reply arrives in this activity's onResponseSuccess, which renders
        // the content.
        Api.get("api1_0_0/UserCenter/articleDetail",map,0,this);

        findViewById(R.id.tv_qq).setOnClickListener(v->{
            new OpenQQDialog(QuestionDetailAct.this).show();
        });
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()){
            JSONObject data = (JSONObject) call.getData();
            // The HTML sits two levels deep, at data.articleDetail.articleDetail.articleContent,
            // and whatever getJStr returns is passed on to setData unchanged.
            String text = JSONUtils.getJStr(JSONUtils.getJJson(JSONUtils.getJJson(data,"articleDetail"),
                    "articleDetail"), "articleContent");
            setData(text);
        }else ToastUtils.showShort(call.getMsg());
    }

    public void setData(String text) {
        // A new AgentWeb is built and attached to the frame on each call, so this runs once per
        // successful response.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(frameLayout, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(0xff91a4,1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .get();
        mAgentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(false);
        mAgentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(false);
        // The article is loaded from a string with a null base URL, so relative links and image
        // paths in it have no base to resolve against.
        mAgentWeb.getUrlLoader().loadDataWithBaseURL(null,text,"text/html","UTF-8",null);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fires after every finished page load; mAgentWeb is already assigned, since setData
            // stores it before it starts loading.
            imgReset();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view,
                                    String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * 调整webview里面的图片大小
     */
    private void imgReset() {
        // Caps each img at the page width and sets its height to auto, so wide images shrink but
        // keep their aspect ratio.
        mAgentWeb.getUrlLoader().loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++) " + "{"
                + "var img = objs[i];  "
                + "img.style.maxWidth = '100%';"
                + "img.style.height='auto';" + "}" + "})()");
    }

    @Override
    protected void onPause() {
        // mAgentWeb stays null until the article response arrives, so each lifecycle hook skips
        // the web view before then.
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
        super.onDestroy();
    }

}
