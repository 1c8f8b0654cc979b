/*
 * Shows one of four user lists (friends, follows, fans or blocked users, chosen by the type
 * argument) in a paged, pull-to-refresh RecyclerView. init registers one row binder per bean class
 * on a single adapter, wraps the refresh layout in a loading view, wires refresh and load-more to
 * reset or advance the page counter, then starts the first fetch through updata. getData sends a
 * GET whose request code equals type. onResponseSuccess parses the JSON into the matching bean
 * list, setData replaces or appends rows, and onFinishRequest stops the spinners. Follow and
 * unblock actions reload from page 1, while deleting a friend removes the row locally.
 */
package com.ralrinia.doumao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.netease.nimlib.sdk.RequestCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.BlackBean;
import com.ralrinia.doumao.bean.FansBean;
import com.ralrinia.doumao.bean.FocusBean;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.P2PUtils;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.helper.LevelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.calmedex.ui.BaseFragment;

/**
 * The fragment itself is passed as the callback for list requests, so the list responses arrive in
 * its onResponseSuccess and onFinishRequest overrides.
 */
public class FansAndFocusFrag extends BaseFragment {

    /**
     * 0 selects friends, 1 follows, 2 fans, and any other value the blocked list. It picks the
     * endpoint in getData, is sent as the request code, and so selects the bean type in
     * onResponseSuccess.
     */
    @JIntent("type")
    private int type;
    /**
     * User whose list is shown. Rows compare it with the logged-in user's id, so follow icons and
     * unblock buttons appear only on one's own lists. The friend request does not send it.
     */
    @JIntent("uId")
    private String uId;
    private EmptyAdapter mAdapter;
    /**
     * Holds every page loaded so far, as a mix of bean types. The adapter picks each row's binder
     * from the item's class.
     */
    private List<Object> datas = new ArrayList<>();

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Loading-state wrapper around srl. It shows loading once in init and switches to success
     * after each finished request.
     */
    private Gloading.Holder holder;
    /**
     * 1-based page number sent with each request. Load-more increments it, while refresh and
     * successful row actions reset it to 1.
     */
    private int page = 1;

    public static FansAndFocusFrag getInstance(int type, String uId) {
        FansAndFocusFrag frag = new FansAndFocusFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("uId", uId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void init() {
        super.init();

        // One adapter holds four binders. FocusBean, FansBean and BlackBean share item_fans_focus,
        // and Friend uses item_friend.
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_fans_focus, new SlimInjector<FocusBean>() {
                    @Override
                    public void onInject(FocusBean bean, IViewInjector injector) {
                        // An isAttention of "1" shows ic_com_focus_nor, and any other value shows
                        // ic_com_focus. The text button is hidden for follow rows.
                        injector.text(R.id.tv_name, bean.getUserName())
                                .text(R.id.tv_sign, bean.getUserSign())
                                .gone(R.id.stv_focus)
                                .image(R.id.iv_focus, bean.getIsAttention().equals("1")?R.drawable.ic_com_focus_nor:R.drawable.ic_com_focus)
                                .visibility(R.id.iv_focus,uId.equals(UserInfo.getBaseInfo().getUserId())?View.VISIBLE:View.GONE)
                                .clicked(R.id.iv_focus, v -> {
                                    // For follow rows the target user is guanUserId. Fan rows use
                                    // userId instead.
                                    focus(bean.getGuanUserId());
                                })
                                .clicked(R.id.cv_content,v->{
                                    UserInfoAct.start(getContext(),bean.getGuanUserId());
                                });
                        ImgUtils.Glide(injector.findViewById(R.id.avatar), bean.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));

                        LinearLayout ll_level = injector.findViewById(R.id.ll_level);
                        LevelHelper.bindUserLevelView(ll_level, bean.get_signList());
                    }
                })

                .register(R.layout.item_fans_focus, new SlimInjector<FansBean>() {
                    @Override
                    public void onInject(FansBean bean, IViewInjector injector) {
                        injector.text(R.id.tv_name, bean.getUserName())
                                .text(R.id.tv_sign, bean.getUserSign())
                                .gone(R.id.stv_focus)
                                .image(R.id.iv_focus, bean.getIsAttention().equals("1")?R.drawable.ic_com_focus_nor:R.drawable.ic_com_focus)
                                .visibility(R.id.iv_focus,uId.equals(UserInfo.getBaseInfo().getUserId())?View.VISIBLE:View.GONE)
                                .clicked(R.id.iv_focus, v -> {
                                    // A fan row's own userId is the user to follow and the profile
                                    // to open.
                                    focus(bean.getUserId());
                                })
                                .clicked(R.id.cv_content,v->{
                                    UserInfoAct.start(getContext(),bean.getUserId());
                                });
                        ImgUtils.Glide(injector.findViewById(R.id.avatar), bean.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));

                        LinearLayout ll_level = injector.findViewById(R.id.ll_level);
                        LevelHelper.bindUserLevelView(ll_level, bean.get_signList());
                    }
                })

