/*
 * Bottom panel listing community topics that can be attached to a new post. The topic JSON comes
 * from CommunityTopicHelper's cached copy when that copy is non-empty; otherwise it comes from the
 * getTopicList request, whose result is saved to MMKV with a timestamp before it is shown. setData
 * parses the JSON and setTopics binds the list to a RecyclerView. Topics already in the caller's
 * selTopics map are shown grey and ignore taps. Tapping any other topic reports it through
 * SelPushTopic, if one was set before the tap, and closes the panel.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleTopic;
import com.ralrinia.doumao.ui.helper.CommunityTopicHelper;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 发布动态时选择话题
 */
public class PushTopicDialog extends BaseDialog {

    private SelPushTopic selPushTopic;
    /**
     * Topics the caller has already chosen, keyed by topic id. This map is only read here, so
     * adding the picked topic to it is up to the caller.
     */
    private ArrayMap<String, ArticleTopic> selTopics;
    private List<ArticleTopic> topics;

    public PushTopicDialog(Context context, ArrayMap<String, ArticleTopic> selTopics) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.selTopics = selTopics;
    }

    public PushTopicDialog setSelPushTopic(SelPushTopic selPushTopic) {
        this.selPushTopic = selPushTopic;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_push_topic);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the panel spans the full width. The height leaves 120 dp of the
        // app screen uncovered above the panel, e.g. a 2000 px screen at 3x density gives 2000 -
        // 360 = 1640 px.
        attributes.width = -1;
        attributes.height = ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(120);
        attributes.dimAmount = 0.3f;
        getWindow().setAttributes(attributes);
        // Clearing the decor view's padding lets the content reach the window edges, so the panel
        // really fills the width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.BOTTOM);
        getData();
    }

    private void getData() {
        String topicsJson = CommunityTopicHelper.getTopicsJson();
        if (!StringUtils.isEmpty(topicsJson)) {
            setData(topicsJson);
            return;

        }
        Api.get("api1_0_0/Moments/getTopicList", 1, new CallBack("CommunityTopicHelper") {
            @Override
            public void onResponseSuccess(RequestCall instance) {
                super.onResponseSuccess(instance);
                if (instance.isSuccess()) {
                    String data = JSONUtils.getJStr(((JSONObject) instance.getData()), "getTopicList");

                    // Stores the raw list JSON and the fetch time in the default MMKV store. Only
                    // a successful response is cached and shown; a failure leaves the panel
                    // without rows.
                    MMKV.defaultMMKV().encode("savetopicdata", data);
                    MMKV.defaultMMKV().encode("savetopictime", TimeUtils.getNowMills());
                    PushTopicDialog.this.setData(data);
                }
            }
        });
    }

    private void setData(String data) {
        topics = (List<ArticleTopic>) JSONUtils.getList(data, new TypeToken<List<ArticleTopic>>() {
        }.getType());
        // A null or empty parse result never reaches setTopics, so the RecyclerView gets no
        // adapter and the panel stays blank.
        if (topics != null && topics.size() > 0) {
            setTopics();
        }
    }

    private void setTopics() {
        RecyclerView recycleView = findViewById(R.id.recyclerView);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        SlimAdapter.create()
                .attachTo(recycleView)
                .register(R.layout.item_sel_com_topic, new SlimInjector<ArticleTopic>() {
                    @Override
                    public void onInject(ArticleTopic data, IViewInjector injector) {

                        // Already-selected topics get a grey background (0xFFF3F3F3) and the
                        // others white. The click handler below uses the same containsKey test,
                        // which makes grey rows inert.
                        injector.findViewById(R.id.ll_content).setBackgroundColor(selTopics.containsKey(data.getTopicId())?0xFFF3F3F3:0xFFFFFFFF);
                        injector.text(R.id.tv_title, data.getTopicTitle())
                                .text(R.id.tv_num, data.getTopicCount() + "条动态")
                                .clicked(R.id.ll_item, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(selTopics.containsKey(data.getTopicId()))return;
                                        if (selPushTopic != null) selPushTopic.selPushTopic(data);
                                        // The panel closes after a pick even when no callback has
                                        // been set.
                                        dismiss();
                                    }
                                });
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getTopicImg(), new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));
                    }
                })
                .updateData(topics);
    }


    public interface SelPushTopic {
        void selPushTopic(ArticleTopic topic);
    }
}
