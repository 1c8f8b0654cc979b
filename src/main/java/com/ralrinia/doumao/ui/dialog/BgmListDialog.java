/*
 * Shows a bottom sheet of background music entries: first the playback history from BgmManager,
 * then server search results for the typed query. Both sources fill the single datas list behind a
 * SlimAdapter. Every change goes through mAdapter.updateData, so row numbers, state icons and
 * download animations are rebound together. A Gloading holder wrapped around the refresh layout
 * switches between loading, empty and content views. A search starts from the search button, the
 * keyboard search action, or a pull-to-refresh while text is present, and its reply arrives in
 * onResponseSuccess and onFinishRequest.
 */
package com.ralrinia.doumao.ui.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.BGMBean;
import com.ralrinia.doumao.common.BgmManager;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class BgmListDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    private Gloading.Holder holder;
    private SlimAdapter mAdapter;

    /**
     * Backs the adapter for both history and search results; the row binder also reads it to
     * number rows, so it must hold the same items that are passed to updateData.
     */
    private List<BGMBean> datas = new ArrayList<>();

    private EditText et_text;

    public BgmListDialog(Context context) {
        super(context, R.style.dialog_d_bottom_anim_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bgm_list);
        setMatch(Gravity.BOTTOM);

        et_text = findViewById(R.id.et_text);
        findViewById(R.id.iv_dismiss).setOnClickListener(this::onClick);
        findViewById(R.id.stv_search).setOnClickListener(this::onClick);
        recyclerView = findViewById(R.id.recyclerView);
        srl = findViewById(R.id.srl);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Wrapping srl lets the holder swap the refresh layout for loading, empty or content
        // views; the status view gets a transparent background (color 0) so the sheet shows
        // through.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        holder.getmCurStatusView().setBackgroundColor(0);
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_bgm, new SlimInjector<BGMBean>() {
                    @Override
                    public void onInject(BGMBean data, IViewInjector injector) {
                        // Row numbers come from the item's position in datas, so the third item
                        // shows "3:"; indexOf compares with equals, so equal entries would all
                        // show the first one's number.
                        injector.text(R.id.tv_num, (datas.indexOf(data) + 1) + ":")
                                .text(R.id.tv_title, data.getAudioName() + "--" + data.getArtistName())
                                .image(R.id.iv_state, BgmManager.getInstance().getStateRes(data))
                                .clicked(R.id.stv_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tapped row's state icon is handed to the player,
                                        // then all rows are rebound so every icon reflects the new
                                        // play state returned by getStateRes.
                                        BgmManager.getInstance().play(data, injector.findViewById(R.id.iv_state));
                                        mAdapter.updateData(datas);
                                    }
                                })
                                .longClicked(R.id.stv_content, new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        new AlertDialog.Builder(getContext())
                                                .setTitle("提示")
                                                .setMessage("是否删除该记录！")
                                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The entry is removed from both the shown list and
                                                        // the manager's stored history, then the list is
                                                        // rebound; removing the last entry switches to the
                                                        // empty view.
                                                        datas.remove(data);
                                                        BgmManager.getInstance().delect(data);
                                                        mAdapter.updateData(datas);
                                                        if (datas.isEmpty())
                                                            holder.showEmpty();
                                                    }
                                                })
                                                .show();
                                        // Returning true consumes the long press so no click
                                        // follows it.
                                        return true;
                                    }
                                });
                        // If the state icon carries an ObjectAnimator as its tag, the animation
                        // runs while the item is downloading and is cancelled otherwise; doing
                        // this on every bind keeps recycled rows in step.
                        ImageView imageView = injector.findViewById(R.id.iv_state);
                        if (imageView.getTag() != null && imageView.getTag() instanceof ObjectAnimator) {
                            ObjectAnimator objectAnimator = (ObjectAnimator) imageView.getTag();
                            if (BgmManager.getInstance().isDowning(data))
                                objectAnimator.start();
                            else
                                objectAnimator.cancel();
                        }
                    }
                })
                .attachTo(recyclerView);
        // History is copied into datas once, when the dialog is created.
        datas.addAll(BgmManager.getInstance().getHisData());
        if (datas.isEmpty()) {
            holder.showEmpty();
        } else {
            holder.showLoadSuccess();
            mAdapter.updateData(datas);
        }


        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search; returning false lets the
                // default IME handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isEmpty(et_text.getText().toString())) {
                        ToastUtils.showShort("输入不能为空！");
                        return false;
                    }
                    KeyboardUtils.hideSoftInput(et_text);
                    search();
                }
                return false;
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With no query, a pull calls the manager's init, reloads history and stops the
                // spinner at once; with a query it searches, and onFinishRequest stops the
                // spinner.
                if (StringUtils.isEmpty(et_text.getText().toString())) {
                    BgmManager.getInstance().init();
                    datas = BgmManager.getInstance().getHisData();
                    mAdapter.updateData(datas);
                    if (datas.isEmpty())
                        holder.showEmpty();
                    srl.finishRefresh();
                } else search();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.stv_search:
                search();
                break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        String query = et_text.getText().toString();
        if (StringUtils.isEmpty(query)) {
            ToastUtils.showShort("内容不能为空！");
            return;
        }
        KeyboardUtils.hideSoftInput(et_text);
        // The dialog itself is the request callback, so the reply arrives in onResponseSuccess and
        // onFinishRequest below.
        Api.searchMusic(query, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        if (request.isSuccess()) {
            // Results are read from data.searchMusic.musicList, where musicList is a JSON string
            // that is parsed into BGMBean items.
            JSONObject jo = (JSONObject) request.getData();
            JSONObject searchMusic = JSONUtils.getJJson(jo, "searchMusic");
            String musicList = JSONUtils.getJStr(searchMusic, "musicList");
            List<BGMBean> list = (List<BGMBean>) JSONUtils.getList(musicList, new TypeToken<List<BGMBean>>() {
            }.getType());
            // Search results replace whatever was shown, history included; a null or empty result
            // shows the empty view.
            datas.clear();
            if (list == null || list.isEmpty()) {
                holder.showEmpty();
                mAdapter.updateData(datas);
            } else {
                holder.showLoadSuccess();
                datas.addAll(list);
                mAdapter.updateData(datas);
            }
        } else ToastUtils.showShort(request.getMsg());
    }

    @Override
    public void onFinishRequest(RequestCall request) {
        super.onFinishRequest(request);
        // Stops the pull-to-refresh indicator once the request finishes, so a search started by
        // pulling ends its spinner.
        srl.finishRefresh();
    }
}
