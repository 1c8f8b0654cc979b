/*
 * Shows a bottom sheet grid of games fetched from the server, four per row, under a single fixed
 * title tab. onCreate sets up the grid, its edge spacing and the item binder, then posts the list
 * request with this dialog as the callback. Replies land in onResponseSuccess or onResponseError,
 * each of which refreshes the adapter from datas. Tapping a game dismisses the dialog and opens
 * the game either as a GamePlay dialog, which is also posted on the EventBus, or through
 * GamePlayAct, as isNative decides from its id.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.GameBean;
import com.ralrinia.doumao.ui.GamePlayAct;
import com.ralrinia.doumao.widgets.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class GameDialog extends BaseDialog {


    private EmptyAdapter mAdapter;
    /**
     * Backing list handed to the adapter; only a non-null parsed list replaces it, otherwise it is
     * shown again as it is.
     */
    private List<Object> datas = new ArrayList<>();
    private RecyclerView recyclerView;
    private Activity activity;
    private String uId;

    /**
     * The context must be an Activity, since it is cast here and later passed to GamePlay.
     */
    public GameDialog(Context context, String uId) {
        super(context, R.style.dialog_bottom_anim_style);
        activity = (Activity) context;
        this.uId = uId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_live_game);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10dp on the outer side of each row's edge cells. With 4 columns, positions
                // 0, 4 and 8 get a left inset, 3, 7 and 11 get a right one, and 1 and 2 get none.
                int index = parent.getChildAdapterPosition(view);
                if (index % 4 == 0) {
                    outRect.left = SizeUtils.dp2px(10);
                } else if ((index + 1) % 4 == 0) {
                    outRect.right = SizeUtils.dp2px(10);
                }
            }
        });
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_game, new SlimInjector<GameBean>() {
                    @Override
                    public void onInject(GameBean data, IViewInjector injector) {
                        ImageView iv_pic = (ImageView) injector.findViewById(R.id.iv_pic);
                        ImgUtils.Glide(iv_pic, data.getGameBaseImgUrl(), new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));
                        injector.text(R.id.tv_name, data.getGameName());
                        iv_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                // The dialog is dismissed first and then the game opens; uId is
                                // passed along either route.
                                if (isNative(data.getGameBaseId())) {
                                    //原生
                                    GamePlay gamePlay = new GamePlay(activity, uId, data.getGameBaseId());
                                    // Posts the instance so EventBus subscribers get a reference
                                    // to it, then shows it.
                                    EventBus.getDefault().post(new Event.Game(gamePlay));
                                    gamePlay.show();
                                } else {
                                    //H5
                                    GamePlayAct.start(data.getGameBaseId(), data.getGameBaseHostUrl(), uId);
                                }
                            }
                        });
                    }
                });
        MagicIndicator mi = findViewById(R.id.indicator);
        initMagicIndicator(mi);

        getData();
    }

    /**
     * Ids 14 to 17 are opened natively, and every other id goes to GamePlayAct. A null id would
     * throw, since a switch on a String calls hashCode.
     */
    private boolean isNative(String GameBaseId) {
        switch (GameBaseId) {
            case "14":
            case "15":
            case "16":
            case "17":
                return true;
            default:
                return false;
        }
    }


    private void initMagicIndicator(MagicIndicator mi) {
        CommonNavigator cn = new CommonNavigator(getContext());
        // A single-title navigator that does not adjust, scrolls smoothly, shows white text in
        // both states and has no indicator; it is not linked to any pager.
        cn.setAdjustMode(false);
        cn.setSmoothScroll(true);
        cn.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView sptv = new ColorFlipPagerTitleView(context);
                sptv.setText("趣味活动");
                sptv.setNormalColor(Color.WHITE);
                sptv.setSelectedColor(Color.WHITE);

                return sptv;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mi.setNavigator(cn);
    }

    private void getData() {
        // Posts an empty parameter map, and the reply comes back to this dialog's callbacks.
        Api.post("api1_0_0/Live/gameAllList", new HashMap(), 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // The list is read as a string under gameAllList, nested inside a gameAllList object,
            // and then parsed with Gson into GameBean items.
            JSONObject jsonObject = JSONUtils.getJJson((JSONObject) call.getData(), "gameAllList");
            String listStr = JSONUtils.getJStr(jsonObject, "gameAllList");
            if (!StringUtils.isEmpty(listStr)) {
                setData((List<GameBean>) JSONUtils.getList(listStr, new com.google.gson.reflect.TypeToken<List<GameBean>>() {
                }.getType()));
            } else {
                // An empty list string leaves datas unchanged and only refreshes the adapter.
                mAdapter.notifyData(datas);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
            // On a failed reply the adapter is refreshed with the current datas, which is an empty
            // list on first load.
            mAdapter.notifyData(datas);
        }
    }

    private void setData(List<GameBean> list) {
        // A null parse result keeps the previous items; otherwise the list is replaced wholesale,
        // not appended.
        if (list != null) {
            datas.clear();
            datas.addAll(list);
        }
        mAdapter.notifyData(datas);
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        mAdapter.notifyData(datas);
    }
}
