/*
 * Lists the pending friend applications sent to the current user and lets them accept or reject
 * each one. getData fetches the whole list in one GET request, with this activity as the callback.
 * onResponseSuccess replaces the contents of datas and pushes them to the adapter, and
 * onFinishRequest clears the loading view and the refresh animation. Pull-to-refresh, and each
 * successful accept or reject, call getData again so the list is reloaded from the server.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.netease.nimlib.sdk.RequestCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.P2PUtils;
import com.ralrinia.doumao.common.ResUtils;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.LSActionBar;

/**
 * 好友申请列表
 */
public class ApplyFriendAct extends BaseActivity {
    /**
     * Loading-state wrapper around srl, created in init and used by onFinishRequest, so init must
     * run before any request completes.
     */
    private Gloading.Holder holder;
    /**
     * Backing list for the adapter; each response empties it and refills it, so it never grows
     * across refreshes.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;

    /**
     * Needs no extras, because the screen loads everything it shows from the server.
     */
    public static void start() {
        ActivityUtils.startActivity(ApplyFriendAct.class);
    }

    @Override
    public void init() {
        super.init();
        LSActionBar action = findViewById(R.id.action);
        action.setBgAlpha(0);
        ActionBar actionBar = findViewById(R.id.action_bar);
        actionBar.setTitle("申请列表");

        // Only pull-to-refresh is enabled, because the endpoint returns the full list in one
        // response and there is no paging.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Wraps srl so the loading state covers the list until the first request finishes.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_apply_friend, new SlimInjector<Friend>() {
                    @Override
                    public void onInject(Friend data, IViewInjector injector) {
                        // The avatar comes from the applicant's image URL; the level badge is a
                        // bundled asset whose relative path comes from ResUtils for the
                        // applicant's level id.
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getUserImg());
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_level), "file:///android_asset/" + ResUtils.getLevelPath(data.getUserLevelId()));
                        // The second text line, tv_sign, shows the application's creation time
                        // rather than a signature.
                        injector.text(R.id.tv_name, data.getUserName())
                                .text(R.id.tv_sign, data.getCreateTime())
                                .clicked(R.id.tv_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passing true accepts the request for this applicant's
                                        // user id. On success it posts UserInfoChange on the
                                        // default EventBus and then reloads the list.
                                        P2PUtils.ackAddFriendRequest(data.getUserId(), true, new RequestCallback<Void>() {
                                            @Override
                                            public void onSuccess(Void param) {
                                                ToastUtils.showShort("已同意对方的好友添加请求！");
                                                EventBus.getDefault().post(new Event.UserInfoChange());
                                                getData();
                                            }

                                            @Override
                                            public void onFailed(int code) {
                                                ToastUtils.showShort("处理失败，code:" + code);
                                            }

                                            @Override
                                            public void onException(Throwable exception) {
                                                ToastUtils.showShort("处理出错!" + exception.getMessage());
                                            }
                                        });
                                    }
                                })
                                .clicked(R.id.tv_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passing false rejects the request. Unlike accept, the
                                        // success path posts no UserInfoChange event and only
                                        // reloads the list.
                                        P2PUtils.ackAddFriendRequest(data.getUserId(), false, new RequestCallback<Void>() {
                                            @Override
                                            public void onSuccess(Void param) {
                                                ToastUtils.showShort("已拒绝对方的好友添加请求！");
                                                getData();
                                            }

                                            @Override
                                            public void onFailed(int code) {
                                                ToastUtils.showShort("处理失败，code:" + code);
                                            }

                                            @Override
                                            public void onException(Throwable exception) {
                                                ToastUtils.showShort("处理出错!" + exception.getMessage());
                                            }
                                        });
                                    }
                                });
                    }
                });

        getData();
    }

    /**
     * Request id 0 with this activity as the callback, so the result arrives in the onResponse
     * overrides below. Init, refresh, accept and reject all call it.
     */
    private void getData() {
        Api.get("api1_0_0/UserCenter/getUserFriendsApplyList", 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // The data object holds the list under the key getUserFriendsApplyList; that value is
            // read as a string and parsed by Gson into Friend objects.
            List<Friend> friends = (List<Friend>) JSONUtils.getList(JSONUtils.getJStr((JSONObject) call.getData(), "getUserFriendsApplyList"), new TypeToken<List<Friend>>() {
            }.getType());
            // Clearing before adding makes a refresh replace the old rows. A null list leaves
            // datas empty, so applications that were already handled vanish from the screen.
            datas.clear();
            if (null != friends) {
                datas.addAll(friends);
            }
            mAdapter.notifyData(datas);
        } else {
            // A reply that is not a success shows the server's message and leaves the current rows
            // unchanged.
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable ex, RequestCall call) {
        super.onResponseError(ex, call);
        // Transport failures show one fixed network-error toast, whatever the exception.
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Hides the loading view and stops the refresh animation once a request has ended.
        super.onFinishRequest(call);
        holder.showLoadSuccess();
        srl.finishRefresh();
    }

    /**
     * Gson target for one application entry; field names must match the JSON keys. Every field is
     * a String, including the level id and the sex.
     */
    public class Friend {
        private String userFriendsApplyId;
        private String userId;
        private String toUserId;
        private String createTime;
        private String userFriendsApplyStatus;
        private String userName;
        private String userImg;
        private String userSex;
        private String userLevelId;

        public String getUserLevelId() {
            return userLevelId;
        }

        public void setUserLevelId(String userLevelId) {
            this.userLevelId = userLevelId;
        }

        public void setUserFriendsApplyId(String userFriendsApplyId) {
            this.userFriendsApplyId = userFriendsApplyId;
        }

        public String getUserFriendsApplyId() {
            return userFriendsApplyId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setUserFriendsApplyStatus(String userFriendsApplyStatus) {
            this.userFriendsApplyStatus = userFriendsApplyStatus;
        }

        public String getUserFriendsApplyStatus() {
            return userFriendsApplyStatus;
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

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getUserSex() {
            return userSex;
        }
    }

    @Override
    public int getContentId() {
        // The layout must provide the ids action, action_bar, recyclerView and srl that init and
        // the @JFindView fields look up.
        return R.layout.action_recyclerview;
    }
}
