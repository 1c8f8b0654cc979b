/*
 * Builds a refreshable, paged list of room users in one of three modes chosen by `type`: nobles
 * (0), online users (1) or managers (2). `createView` inflates the layout and wraps the refresh
 * layout in a loading holder. It then calls `init`, which registers one row binder per bean type
 * and wires pull-to-refresh and load-more to `getData`. `getData` picks the endpoint and paging
 * parameters from `type` and sets the `append` flag; its callback parses the mode's list and hands
 * it to `setData`, which fills the shared `datas` list. `createView` must run before `getData`,
 * because the callbacks use `srl`, `holder` and `mAdapter`, and `setOpenNoble` must be called
 * before a noble response arrives for that header to be filled.
 */
package com.ralrinia.doumao.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.ui.NobleAct;
import com.ralrinia.doumao.widgets.GiftHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class LiveUserHelper {
    /**
     * Rows on screen; depending on mode they are `User`, `Manager` or `Noble` objects, each drawn
     * by the injector registered for its class in `init`.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    /**
     * Page number sent only for type 2. Refresh resets it to 1, load-more increments it before the
     * request, and `onFinishRequest` steps it back after a failed request.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    /**
     * Cursor sent as `endTime` for types 0 and 1, where "0" marks a first-page request. Only a
     * type 0 response overwrites it with the value the server returns.
     */
    private String endTime = "0";
    /**
     * Recomputed in each `getData` call before the request and read by `setData` to decide whether
     * the current rows are cleared.
     */
    private boolean append;
    private String uid;
    private String rid;
    private int type; // 0: 贵族 1: 厅内用户 2: 厅内管理
    private String uName;
    private Gloading.Holder holder;
    private Context ctx;
    /**
     * Optional header view for the viewer's own noble status; every use checks it for null, so the
     * helper works without it.
     */
    private View openNoble;
    private Dialog dialog;

    /**
     * `uid` is sent as `anchorId` or `userId` depending on mode; `dialog` is the host that manager
     * and noble row clicks dismiss after opening the info dialog.
     */
    public LiveUserHelper(Context ctx, String uid, String rid, String uName, int type, Dialog dialog) {
        this.uid = uid;
        this.rid = rid;
        this.type = type;
        this.uName = uName;
        this.ctx = ctx;
        this.dialog = dialog;
    }

    /**
     * Returns the inflated list view with the loading state showing; that state ends in
     * `onFinishRequest`. Call this once before `getData`.
     */
    public View createView() {
        View view = LayoutInflater.from(ctx).inflate(R.layout.frag_recyclerview, null);
        ((GiftHeader) view.findViewById(R.id.gif_header)).setBackgroundColor(Color.TRANSPARENT);
        recyclerView = view.findViewById(R.id.recyclerView);
        srl = view.findViewById(R.id.srl);
        holder = Gloading.getDefault().wrap((srl));
        holder.showLoading();
        // The status view can be null, and it is made transparent so the background behind the
        // list shows through during loading.
        if (holder.getmCurStatusView() != null) {
            holder.getmCurStatusView().setBackgroundColor(Color.TRANSPARENT);
        }
        init();
        return view;
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        mAdapter = EmptyAdapter.create();
        EmptyAdapter.EmptyBean emptyBean = new EmptyAdapter.EmptyBean();
        emptyBean.bgColor = 0x1000000;
        mAdapter.setEmptyBean(emptyBean);
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_live_user, new SlimInjector<User>() {
                    @Override
                    public void onInject(User data, IViewInjector injector) {
                        ImgUtils.Glide(
                                (ImageView) injector.findViewById(R.id.avatar),
                                data.getUserImg(),
                                ImgUtils.getOption(R.drawable.ic_avatar_set, R.drawable.ic_avatar_set)
                        );
                        injector.text(R.id.tv_name, data.getUserName())
                                .clicked(R.id.cl_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EventBus.getDefault().post(new Event.ShowUserInfo(data.getUserId(), data.getIsYin()));
                                    }
                                });
                        LinearLayout llLevel = (LinearLayout) injector.findViewById(R.id.ll_level);
                        LevelHelper.bindLevelView(llLevel, data.get_signList());
                        // The asset tag is appended to the level row after `bindLevelView` fills
                        // it, and only when `isWxGuan` is 1.
                        if (data.getIsWxGuan() == 1) {
                            ImageView imageView = LevelHelper.getImgView(ctx, "file:///android_asset/tag_wx.png");
                            llLevel.addView(imageView);
                        }
                    }
                })
                .register(R.layout.item_live_user, new SlimInjector<Manager>() {
                    @Override
                    public void onInject(Manager data, IViewInjector injector) {
                        ImgUtils.Glide(
                                (ImageView) injector.findViewById(R.id.avatar),
                                data.getUserImg(),
                                ImgUtils.getOption(R.drawable.ic_avatar_set, R.drawable.ic_avatar_set)
                        );
                        injector.text(R.id.tv_name, data.getUserName())
                                .clicked(R.id.cl_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        LiveDialogFactory.createAnchorInfoDialog(ctx, data.getUserId(), rid, uid, uName, "0").show();
                                        dialog.dismiss();
                                    }
                                });
                        LinearLayout llLevel = (LinearLayout) injector.findViewById(R.id.ll_level);
                        LevelHelper.bindLevelView(llLevel, data.get_signList());
                        if (data.getIsWxGuan() == 1) {
                            ImageView imageView = LevelHelper.getImgView(ctx, "file:///android_asset/tag_wx.png");
                            llLevel.addView(imageView);
                        }
                    }
                })
                .register(R.layout.item_live_user, new SlimInjector<Noble>() {
                    @Override
                    public void onInject(Noble data, IViewInjector injector) {
                        ImgUtils.Glide(
                                (ImageView) injector.findViewById(R.id.avatar),
                                data.getUserImg(),
                                ImgUtils.getOption(R.drawable.ic_avatar_set, R.drawable.ic_avatar_set)
                        );
                        injector.text(R.id.tv_name, data.getUserName())
                                .clicked(R.id.cl_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        LiveDialogFactory.createAnchorInfoDialog(ctx, data.getUserId(), rid, uid, uName, "0").show();
                                        dialog.dismiss();
                                    }
                                })
                                .visible(R.id.cl_rank);
                        LinearLayout llLevel = (LinearLayout) injector.findViewById(R.id.ll_level);
                        LevelHelper.bindLevelView(llLevel, data.get_signList());
                        if (data.getIsWxGuan() == 1) {
                            ImageView imageView = LevelHelper.getImgView(ctx, "file:///android_asset/tag_wx.png");
                            llLevel.addView(imageView);
                        }
                        ImageView imageView = (ImageView) injector.findViewById(R.id.iv_rank_icon);
                        if (!StringUtils.isEmpty(data.get_signList().getNobilityBaseLabelImgUrl())) {
                            ImgUtils.Glide(imageView, data.get_signList().getNobilityBaseLabelImgUrl());
                        } else {
                            imageView.setImageDrawable(null);
                        }
                    }
                });

        // Load-more advances `page` before fetching. Refresh resets both `page` and `endTime`, so
        // `getData` computes `append` as false and `setData` replaces the rows.
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                endTime = "0";
                getData();
            }
        });
    }

    // 0：贵族接口   1：在线接口    2：管理接口
    public void getData() {
        Map<String, Object> map = new HashMap<>();
        String url = "";
        // The noble endpoint keys the request by `anchorId`; the other two use `userId`, both with
        // the same `uid`.
        if (type == 0) {
            map.put("anchorId", uid);
        } else {
            map.put("userId", uid);
        }
        // Types 0 and 1 page by the `endTime` cursor; type 2 pages by number with 100 rows per
        // page, the same count `setData` uses to detect the last page.
        if (type != 2) {
            map.put("endTime", endTime);
        } else {
            map.put("page", page);
            map.put("pageSize", 100);
        }
        // For example, type 2 at page 3 gives `append` true, while type 0 with endTime "0" gives
        // false. After the first noble response stores a server endTime, the next load-more
        // appends.
        append = type == 2 ? page > 1 : !"0".equals(endTime);
        switch (type) {
            case 0:
                url = "api1_0_0/Live/getZaiNobilityUserList";
                break;
            case 1:
                url = "api1_0_0/Live/getZaiUserList";
                break;
            case 2:
                url = "api1_0_0/Live/getGuanUserList";
                break;
        }
        Api.post(url, map, type, new CallBack(this) {

            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                // Each branch hands its parsed list to setData, which clears before adding only for
                // a first-page request. Later pages are appended to the shown rows.
                List datas = null;
                if (requestCall.isSuccess()) {
                    if (type == 1) {
                        JSONObject jsonObject = (JSONObject) requestCall.getData();
                        JSONObject json = JSONUtils.getJJson(jsonObject, "getZaiUserList");
                        datas = (List) JSONUtils.getList(JSONUtils.getJStr(json, "liveUserList"), new TypeToken<List<User>>() {
                        }.getType());
                        setData(datas);
                    } else if (type == 2) {
                        JSONObject jsonObject = (JSONObject) requestCall.getData();
                        JSONObject json = JSONUtils.getJJson(jsonObject, "getZaiUserList");
                        datas = (List) JSONUtils.getList(JSONUtils.getJStr(json, "liveSuperList"), new TypeToken<List<Manager>>() {
                        }.getType());
                        setData(datas);
                    } else if (type == 0) {
                        // The local variable shadows the field, so the qualified assignment below
                        // is what stores the cursor for the next load-more.
                        String endTime;
                        JSONObject json = JSONUtils.getJJson((JSONObject) requestCall.getData(), "getZaiNobilityUserList");
                        endTime = JSONUtils.getJStr(json, "endTime");
                        LiveUserHelper.this.endTime = endTime;
                        datas = (List) JSONUtils.getList(JSONUtils.getJStr(json, "nobilityUserList"), new TypeToken<List<Noble>>() {
                        }.getType());
                        setData(datas);
                        // The noble header is revealed only after a successful noble response, and
                        // then filled from its `userNobility` object.
                        if (openNoble != null) {
                            openNoble.setVisibility(View.VISIBLE);
                        }
                        JSONObject jNobility = JSONUtils.getJJson(json, "userNobility");
                        setUserInfo(jNobility);
                    }

                } else {
                    // On a failed response the server message is shown, and the adapter is
                    // re-notified with the unchanged rows.
                    ToastUtils.showShort(requestCall.getMsg());
                    mAdapter.notifyData(LiveUserHelper.this.datas);
                }
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall requestCall) {
                mAdapter.notifyData(LiveUserHelper.this.datas);
            }

            @Override
            public void onFinishRequest(RequestCall requestCall) {
                // Rolls back the increment of a failed load-more, so the next attempt requests the
                // same page number again.
                if (!requestCall.isSuccess() && page > 1) {
                    page--;
                }
                // Both finish calls are made because the callback does not track whether a refresh
                // or a load-more started the request.
                srl.finishRefresh();
                srl.finishLoadMore();
                holder.showLoadSuccess();
                if (holder.getmCurStatusView() != null) {
                    holder.getmCurStatusView().setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    /**
     * Fills the noble header from the response's `userNobility` object. When `isRenew` is 1 it
     * shows the badge, the expiry time and the renew label; otherwise it hides the badge and shows
     * the prompt to open. Either way the button starts `NobleAct` with `uid`.
     */
    private void setUserInfo(JSONObject jNobility) {
        if (openNoble == null) {
            return;
        }
        // This local holder wraps the header view and shadows the loading-holder field.
        BViewHolder holder = new BViewHolder(openNoble);
        int isOpen = JSONUtils.getJNum(jNobility, "isRenew");
        holder.visibility(R.id.iv_gz, isOpen == 1 ? View.VISIBLE : View.GONE)
                .image(R.id.avatar, JSONUtils.getJStr(jNobility, "userImg"))
                .text(R.id.tv_name, JSONUtils.getJStr(jNobility, "userName"))
                .text(R.id.tv_open_money, isOpen == 1 ? "到期时间:" + JSONUtils.getJStr(jNobility, "nobilityEndTime") : "开通贵族即可上榜")
                .text(R.id.stv_open, isOpen == 1 ? "立即续费" : "立即开通")
                .clicked(R.id.stv_open, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NobleAct.start(v.getContext(), uid);
                    }
                })
                .image(R.id.iv_gz, isOpen == 1 ? JSONUtils.getJStr(jNobility, "nobilityBaseLabelImgUrl") : null);
    }

    public void setOpenNoble(View openNoble) {
        this.openNoble = openNoble;
    }

    /**
     * A first-page request (`append` false) clears the old rows before adding new ones. A null
     * list therefore clears the rows on a first page and leaves them unchanged on a later one, and
     * the adapter is notified in both cases. The 100-row check applies in every mode, not only
     * type 2.
     */
    private void setData(List datas) {
        if (!append) {
            this.datas.clear();
        }
        if (datas != null) {
            this.datas.addAll(datas);
            // A response of fewer than 100 rows is taken as the last page, matching the pageSize
            // sent for type 2. finishLoadMore(0, true, true) marks that no more data remains. For
            // example, 37 rows disable further load-more, while exactly 100 keep it enabled. A
            // null list adds no rows and leaves that flag unset.
            if (datas.size() < 100) {
                srl.finishLoadMore(0, true, true);
            }
        }
        mAdapter.notifyData(this.datas);
    }

    /**
     * Element type of the `nobilityUserList` response for type 0, filled through the `TypeToken`
     * passed to `JSONUtils.getList`.
     */
    class Noble {
        private String userImg;
        private String quanxianLevel;
        private String userName;
        private String userId;
        private UserPic _signList;
        /**
         * When this is 1, the row binders append the asset tag image to the level row.
         */
        private int isWxGuan;

        public int getIsWxGuan() {
            return isWxGuan;
        }

        public void setIsWxGuan(int isWxGuan) {
            this.isWxGuan = isWxGuan;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setQuanxianLevel(String quanxianLevel) {
            this.quanxianLevel = quanxianLevel;
        }


        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        public String getUserImg() {
            return userImg;
        }

        public String getQuanxianLevel() {
            return quanxianLevel;
        }


        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }
    }

    /**
     * Element type of the `liveSuperList` response for type 2. Rows built from it open the anchor
     * info dialog when clicked.
     */
    class Manager {
        private int isWxGuan;
        private String userId;
        private String userName;
        private String userImg;
        private UserPic _signList;

        public int getIsWxGuan() {
            return isWxGuan;
        }

        public void setIsWxGuan(int isWxGuan) {
            this.isWxGuan = isWxGuan;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }
    }

    /**
     * Element type of the `liveUserList` response for type 1. The row binder reads only the image,
     * name, id, `isYin`, `_signList` and `isWxGuan`.
     */
    class User {
        private String hasGuard;
        private String userId;
        private String userLevelColor;
        private String userImg;
        private String isVip;
        private String endTIme;
        private String userName;
        /**
         * Passed unchanged in the `ShowUserInfo` event when the row is clicked.
         */
        private String isYin;
        private BaseGuardOneBean baseGuardOne;
        private String isGuan;
        private String userLevelId;
        private UserPic _signList;
        private int isWxGuan;

        public int getIsWxGuan() {
            return isWxGuan;
        }

        public void setIsWxGuan(int isWxGuan) {
            this.isWxGuan = isWxGuan;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public String getHasGuard() {
            return hasGuard;
        }

        public void setHasGuard(String hasGuard) {
            this.hasGuard = hasGuard;
        }

        public String getIsGuan() {
            return isGuan;
        }

        public void setIsGuan(String isGuan) {
            this.isGuan = isGuan;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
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

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public BaseGuardOneBean getBaseGuardOne() {
            return baseGuardOne;
        }

        public void setBaseGuardOne(BaseGuardOneBean baseGuardOne) {
            this.baseGuardOne = baseGuardOne;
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

        public String getEndTIme() {
            return endTIme;
        }

        public void setEndTIme(String endTIme) {
            this.endTIme = endTIme;
        }

        /**
         * Nested object held in `baseGuardOne`, carrying only a guard base id.
         */
        public class BaseGuardOneBean {
            private String guardBaseId;

            public String getGuardBaseId() {
                return guardBaseId;
            }

            public void setGuardBaseId(String guardBaseId) {
                this.guardBaseId = guardBaseId;
            }
        }
    }
}
