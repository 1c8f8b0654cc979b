/*
 * Lists the messages of one system-message category named by the mId extra, using one of two row
 * layouts chosen by the class of each item. init registers both row injectors, turns off
 * pull-to-refresh and load-more, and posts a single list request whose request code is the
 * category number. The success callback reads that code back to pick the bean type for parsing,
 * replaces datas with the result and hands it to the adapter. Deletion goes through a confirm
 * dialog and its own callback, which removes the item from datas only when the server reports
 * success.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.SysActTypeMsgBean;
import com.ralrinia.doumao.bean.SysyTypeMsgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.LSActionBar;

public class SysTypeMsgAct extends BaseActivity {
    @JIntent(value = "mId")
    private String mId;
    @JIntent(value = "title")
    private String title;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    /**
     * The one list the adapter shows; setData and the delete callback both change it before
     * calling notifyData.
     */
    private List<Object> datas = new ArrayList<>();
    private Gloading.Holder holder;
    private EmptyAdapter mAdapter;
    private int page = 1;

    /**
     * The mId extra is the category id as text, e.g. "3".
     */
    public static void start(Context context, String mId, String title) {
        Intent intent = new Intent(context, SysTypeMsgAct.class);
        intent.putExtra("mId", mId);
        intent.putExtra("title", title);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        ((LSActionBar) findViewById(R.id.action)).setBgAlpha(0);
        ((ActionBar) findViewById(R.id.action_bar)).setTitle(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_sys_type_msg, new SlimInjector<SysyTypeMsgBean>() {
                    @Override
                    public void onInject(final SysyTypeMsgBean data, IViewInjector injector) {
                        // Category 1 shows the message content in the title slot; any other
                        // category shows the real title.
                        injector.text(R.id.tv_title, StringUtils.equals(mId, "1") ? data.getMessageContent() : data.getMessageTitle())
                                .text(R.id.tv_time, data.getCreateTime());
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getMessageBaseImgUrl());
                        // Only category 2 rows show the content line and a button that opens live
                        // play for the message's anchor id.
                        if (StringUtils.equals(mId, "2")) {
                            injector.visible(R.id.tv_content)
                                    .text(R.id.tv_content, data.getMessageContent())
                                    .visible(R.id.iv_kb)
                                    .clicked(R.id.iv_kb, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LivePlayActivity.start(SysTypeMsgAct.this, data.getAnchorId(), "");
                                        }
                                    });
                        }
                    }
                })
                .register(R.layout.item_act_type_msg, new SlimInjector<SysActTypeMsgBean>() {
                    @Override
                    public void onInject(SysActTypeMsgBean data, IViewInjector injector) {
                        injector.text(R.id.tv_title, data.getMessageTitle())
                                .text(R.id.tv_content, data.getMessageContent())
                                .text(R.id.tv_time, data.getCreateTime())
                                .clicked(R.id.ll_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Rows without a link do nothing on tap.
                                        if (!StringUtils.isEmpty(data.getMessageUrl()))
                                            AgentWebActivity.start(SysTypeMsgAct.this, data.getMessageUrl());
                                    }
                                });
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_type), data.getMessageBaseImgUrl());
                        ImageView img = injector.findViewById(R.id.iv_pic);
                        // The picture view is hidden when there is no image URL; otherwise it is
                        // shown and loaded with a rounded-corner radius of 10 and margin 0.
                        if (StringUtils.isEmpty(data.getMessageImg())) {
                            img.setVisibility(View.GONE);
                        } else {
                            img.setVisibility(View.VISIBLE);
                            ImgUtils.Glide(img, data.getMessageImg(), new RoundedCornersTransformation(10, 0));
                        }
                    }
                });
        // With both gestures off, the request made in init is the only load.
        srl.setEnableLoadMore(false);
        srl.setEnableRefresh(false);
        getData();
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("messageBaseId", mId);
        // The category number doubles as the request code, e.g. mId "3" gives code 3, which
        // onResponseSuccess uses to choose the bean type.
        Api.post("api1_0_0/UserCenter/messageOneList", map, JSONUtils.toNumber(mId), this);
    }

    private void delMsg(final Object msg) {
        new AlertDialog.Builder(this)
                .setMessage("确认删除消息？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read from whichever of the two bean types msg is; any other
                        // type leaves it null.
                        String id = null;
                        if (msg instanceof SysyTypeMsgBean)
                            id = ((SysyTypeMsgBean) msg).getMessageId();
                        else if (msg instanceof SysActTypeMsgBean)
                            id = ((SysActTypeMsgBean) msg).getMessageId();
                        Map<String, Object> map = new ArrayMap<>();
                        map.put("messageId", id);
                        Api.post("api1_0_0/UserCenter/delMessageOne", map, 0, new CallBack(SysTypeMsgAct.this) {
                            @Override
                            public void onResponseSuccess(RequestCall request) {
                                super.onResponseSuccess(request);
                                // The server's message is shown whether or not the delete
                                // succeeded.
                                ToastUtils.showShort(request.getMsg());
                                if (request.isSuccess()) {
                                    // remove matches by equals, so the item handed to delMsg is
                                    // taken out, and the adapter is then given the shorter list.
                                    datas.remove(msg);
                                    mAdapter.notifyData(datas);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        super.onResponseSuccess(request);
        if (request.isSuccess()) {
            // Both branches read the JSON array string at messageOneList, then messageList; only
            // the target type differs: code 3 parses SysActTypeMsgBean, any other code
            // SysyTypeMsgBean.
            List<?> list = request.getRequestCode() == 3 ? JSONUtils.getList(JSONUtils.getJStr(JSONUtils
                    .getJJson((JSONObject) request.getData(), "messageOneList"), "messageList"), new TypeToken<List<SysActTypeMsgBean>>() {
            }.getType()) : JSONUtils.getList(JSONUtils
                    .getJStr(JSONUtils.getJJson((JSONObject) request.getData(), "messageOneList"), "messageList"), new TypeToken<List<SysyTypeMsgBean>>() {
            }.getType());
            // The list is cast without a check; its elements are one of the two bean classes,
            // which the registered injectors handle.
            setData((List<Object>) list);
        } else {
            ToastUtils.showShort(request.getMsg());
            // On failure the held list is sent again unchanged, so the adapter still renders its
            // current contents.
            mAdapter.notifyData(datas);
        }
    }

    private void setData(List<Object> list) {
        // Clearing first makes each response replace the list rather than append to it; a null
        // list leaves it empty.
        datas.clear();
        if (list != null) datas.addAll(list);
        mAdapter.notifyData(datas);
    }

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }
}