                .register(R.layout.item_fans_focus, new SlimInjector<BlackBean>() {
                    @Override
                    public void onInject(BlackBean data, IViewInjector injector) {
                        // Blocked rows hide the follow icon and reuse the text button as an
                        // unblock button, shown only when viewing one's own list.
                        injector.text(R.id.tv_name, data.getUserName())
                                .text(R.id.tv_sign, data.getUserSign())
                                .text(R.id.stv_focus, "取消拉黑")
                                .gone(R.id.iv_focus)
                                .visibility(R.id.stv_focus,uId.equals(UserInfo.getBaseInfo().getUserId())?View.VISIBLE:View.GONE)
                                .clicked(R.id.stv_focus, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Map<String, Object> map = new ArrayMap<>();
                                        map.put("userId", data.getGuanUserId());
                                        // Posts the row's guanUserId to addUserBlock. The server's
                                        // message is shown as a toast whether or not the call
                                        // succeeded.
                                        Api.post("api1_0_0/UserCenter/addUserBlock", map,0, new CallBack(this) {
                                            @Override
                                            public void onResponseSuccess(RequestCall request) {
                                                super.onResponseSuccess(request);

                                                if (request.isSuccess()) {
                                                    // On success the list is fetched again from
                                                    // page 1.
                                                    page = 1;
                                                    getData();
                                                }
                                                ToastUtils.showShort(request.getMsg());
                                            }
                                        });
                                    }
                                })
                                .clicked(R.id.cv_content,v->{
                                    UserInfoAct.start(getContext(),data.getGuanUserId());
                                });
                        ImgUtils.Glide(injector.findViewById(R.id.avatar), data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));

