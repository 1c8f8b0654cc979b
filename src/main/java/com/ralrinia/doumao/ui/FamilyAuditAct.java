/*
 * Lists a family's join and release requests and lets the viewer approve or refuse them. init
 * wires pull-to-refresh and load-more to getData, which posts the family id and page to the
 * check-list endpoint with this activity as the callback. onResponseSuccess stores the permission
 * flags in auth and merges the page of User rows into datas, which the adapter renders. Approving
 * or refusing goes through setAudit to submitAudit, which reloads from page 1 on success. page is
 * shared by every request path, and onFinishRequest ends the spinners and moves page back when a
 * load-more fails.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.FamilyAuth;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.ui.helper.LevelHelper;

import java.util.ArrayList;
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
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class FamilyAuditAct extends BaseActivity {
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Filled from the "fId" extra that start puts in, and sent as familyId with every list and
     * audit request.
     */
    @JIntent("fId")
    private String fId;
    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    private EmptyAdapter mAdapter;
    private List<Object> datas = new ArrayList<>();
    /**
     * Wraps srl in a loading state that init shows and onFinishRequest clears after the first
     * response.
     */
    private Gloading.Holder holder;
    /**
     * 1-based page number that names the page in flight: it is raised before a load-more request
     * and reset to 1 on refresh or after an audit.
     */
    private int page = 1;
    /**
     * Permission flags from the latest list response; isShowAgree and isShowRefuse read them to
     * decide which buttons each row gets.
     */
    private FamilyAuth auth;

    public static void start(Context context,String fId) {
        Intent it = new Intent(context, FamilyAuditAct.class);
        it.putExtra("fId",fId);
        context.startActivity(it);
    }

    @Override
    public void init() {
        super.init();
        actionBar.setTitle("审核列表");
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
                page = 1;
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        // Each row binds its avatar, name, status label and buttons. The status colour is one
        // value for status 1 with applyType 2, another for status 1 with any other type, and a
        // third for every other status.
        mAdapter.attachTo(recyclerView).register(R.layout.item_family_audit, new SlimInjector<User>() {
            @Override
            public void onInject(final User data, IViewInjector injector) {
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar),
                        data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
                injector.text(R.id.tv_name, data.getUserName())
                        .text(R.id.tv_state, getStateStr(data))
                        .textColor(R.id.tv_state,data.getFamilyApplyStatus() == 1 ?
                                (data.getFamilyApplyType() == 2 ? 0xFFED4E69 : 0xFFE6A82D)
                                : 0xFFb7b7b7)
                        .visibility(R.id.stv_agree,isShowAgree(data) ? View.VISIBLE : View.GONE)
                        .visibility(R.id.stv_refuse,isShowRefuse(data) ? View.VISIBLE : View.GONE)
                        .clicked(R.id.ll_content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserInfoAct.start(FamilyAuditAct.this,data.getUserId());
                            }
                        })
                        .clicked(R.id.stv_agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setAudit(data.getUserId(), true);
                            }
                        })
                        .clicked(R.id.stv_refuse, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setAudit(data.getUserId(), false);
                            }
                        });
                // The level strip is bound from the row's _signList.
                LinearLayout view = (LinearLayout) injector.findViewById(R.id.ll_level);
                LevelHelper.bindLevelView(view,data.get_signList());
            }
        });
        // The adapter is registered and the loading state shown before the first getData, so the
        // response has an adapter to notify.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        getData();
    }

    /**
     * Agree shows only for status 1. The flag checked depends on request type and user type, and
     * it must equal 1. Example: applyType 1, userType 2 and checkAnchorOk 1 make it visible; the
     * same row with checkAnchorOk 0 hides it.
     */
    private boolean isShowAgree(User data) {
        if (data.getFamilyApplyStatus() != 1) {
            return false;
        }
        if (data.getFamilyApplyType() == 2) {
            return auth.getCheckAnchorOutOk() == 1;
        } else {
            if (data.getUserType() == 2) {
                return auth.getCheckAnchorOk() == 1;
            } else {
                return auth.getCheckUserOk() == 1;
            }
        }
    }

    /**
     * Mirrors isShowAgree with the refusal flags, so a status-1 row can show either button, both
     * or none.
     */
    private boolean isShowRefuse(User data) {
        if (data.getFamilyApplyStatus() != 1) {
            return false;
        }
        if (data.getFamilyApplyType() == 2) {
            return auth.getCheckAnchorOutNo() == 1;
        } else {
            if (data.getUserType() == 2) {
                return auth.getCheckAnchorNo() == 1;
            } else {
                return auth.getCheckUserNo() == 1;
            }
        }
    }

    /**
     * Picks the base label from applyType (2 selects the release label, anything else the join
     * label), then adds a prefix for status 2, 3 or 4; status 1 and any other value leave the bare
     * label. Example: applyType 2 with status 3 gives "已拒绝解除签约".
     */
    private String getStateStr(User data) {
        String signType = "申请加入";
        if (data.getFamilyApplyType() == 2) {
            signType = "解除签约";
        }
        switch (data.getFamilyApplyStatus()) {
            case 2:
                signType = "已同意" + signType;
                break;
            case 3:
                signType = "已拒绝" + signType;
                break;
            case 4:
                signType = "已撤销" + signType;
                break;
        }
        return signType;
    }

    /**
     * Approving submits at once; refusing first asks for confirmation, and only the positive
     * button submits.
     */
    private void setAudit(final String uId, boolean isAgree) {
        if (isAgree) {
            submitAudit(uId, true);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定拒绝该申请吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitAudit(uId, false);
                        }
                    }).show();
        }
    }

    /**
     * Sends type 1 to agree and 2 to refuse. It uses its own CallBack instance, so the reply
     * reaches the handler below and not this activity's onResponseSuccess. The server message is
     * toasted either way, and only a success reloads the list from page 1 so the row shows its new
     * status.
     */
    private void submitAudit(String userId, boolean isAgree) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("familyId", fId);
        map.put("userId", userId);
        map.put("type", isAgree ? 1 : 2);
        Api.post("api1_0_0/UserCenter/checkFamilyUser", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                ToastUtils.showShort(call.getMsg());
                if (call.isSuccess()) {
                    page = 1;
                    getData();
                }
            }
        });
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("familyId", fId);
        // The page size of 50 is also the threshold onResponseSuccess uses to detect the last
        // page, so change both together.
        map.put("pageSize", 50);
        map.put("page", page);
        Api.post("api1_0_0/UserCenter/familyCheckList", map, 0, this);
    }

    /**
     * Page 1 replaces the rows and re-enables load-more. A page with fewer than 50 entries sets
     * no-more-data. A missing list or a failed call keeps the current rows, steps a load-more page
     * back and re-notifies the adapter.
     */
    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            JSONObject dataObj = (JSONObject) call.getData();
            // The permission flags and the rows both sit under data.familyCheckList, in authList
            // and list.
            JSONObject check = JSONUtils.getJJson(dataObj, "familyCheckList");
            // auth is replaced on every successful response, load-more pages included.
            auth = JSONUtils.getClass(JSONUtils.getJStr(check, "authList"), FamilyAuth.class);
            List<User> list = JSONUtils.getList(JSONUtils.getJStr(check, "list"),
                    new TypeToken<List<User>>() {
                    }.getType());
            if (list != null) {
                if (page == 1) {
                    datas.clear();
                    srl.setNoMoreData(false);
                }
                // A short page, for example 12 rows, ends paging: finishLoadMore with noMoreData
                // true stops further load-more until a page-1 response resets it.
                if (list.size() < 50) {
                    srl.finishLoadMore(0, true, true);
                }
                datas.addAll(list);
                mAdapter.notifyData(datas);
            } else {
                if (page > 1) {
                    page--;
                }
                mAdapter.notifyData(datas);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
            mAdapter.notifyData(datas);
        }

    }

    /**
     * Runs after each request this activity issues, whether or not it succeeded. A failed
     * load-more moves page back, so after a failure on page 3 the next load-more asks for page 3
     * again. Both finish calls are made because either gesture may have started the request.
     */
    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        srl.finishRefresh();
        srl.finishLoadMore();
        holder.showLoadSuccess();
    }

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }

    /**
     * Row model that Gson fills from the list JSON, so field names must match the response keys.
     * familyApplyStatus 1 is the only state that shows buttons or a coloured label.
     * familyApplyType 2 selects the release wording and flags, and userType 2 selects the anchor
     * flags.
     */
    class User {
        private UserPic _signList;
        private int userType;
        private int familyApplyStatus;
        private String userId;
        private String userImg;
        private String userName;
        private int familyApplyType;

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getFamilyApplyStatus() {
            return familyApplyStatus;
        }

        public void setFamilyApplyStatus(int familyApplyStatus) {
            this.familyApplyStatus = familyApplyStatus;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getFamilyApplyType() {
            return familyApplyType;
        }

        public void setFamilyApplyType(int familyApplyType) {
            this.familyApplyType = familyApplyType;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }
    }
}
