/*
 * Shows the user's promotion summary (earnings, number of referred users and a share image) loaded
 * from the server, and pull-to-refresh reloads it. The action bar gets a bordered text button that
 * opens IncomeAct. The main button offers two choices: open PromotionPicAct to make a poster, or
 * fetch share content and pass it to the Umeng share panel. Replies are told apart by request
 * code, 0 for the summary and 1 for the share content, and each call to onFinishRequest stops the
 * refresh indicator.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JOnClick;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.Umeng;
import com.ralrinia.doumao.ui.dialog.ActionSheet;

import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class PromotionAct extends BaseActivity {

    public static void start()
    {
        ActivityUtils.startActivity(PromotionAct.class);
    }

    @JFindView(R.id.action_bar)private ActionBar actionBar;
    @JFindView(R.id.srl)private SmartRefreshLayout srl;

    @Override
    public void init() {
        super.init();

        initAction();
        // Loads once on open; the refresh listener below reloads with the same request code, so
        // both paths fill the views through case 0.
        getData();
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    private void getData()
    {
        Api.post("api1_0_0/UserCenter/userTuiMain",
                0,this);
    }

    private void initAction()
    {
        SuperTextView textView = new SuperTextView(this);
        textView.setCorner(60f);
        textView.setTextColor(0xFF31C8FC);
        textView.setStrokeColor(0xFF31C8FC);
        // Stroke width and padding are given in dp and converted to pixels so the button keeps its
        // size across screen densities.
        textView.setStrokeWidth(SizeUtils.dp2px(0.3f));
        textView.setPadding(SizeUtils.dp2px(10),SizeUtils.dp2px(2),SizeUtils.dp2px(10),SizeUtils.dp2px(2));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("推广收益");
        textView.setGravity(Gravity.CENTER);

        actionBar.getRightView().addView(textView);
        // Right padding keeps the button off the edge inside the action bar's right container.
        actionBar.getRightView().setPadding(0,0,SizeUtils.dp2px(10),0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeAct.start();
            }
        });
    }

    @JOnClick(R.id.btn)
    private void submit(View view)
    {
        new ActionSheet(this).addSheet(new ActionSheet.Sheet(0,"生成推广海报",0))
                .addSheet(new ActionSheet.Sheet(0,"分享推广链接",1))
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet sheet) {
                        switch (sheet.index)
                        {
                            case 0 :
                                PromotionPicAct.start();
                                break;

                            case 1 :
                                // Code 1 sends the reply to share rather than to the summary
                                // views.
                                Api.post("api1_0_0/UserCenter/tuiFenContent",
                                        1,PromotionAct.this);
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        // A failed reply of either code only shows the server message, so after a failed summary
        // load the views keep their previous values.
        if(request.isSuccess())
        {
            switch (request.getRequestCode())
            {
                case 0 :
                    // Reads data.userTuiMain.userTui; the three values are shown as received, with
                    // no formatting of the amount.
                    JSONObject data = JSONUtils.getJJson((JSONObject) request.getData(),"userTuiMain");
                    JSONObject user_tui = JSONUtils.getJJson(data,"userTui");

                    String totalMoney = JSONUtils.getJStr(user_tui,"totalMoney");//	收益
                    String userTuiCount = JSONUtils.getJStr(user_tui,"userTuiCount");//	推广人总数
                    String userTuiImg = JSONUtils.getJStr(user_tui,"userTuiImg");//	推广分享图片

                    ((TextView)findViewById(R.id.tv_money)).setText(totalMoney);
                    ((TextView)findViewById(R.id.tv_p_num)).setText(userTuiCount);
                    ImgUtils.Glide((ImageView) findViewById(R.id.iv_pic),userTuiImg);
                    break;

                case 1 :
                    JSONObject data_json = JSONUtils.getJJson((JSONObject) request.getData(),
                            "tuiFenContent");
                    // share reads the url, title, desc and img fields of tuiFenContent.
                    share(data_json);
                    break;
            }
        }else
        ToastUtils.showShort(request.getMsg());
    }

    private void share(JSONObject json)
    {
        String url = JSONUtils.getJStr(json,"url");
        // The thumbnail is a UMImage built from the img URL in the reply.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(JSONUtils.getJStr(json,"title"));
        umWeb.setDescription(JSONUtils.getJStr(json,"desc"));
        umWeb.setThumb(new UMImage(this,JSONUtils.getJStr(json,"img")));
        // Only a failure is reported to the user; start, success and cancel are ignored.
        Umeng.share(this, umWeb, new UMShareListener() {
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

    @Override
    public void onFinishRequest(RequestCall request) {
        super.onFinishRequest(request);
        // Runs for both request codes, so after a share request it only clears an indicator that
        // may not be showing.
        srl.finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果转交给友盟分享
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentId() {
        return R.layout.act_promotion;
    }
}