                        LinearLayout ll_level = injector.findViewById(R.id.ll_level);
                        LevelHelper.bindUserLevelView(ll_level, data.get_signList());
                    }
                })

                .register(R.layout.item_friend, new SlimInjector<Friend>() {
                    @Override
                    public void onInject(Friend data, IViewInjector injector) {
                        ImgUtils.Glide(injector.findViewById(R.id.avatar), data.getUserImg());
                        // The level image is read from app assets, using the path ResUtils builds
                        // from userLevelId.
                        ImgUtils.Glide(injector.findViewById(R.id.iv_level), "file:///android_asset/" + ResUtils.getLevelPath(data.getUserLevelId()));
                        injector.text(R.id.tv_name, data.getUserName())
                                .text(R.id.tv_sign, data.getUserSign())
                                .clicked(R.id.tv_del, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Deletion runs only after the user confirms in this
                                        // dialog. Cancelling leaves the row untouched.
                                        new AlertDialog.Builder(getContext())
                                                .setTitle("提示")
                                                .setMessage("确定删除当前好友？")
                                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The friend is removed through P2PUtils rather than
                                                        // the HTTP API, so the list is not fetched again
                                                        // afterwards.
                                                        P2PUtils.deleteFriend(data.getFriendId(), new RequestCallback<Void>() {
                                                            @Override
                                                            public void onSuccess(Void param) {
                                                                // Removes this exact row object and re-renders. The
                                                                // page counter is unchanged, so a later load-more
                                                                // continues from the current page.
                                                                datas.remove(data);
                                                                mAdapter.notifyData(datas);
                                                            }

                                                            @Override
                                                            public void onFailed(int code) {
                                                                ToastUtils.showShort("处理失败!");
                                                            }

                                                            @Override
                                                            public void onException(Throwable exception) {
                                                                ToastUtils.showShort("处理出错!" + exception.getMessage());
                                                            }
                                                        });
                                                    }
                                                })
                                                .show();
                                    }
                                })
                                .clicked(R.id.ll_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //跳转到对方主页
                                        UserInfoAct.start(getContext(), data.getFriendId());
                                    }
                                });
                    }
                });

        // Binds the empty list up front, so the adapter has data before the first response
        // arrives.
        mAdapter.notifyData(datas);

        holder = Gloading.getDefault().wrap(srl);
        // The loading view stays up until onFinishRequest calls showLoadSuccess.
        holder.showLoading();

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the fetch. If the request fails, onFinishRequest
                // steps it back, so the same page is requested again next time.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes setData clear the old rows and re-enable load-more.
                page = 1;
                getData();
            }
        });

        // Triggers the first fetch with page still 1.
        updata();

    }

    /**
     * Posts followUser for the given id. On success the list is fetched again from page 1, and the
     * server message is always shown as a toast.
     */
    private void focus(String userId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", userId);
        Api.post("api1_0_0/Index/followUser", map,0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall request) {
                super.onResponseSuccess(request);

                if (request.isSuccess()) {
                    // Fetches again from page 1 so the row's follow icon shows the new
                    // state.
                    page = 1;
                    getData();
                }

                ToastUtils.showShort(request.getMsg());
            }
        });
    }

    @Override
    public void updata() {
        super.updata();
        getData();
    }

    /**
     * Both branches ask for 50 rows per page, which matches the under-50 check in setData. Only
     * non-friend lists send type and uId to userFollow, and type is passed as the request code.
     */
    private void getData() {

        if (type == 0) {//好友
            Map<String, Object> map = new HashMap<>();
            map.put("type", type);
            map.put("page", page);
            map.put("pageSize", 50);
            Api.get("api1_0_0/UserCenter/getUserFriendsList", map,type, this);

        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("type", type);
            map.put("page", page);
            map.put("pageSize", 50);
            map.put("userId", uId);
            Api.get("api1_0_0/UserCenter/userFollow", map,type, this);

        }
    }

    /**
     * Page 1 clears the old rows and re-enables load-more before the new rows are added. Later
     * pages append to what is already shown.
     */
    private void setData(List<Object> list) {

        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }

        if (list != null) {

            // A short page marks the end. For example, with 120 users, pages 1 and 2 return 50
            // each and page 3 returns 20, so finishLoadMore(0, true, true) sets no-more-data and
            // load-more stops.
            if (list.size() < 50) {
                srl.finishLoadMore(0, true, true);
            }

            datas.addAll(list);

            // The whole accumulated list is handed to the adapter each time.
            mAdapter.notifyData(datas);
        } else {
            // A null list is also treated as the end of the data.
            srl.finishLoadMore(0, true, true);
        }
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        super.onResponseSuccess(request);

        if (request.isSuccess()) {
            JSONObject dataObject = (JSONObject) request.getData();
            String list = null;
            if (type == 0) {
                list = JSONUtils.getJStr(dataObject, "getUserFriendsList");
            } else {
                dataObject = JSONUtils.getJJson(dataObject, "userFollow");
                list = JSONUtils.getJStr(dataObject, "userFollowList");
            }
            Object data = null;

            // Request code 0 is friends, parsed into the inner Friend class.
            if (request.getRequestCode() == 0) {//好友
                data = JSONUtils.getList(list, new TypeToken<List<FansAndFocusFrag.Friend>>() {
                }.getType());
            } else if (request.getRequestCode() == 1) {//关注
                data = JSONUtils.getList(list, new TypeToken<List<FocusBean>>() {
                }.getType());
            } else if (request.getRequestCode() == 2) {//粉丝
                data = JSONUtils.getList(list, new TypeToken<List<FansBean>>() {
                }.getType());
            } else {//黑名单
                data = JSONUtils.getList(list, new TypeToken<List<BlackBean>>() {
                }.getType());
            }

            // If parsing yields null, setData is skipped, so the shown rows and the no-more-data
            // state stay as they were.
            if (data != null) {
                setData((List<Object>) data);
            }


        } else {
            // A failed request shows the server message and leaves the list unchanged.
            ToastUtils.showShort(request.getMsg());
        }

    }

    @Override
    public void onFinishRequest(RequestCall request) {
        super.onFinishRequest(request);
        // Runs after every request, whether it succeeded or not. It clears the loading view and
        // stops both the refresh and load-more spinners. A failed load-more steps the page back.
        if (!request.isSuccess() && page > 1) {
            // Example: load-more moves page from 2 to 3, the request fails, and page returns to 2,
            // so the next pull asks for 3 again. A failed page 1 is never lowered below 1.
            page--;
        }
        // Dismisses the loading view even when the request failed, so the list, possibly empty, is
        // shown.
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();

    }

    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }

    /**
     * Row model for the friend list, filled by Gson from the getUserFriendsList JSON. Gson matches
     * its field names to the JSON keys.
     */
    public class Friend {
        /**
         * Used as the id to delete and as the profile id to open.
         */
        private String friendId;
        private String userName;
        private String userImg;
        private String userSign;
        /**
         * Passed to ResUtils.getLevelPath to locate the level icon in the app assets.
         */
        private String userLevelId;


        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public String getFriendId() {
            return friendId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }

        public String getUserSign() {
            return userSign;
        }

        public void setUserLevelId(String userLevelId) {
            this.userLevelId = userLevelId;
        }

        public String getUserLevelId() {
            return userLevelId;
        }
    }
}
