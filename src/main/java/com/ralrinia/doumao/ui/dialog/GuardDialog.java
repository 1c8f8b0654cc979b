/*
 * Bottom-sheet dialog that loads, for the given user id, the current guards and the purchasable
 * guard options in one request, then lets the viewer pick an option and open or renew it. getData
 * posts with request code 0, and this dialog's own onResponseSuccess parses the reply. The guard
 * list goes through setData into a horizontal row padded to five slots. The options are stored in
 * openGuards and bound to the selector by initSel, and hasGuard switches the button to renewal.
 * selType is shared by the selector, the purchase and the note dialog, and a successful purchase
 * posts GuardChange and reloads.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.WalletAct;
import com.ralrinia.doumao.ui.helper.LevelHelper;
import com.ralrinia.doumao.widgets.ColorFlipPagerTitleView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class GuardDialog extends BaseDialog {

    /**
     * Called with the dialog's user id and the number of real guards, placeholders excluded,
     * whenever a successful load yields a non-null guard list.
     */
    public interface GuardOpenListener {
        void guardNum(String userId, int count);
    }


    /**
     * Adapter over datas, whose rows are GuardUser items drawn by the item_dia_guard binder
     * registered in onCreate.
     */
    private EmptyAdapter mAdapter;
    /**
     * User whose guards are listed and bought; sent as userId in both requests and carried in the
     * GuardChange event.
     */
    private String uid;
    private String isGuan;
    /**
     * Options parsed from guardConfig, indexed by selType; null until the first successful load,
     * which openGuard checks before doing anything.
     */
    private List<OpenGuard> openGuards;
    private RecyclerView recyclerView;
    /**
     * Backing list reused across loads; setData clears and refills it, so after any setData call
     * it holds at least five entries.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * Set when the server reports hasGuard "1"; chooses which of the two confirmation prefixes
     * openGuard shows.
     */
    private boolean isOpen;
    private GuardOpenListener guardOpenListener;

    public void setGuardOpenListener(GuardOpenListener guardOpenListener) {
        this.guardOpenListener = guardOpenListener;
    }

    public GuardDialog(Context context, String uid, String isGuan) {
        super(context, R.style.dialog_bottom_anim_style);
        this.uid = uid;
        this.isGuan = isGuan;
    }

    /**
     * Chosen option, used both as a child position in ll_sel_type and as an index into openGuards;
     * starts at 0, so the first option is preselected.
     */
    private int selType;
    /**
     * Moves the highlight from the old choice to the clicked cell, and tapping the current choice
     * returns early. Both cells must already carry an OpenGuard tag from initSel, because setItem
     * reads it.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout linearLayout = findViewById(R.id.ll_sel_type);
            ViewGroup oldItem = (ViewGroup) linearLayout.getChildAt(selType);
            if (oldItem == v)
                return;
            setItem(oldItem, false);
            setItem((ViewGroup) v, true);
            selType = linearLayout.indexOfChild(v);
        }
    };

    /**
     * Builds the views, the row binder and the header strip before starting the load, so every
     * view that onResponseSuccess looks up already exists when the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_guard);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.stv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openGuard();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView).register(R.layout.item_dia_guard, new SlimInjector<GuardUser>() {
            @Override
            public void onInject(GuardUser data, IViewInjector injector) {
                CircleImageView avatar = injector.findViewById(R.id.avatar);
                // Placeholder rows added by setData have no user id, so they get the waiting label
                // in grey, a transparent border, the empty-guard icon and no click listener.
                if (StringUtils.isEmpty(data.getUserId())) {
                    injector.text(R.id.tv_name, "虚位以待").textColor(R.id.tv_name, 0xff95979c).clicked(R.id.cl_content, null);
                    avatar.setBorderColor(Color.TRANSPARENT);
                    avatar.setImageResource(R.drawable.ic_no_guard);
                } else {
                    // A real guard shows its name, opens that user's profile on tap, gets a gold
                    // avatar border and has its level badges built from _signList.
                    injector.text(R.id.tv_name, data.getUserName()).clicked(R.id.cl_content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfoAct.start(getContext(), data.getUserId());
                        }
                    });
                    avatar.setBorderColor(0xffeac773);
                    ImgUtils.Glide(avatar, data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
                    LevelHelper.bindLevelView((LinearLayout) injector.findViewById(R.id.ll_level), data.get_signList());

                }
            }
        });

        // With getCount fixed at 1, the strip shows a single styled title rather than switching
        // pages.
        MagicIndicator indicator = findViewById(R.id.indicator);
        initMagicIndicator(indicator);

        getData();

    }

    /**
     * Confirms and buys the option at selType for uid, and returns before guardConfig has loaded.
     * The purchase has its own CallBack, so its reply never reaches this dialog's
     * onResponseSuccess. Success broadcasts GuardChange, toasts the server message and reloads.
     * Status 85 opens a second alert whose positive button starts WalletAct, and any other failure
     * just toasts the message.
     */
    private void openGuard() {
        if (openGuards == null)
            return;
        // The confirm listener captures this option, so the one bought is the one chosen when the
        // button was tapped.
        OpenGuard data = openGuards.get(selType);
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage((isOpen ? "确定续费" : "确定开通") + data.getGuardBaseName() + "?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> params = new ArrayMap<>();
                params.put("guardBaseId", data.getGuardBaseId());
                params.put("userId", uid);
                Api.post("api1_0_0/Live/openGuard", params, 0, new CallBack(GuardDialog.this) {
                    @Override
                    public void onResponseSuccess(RequestCall requestCall) {
                        if (requestCall.isSuccess()) {
                            EventBus.getDefault().post(new Event.GuardChange(uid));
                            ToastUtils.showShort(requestCall.getMsg());
                            // The reload refreshes the list, the options and the expiry text, and
                            // switches the button to renewal once the server reports a guard.
                            GuardDialog.this.getData();
                        } else if (requestCall.getStatus() == 85) {
                            new AlertDialog.Builder(GuardDialog.this.getContext()).setTitle("提示").setMessage("余额不足，是否充值？").setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    WalletAct.start();

                                }
                            }).show();
                        } else
                            ToastUtils.showShort(requestCall.getMsg());
                    }

                });
            }
        }).show();
    }


    /**
     * Binds up to three options to the first children of ll_sel_type, tagging each child with its
     * OpenGuard and highlighting the one at selType. Five options show only the first three. With
     * two options, the third child keeps its layout state with no tag or listener. Each reload
     * runs this again and overwrites the tags and listeners.
     */
    private void initSel() {
        if (openGuards != null && !openGuards.isEmpty()) {

            LinearLayout linearLayout = findViewById(R.id.ll_sel_type);

            int size = openGuards.size() < 3 ? openGuards.size() : 3;
            for (int i = 0; i < size; i++) {
                ViewGroup childAt = (ViewGroup) linearLayout.getChildAt(i);
                childAt.setTag(openGuards.get(i));
                setItem(childAt, i == selType);
                childAt.setOnClickListener(itemClick);

            }
        }

    }

    /**
     * Redraws one cell from its tag. Child 0 gets a light stroke when selected and a dark one
     * otherwise. Children 1 to 3 of child 1 hold the name, the current price and the
     * struck-through original price, and child 2 shows the discount. For example, guardBaseZuan
     * "300" becomes 现价:300猫粮.
     */
    private void setItem(ViewGroup item, boolean sel) {
        OpenGuard openGuard = (OpenGuard) item.getTag();

        SuperTextView first = (SuperTextView) item.getChildAt(0);
        first.setStrokeColor(sel ? 0xfff5d6c4 : 0xff465863);

        ViewGroup llbAdd = (ViewGroup) item.getChildAt(1);
        ((TextView) (llbAdd.getChildAt(1))).setText(openGuard.getGuardBaseName());
        ((TextView) (llbAdd.getChildAt(2))).setText(String.format("现价:%s猫粮", openGuard.getGuardBaseZuan()));
        TextView textView = (TextView) llbAdd.getChildAt(3);
        textView.setText(String.format("原价:%s猫粮", openGuard.getOldBaseZuan()));
        // OR-ing keeps the existing paint flags and only adds strike-through, so repeated calls
        // leave the same result.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView second = (TextView) item.getChildAt(2);
        second.setText("限时" + openGuard.getZheLv() + "折");


    }

    private void initMagicIndicator(MagicIndicator indicator) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSmoothScroll(true);


        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText("守护");
                simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FBFBFB"));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xff03f0ff);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
    }

    /**
     * Asks for the guard list, the options and the viewer's own guard state for uid. With this
     * dialog as callback and request code 0, the reply lands in onResponseSuccess and failures in
     * onResponseError.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", uid);
        Api.post("api1_0_0/Live/getGuardAll", params, 0, this);
    }

    /**
     * Handles request code 0 only, reading three parts of the getGuardAll object. guardAllList
     * feeds setData, and setData(null) is used when it is absent or empty, which still shows five
     * placeholders. guardConfig replaces openGuards and rebinds the selector, and guardSelfOne
     * decides the renewal state. A failed status only toasts the server message and leaves the
     * views as they are.
     */
    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            if (requestCall.getRequestCode() == 0) {
                JSONObject data = (JSONObject) requestCall.getData();
                JSONObject result = JSONUtils.getJJson(data, "getGuardAll");

                String guardAllList = JSONUtils.getJStr(result, "guardAllList");
                if (!StringUtils.isEmpty(guardAllList)) {
                    List<GuardUser> list = (List<GuardUser>) JSONUtils.getList(guardAllList, new TypeToken<List<GuardUser>>() {
                    }.getType());
                    setData(list);
                } else
                    setData(null);
                String guardConfig = JSONUtils.getJStr(result, "guardConfig");
                openGuards = (List<OpenGuard>) JSONUtils.getList(guardConfig, new TypeToken<List<OpenGuard>>() {
                }.getType());
                initSel();
                // The listener reads openGuards and selType at tap time, so the note dialog opens
                // on the option chosen then rather than at load time.
                findViewById(R.id.stv_note).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new GuardNoteDialog(getContext(), openGuards, selType).show();
                    }
                });

                JSONObject guardSelfOne = JSONUtils.getJJson(result,"guardSelfOne");
                String hasGuard = JSONUtils.getJStr(guardSelfOne,"hasGuard");
                // When hasGuard is "1", the point text shows guardLastTime and the button switches
                // to the renewal label; any other value changes nothing here.
                if(hasGuard.equals("1")){
                    isOpen = true;
                    TextView tvPoint = findViewById(R.id.tv_point);
                    tvPoint.setText("到期时间:"+JSONUtils.getJStr(guardSelfOne,"guardLastTime"));
                    TextView stvBtn = findViewById(R.id.stv_btn);
                    stvBtn.setText("立即续费");
                }
            }


        } else ToastUtils.showShort(requestCall.getMsg());
    }

    /**
     * Rebuilds datas from the loaded list and pads it to five entries. The listener gets the real
     * count before padding and is skipped for a null list. Three guards get two blank GuardUser
     * slots and the listener receives 3, while seven guards get no padding and all seven rows
     * show.
     */
    private void setData(List<GuardUser> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
            if (guardOpenListener != null)
                guardOpenListener.guardNum(uid, list.size());
        }


        // pad with empty placeholders up to five slots
        if (datas.size() < 5) {
            for (int i = datas.size(); i < 5; i++) {
                datas.add(new GuardUser());
            }
        }

        mAdapter.notifyData(datas);
    }

    /**
     * Re-shows whatever datas already holds; if the first load fails, datas is still empty, so not
     * even placeholder slots appear.
     */
    @Override
    public void onResponseError(Throwable throwable, RequestCall requestCall) {
        super.onResponseError(throwable, requestCall);
        mAdapter.notifyData(datas);
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);

    }

    /**
     * One guard entry parsed by Gson from guardAllList. A default instance, whose userId is null,
     * marks an empty slot for the row binder.
     */
    class GuardUser {

        private String userId;
        private String lastTime;
        private String userName;
        private String userImg;
        private String guardBaseImgUrl;
        private String guardBaseName;
        private UserPic _signList;
        private UserLevelBean userLevel;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getGuardBaseImgUrl() {
            return guardBaseImgUrl;
        }

        public void setGuardBaseImgUrl(String guardBaseImgUrl) {
            this.guardBaseImgUrl = guardBaseImgUrl;
        }

        public String getGuardBaseName() {
            return guardBaseName;
        }

        public void setGuardBaseName(String guardBaseName) {
            this.guardBaseName = guardBaseName;
        }

        public UserLevelBean getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(UserLevelBean userLevel) {
            this.userLevel = userLevel;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public class UserLevelBean {

            private String userLevel;
            private String userLevelId;
            private String userLevelColor;
            private String userLevelName;
            private String userLevelImgUrl;

            public String getUserLevel() {
                return userLevel;
            }

            public void setUserLevel(String userLevel) {
                this.userLevel = userLevel;
            }

            public String getUserLevelId() {
                return userLevelId;
            }

            public void setUserLevelId(String userLevelId) {
                this.userLevelId = userLevelId;
            }

            public String getUserLevelColor() {
                return userLevelColor;
            }

            public void setUserLevelColor(String userLevelColor) {
                this.userLevelColor = userLevelColor;
            }

            public String getUserLevelName() {
                return userLevelName;
            }

            public void setUserLevelName(String userLevelName) {
                this.userLevelName = userLevelName;
            }

            public String getUserLevelImgUrl() {
                return userLevelImgUrl;
            }

            public void setUserLevelImgUrl(String userLevelImgUrl) {
                this.userLevelImgUrl = userLevelImgUrl;
            }
        }
    }

    /**
     * One purchasable option from guardConfig, with every field a string shown as received.
     * guardBaseId is posted when buying, the price, discount and name fields fill the selector
     * texts, and GuardNoteDialog loads guardBaseConImgUrl.
     */
    class OpenGuard {

        private String guardBaseConImgUrl;
        private String guardBaseId;
        private String guardBaseName;
        private String guardBaseZuan;
        private String guardBaseMainImgUrl;
        private String guardTime;
        private String zheLv;
        private String oldBaseZuan;

        public String getOldBaseZuan() {
            return oldBaseZuan;
        }

        public void setOldBaseZuan(String oldBaseZuan) {
            this.oldBaseZuan = oldBaseZuan;
        }

        public String getZheLv() {
            return zheLv;
        }

        public void setZheLv(String zheLv) {
            this.zheLv = zheLv;
        }

        public String getGuardBaseConImgUrl() {
            return guardBaseConImgUrl;
        }

        public void setGuardBaseConImgUrl(String guardBaseConImgUrl) {
            this.guardBaseConImgUrl = guardBaseConImgUrl;
        }

        public String getGuardBaseId() {
            return guardBaseId;
        }

        public void setGuardBaseId(String guardBaseId) {
            this.guardBaseId = guardBaseId;
        }

        public String getGuardBaseName() {
            return guardBaseName;
        }

        public void setGuardBaseName(String guardBaseName) {
            this.guardBaseName = guardBaseName;
        }

        public String getGuardBaseZuan() {
            return guardBaseZuan;
        }

        public void setGuardBaseZuan(String guardBaseZuan) {
            this.guardBaseZuan = guardBaseZuan;
        }

        public String getGuardBaseMainImgUrl() {
            return guardBaseMainImgUrl;
        }

        public void setGuardBaseMainImgUrl(String guardBaseMainImgUrl) {
            this.guardBaseMainImgUrl = guardBaseMainImgUrl;
        }

        public String getGuardTime() {
            return guardTime;
        }

        public void setGuardTime(String guardTime) {
            this.guardTime = guardTime;
        }
    }
}
