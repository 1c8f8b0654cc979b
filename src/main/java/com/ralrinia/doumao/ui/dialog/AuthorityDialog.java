/*
 * Builds a bottom dialog of moderation actions one user can apply to another in a live room.
 * onCreate posts a permission request with the dialog itself as callback; onResponseSuccess passes
 * the "getQuanXian" object to setData, which turns flags into Auth rows. A tap goes through
 * clickItem by Auth.type, either straight to a request or first to a confirmation, duration sheet
 * or reason input. Several success handlers flip the tapped Auth's type and title in place and
 * re-submit the shared datas list, so a row swaps between an action and its reverse.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.ReportUserAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 管理
 */
public class AuthorityDialog extends BaseDialog {

    /**
     * Horizontal list; filled only once the permission response reaches setData.
     */
    private RecyclerView recyclerView;
    private SlimAdapter mAdapter;
    /**
     * Rebuilt from scratch by each setData call. Handlers change its Auth objects in place and
     * then call mAdapter.updateData(datas) to redraw, so these objects and the adapter's rows are
     * the same instances.
     */
    private List<Auth> datas;
    /**
     * uid is the user being acted on and liveUid is the room's anchor, per the request comments in
     * onCreate; uName only feeds the block confirmation title.
     */
    private String uid, uName, liveUid, roomId;
    /**
     * When true, setData cuts the list down to the kick and mute rows plus report.
     */
    private boolean isYin;

    /**
     * Only stores the ids; no request is sent until onCreate runs.
     */
    public AuthorityDialog(Context context, String uid, String uName, String liveUid, String roomId, boolean isYin) {
        super(context, R.style.dialog_bottom_anim_style);
        this.uName = uName;
        this.uid = uid;
        this.liveUid = liveUid;
        this.roomId = roomId;
        this.isYin = isYin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cancel button only dismisses; every action is reached through the list rows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each row shows the Auth's icon and title and carries the Auth itself as the row's tag,
        // which is how itemClick finds the tapped entry without keeping positions.
        mAdapter = SlimAdapter.create().attachTo(recyclerView)
                .register(R.layout.item_auth, new SlimInjector<Auth>() {
                    @Override
                    public void onInject(Auth data, IViewInjector injector) {
                        injector.image(R.id.iv_icon, data.res)
                                .text(R.id.tv_title, data.title)
                                .tag(R.id.ll_item, data)
                                .clicked(R.id.ll_item, itemClick);
                    }
                });
        // The target user goes in as duiUserId, so the returned flags describe what may be done to
        // that user in this room.
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", liveUid); //主播uid
        map.put("liveRoomId", roomId);
        map.put("duiUserId", uid);//被操作者的UID。
        // Passing this as callback routes the answer to this dialog's onResponseSuccess and
        // onResponseError below.
        Api.post("api1_0_0/Live/getQuanXian", map, 0, this);
    }

    /**
     * One shared listener for all rows; it relies on the tag set by the injector, so a row without
     * that tag would fail the cast.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Auth data = (Auth) v.getTag();
            clickItem(data);
        }
    };

    /**
     * Positive types start an action and the matching negative type reverses it: ±8 manager, ±3
     * mute, ±2 kick, 0 and -1 violation. Types 10, 9, 7, 6, 5, 4 and 1 have no negative pair in
     * this switch.
     */
    private void clickItem(final Auth data) {
        switch (data.type) {
            case 9:
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("确定置顶该主播？")
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setTop(liveUid);
                            }
                        }).show();
                break;
            case 10:
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("确定关闭该主播直播间？")
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closeLive(liveUid);
                            }
                        }).show();
                break;
            // 8 and -8 share one confirmation; showManager picks the message and setManager the
            // endpoint from data.type.
            case 8:
            case -8:
                showManager(data);
                break;
            case 7:
                showAllMute();
                break;
            case 6:
                // The report screen takes over, so this dialog closes at once without a request.
                ReportUserAct.start(getContext(), uid);
                dismiss();
                break;
            //黑名单
            case 5:
                LiveAlertDialog.Builder builder = new LiveAlertDialog.Builder(getContext());
                builder.setTitle(String.format("确定拉黑'%s'?", uName))
                        .setMessage("拉黑后，该用户将不可私信！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                black(data);
                            }
                        }).show();
                break;
            // Type 4 is the "取消拉黑" row; it calls black with no confirmation, whereas type 5 asks
            // first.
            case 4:
                black(data);
                break;
            case 3:
                showMute(data);
                break;
            case -3:
                cancelMute(data);
                break;
            case 2:
                showKict();
                break;
            case -2:
                cankick();
                break;
            case 1:
                showProhibition(data);
                break;
            // Cancelling a violation needs no reason, so content is passed as null and violation
            // sends outRuleType 2.
            case -1:
                violation(data, null);
                break;
            case 0:
                showViolation(data);
                break;
        }
    }

    /**
     * 关闭直播间
     */
    private void closeLive(String anchorId) {
        // Toast and dismiss run on any server answer, without checking isSuccess.
        Map<String, Object> map = new android.util.ArrayMap<>();
        map.put("userId", anchorId);//主播uid
        Api.post("api1_0_0/Live/stopLiveMain", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                ToastUtils.showShort(requestCall.getMsg());
                dismiss();
            }
        });
    }

    /**
     * 设置推荐
     */
    private void setTop(String anchorId) {
        // Same pattern as closeLive: only the anchor id is sent, and the dialog closes whatever
        // the server answers.
        Map<String, Object> map = new android.util.ArrayMap<>();
        map.put("userId", anchorId);
        Api.post("api1_0_0/Live/userRecommend", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                ToastUtils.showShort(requestCall.getMsg());
                dismiss();
            }
        });
    }

    /**
     * 设置取消管理
     */
    private void showManager(final Auth data) {
        // The message follows data.type: 8 asks to grant and -8 asks to remove.
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(data.type == 8 ? "确定设为管理？" : "确定取消管理？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setManager(data);
                    }
                }).show();

    }

    /**
     * Endpoint and state flip both key on data.type. Example: tapping "设置管理" (8) posts setGuanLi;
     * on success the row becomes "取消管理" with type -8, so the next tap posts unSetGuanLi.
     */
    private void setManager(final Auth data) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("beiGuanId", uid);
        Api.post(data.type == 8 ? "api1_0_0/AnchorLive/setGuanLi" : "api1_0_0/AnchorLive/unSetGuanLi",
                map, 0, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall requestCall) {
                        super.onResponseSuccess(requestCall);
                        ToastUtils.showShort(requestCall.getMsg());
                        if (requestCall.isSuccess()) {
                            if (data.type == 8) {
                                data.title = "取消管理";
                                data.type = -8;
                            } else {
                                data.title = "设置管理";
                                data.type = 8;
                            }
                            mAdapter.updateData(datas);
                        }
                    }
                });
    }

    /**
     * 全体禁言
     */
    private void showAllMute() {
        // Sheet index 0, 1 and 2 map to "60", "120" and "180" seconds; any other index sends
        // nothing.
        new ActionSheet(getContext())
                .addSheet(new ActionSheet.Sheet(0, "60s", 0))
                .addSheet(new ActionSheet.Sheet(0, "120s", 1))
                .addSheet(new ActionSheet.Sheet(0, "180s", 2))
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet sheet) {
                        switch (sheet.index) {
                            case 0:
                                allMute("60");
                                break;
                            case 1:
                                allMute("120");
                                break;
                            case 2:
                                allMute("180");
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * The dialog stays open on failure so the toast can be read and another choice made.
     */
    private void allMute(String time) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        map.put("anchorId", liveUid); //主播UID。
        map.put("nowordAllTime", time);
        Api.post("api1_0_0/Live/userNowordAllMain", map, 0, new CallBack() {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                ToastUtils.showShort(requestCall.getMsg());
                if (requestCall.isSuccess()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 禁言
     */
    private void mute(final Auth data, String time) {
        // nowordType 1 with a duration in seconds. On success, type 3 turns into -3 "取消禁言" before
        // the dialog closes; failure only toasts.
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        map.put("liveRoomId", roomId);
        map.put("anchorId", liveUid); //主播UID。
        map.put("nowordTime", time);
        map.put("nowordType", 1); //禁言操作类型：1为禁言；2为取消禁言
        Api.post("api1_0_0/Live/userNowordMain", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                if (requestCall.isSuccess()) {
                    if (data.type == 3) {
                        data.type = -3;
                        data.title = "取消禁言";
                    }
                    mAdapter.updateData(datas);
                    dismiss();
                }
                ToastUtils.showShort(requestCall.getMsg());
            }
        });
    }

    /**
     * Same endpoint as mute but nowordType 2 and no nowordTime. Success resets the row to type 3
     * "禁言" whatever it was before.
     */
    private void cancelMute(final Auth data) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        map.put("liveRoomId", roomId);
        map.put("anchorId", liveUid); //主播UID。
        map.put("nowordType", 2); //禁言操作类型：1为禁言；2为取消禁言
        Api.post("api1_0_0/Live/userNowordMain", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                if (requestCall.isSuccess()) {
                    data.type = 3;
                    data.title = "禁言";
                    mAdapter.updateData(datas);
                    dismiss();
                }
                ToastUtils.showShort(requestCall.getMsg());
            }
        });
    }

    /**
     * 显示禁言框
     */
    private void showMute(final Auth data) {
        // Labels are minutes but the server gets seconds: 3分钟 → 3×60 = "180", 10分钟 → "600", 60分钟 →
        // "3600".
        new ActionSheet(getContext())
                .addSheet(new ActionSheet.Sheet(0, "3分钟", 0))
                .addSheet(new ActionSheet.Sheet(0, "10分钟", 1))
                .addSheet(new ActionSheet.Sheet(0, "60分钟", 2))
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet sheet) {
                        switch (sheet.index) {
                            case 0:
                                mute(data, "180");
                                break;
                            case 1:
                                mute(data, "600");
                                break;
                            case 2:
                                mute(data, "3600");
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 显示踢出框
     */
    private void showKict() {
        // Same minute-to-second table as showMute, feeding kick instead of mute.
        new ActionSheet(getContext())
                .addSheet(new ActionSheet.Sheet(0, "3分钟", 0))
                .addSheet(new ActionSheet.Sheet(0, "10分钟", 1))
                .addSheet(new ActionSheet.Sheet(0, "60分钟", 2))
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet sheet) {
                        switch (sheet.index) {
                            case 0:
                                kick("180");
                                break;
                            case 1:
                                kick("600");
                                break;
                            case 2:
                                kick("3600");
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 踢出
     */
    private void kick(String time) {
        // kickType 1 plus kickTime in seconds. Toast and dismiss run on any answer, so the row
        // never flips to "解踢" here.
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        map.put("anchorId", liveUid); //主播UID。
        map.put("liveRoomId", roomId);
        map.put("kickTime", time);
        map.put("kickType", 1); //踢人类型：1为踢人；2为解踢
        Api.post("api1_0_0/Live/userKickMain", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                ToastUtils.showShort(requestCall.getMsg());
                dismiss();
            }
        });
    }

    /**
     * 解踢
     */
    private void cankick() {
        // kickType 2 with no kickTime; like kick, it closes on any answer.
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        map.put("anchorId", liveUid); //主播UID。
        map.put("liveRoomId", roomId);
        map.put("kickType", 2); //踢人类型：1为踢人；2为解踢
        Api.post("api1_0_0/Live/userKickMain", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                ToastUtils.showShort(requestCall.getMsg());
                dismiss();
            }
        });
    }

    /**
     * 显示禁止直播框
     */
    private void showProhibition(final Auth data) {
        // The reason is entered in an inflated input layout. Cancel and outside taps are disabled,
        // so the dialog is left only through its buttons.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input, null);
        final EditText et = view.findViewById(R.id.et_text);
        et.setHint("请输入禁止直播的理由...");
        et.setMinLines(4);
        LiveAlertDialog dialog = new LiveAlertDialog.Builder(getContext()).setTitle("禁止直播")
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setContentView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = et.getText().toString();
                        // Empty text stops at a toast and sends no request.
                        if (StringUtils.isEmpty(content)) {
                            ToastUtils.showShort("输入内容不能为空！");
                            return;
                        }
                        prohibition(data, content);
                    }
                }).builder();
        // Clearing FLAG_ALT_FOCUSABLE_IM and FLAG_NOT_FOCUSABLE lets the EditText in this dialog
        // window take focus and receive soft keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input and buttons stay
        // visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        // Focus is requested before show and the keyboard is opened after it, once the window
        // exists.
        et.requestFocus();
        dialog.show();
        KeyboardUtils.showSoftInput(et);
    }

    /**
     * 显示违规处理框
     */
    private void showViolation(final Auth data) {
        // Same input-dialog setup as showProhibition, only with its own hint and title, and
        // violation as the target.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input, null);
        final EditText et = view.findViewById(R.id.et_text);
        et.setHint("请输入违规处理的理由...");
        et.setMinLines(4);
        LiveAlertDialog dialog = new LiveAlertDialog.Builder(getContext()).setTitle("违规处理")
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setContentView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = et.getText().toString();
                        if (StringUtils.isEmpty(content)) {
                            ToastUtils.showShort("输入内容不能为空！");
                            return;
                        }
                        // Only reached for type 0, so the reason goes out with outRuleType 1.
                        violation(data, content);
                    }
                }).builder();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        dialog.show();
        KeyboardUtils.showSoftInput(et);
    }

    /**
     * 禁止直播
     */
    private void prohibition(Auth auth, String content) {
        // The auth argument is not read; the reason is sent as fengContent and the row is not
        // changed, so the list looks the same after success.
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        map.put("liveRoomId", roomId);
        map.put("fengContent", content);
        Api.post("api1_0_0/Live/userFengMain", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                ToastUtils.showShort(requestCall.getMsg());
            }
        });
    }

    /**
     * outRuleType is 1 for type 0 and 2 for any other type. Example: "违规处理" (0) with a reason
     * succeeds and the row becomes "取消违规" (-1); tapping it posts type 2 with null content and, on
     * success, returns to 0.
     */
    private void violation(final Auth data, String content) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        map.put("liveRoomId", roomId);
        map.put("outRuleContent", content);
        map.put("outRuleType", data.type == 0 ? 1 : 2);//违规操作类型：1为违规；2为取消违规
        Api.post("api1_0_0/Live/userOutRulesMain", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                if (requestCall.isSuccess()) {
                    if (data.type == 0) {
                        data.type = -1;
                        data.title = "取消违规";
                    } else {
                        data.type = 0;
                        data.title = "违规处理";
                    }
                    mAdapter.updateData(datas);
                }
                ToastUtils.showShort(requestCall.getMsg());
            }
        });
    }

    /**
     * 拉黑
     */
    private void black(final Auth data) {
        // One endpoint serves both directions and only uid is sent; the row flips 5 "拉黑" ↔ 4
        // "取消拉黑" after a success.
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        Api.post("api1_0_0/UserCenter/addUserBlock", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                if (requestCall.isSuccess()) {
                    if (data.type == 5) {
                        data.title = "取消拉黑";
                        data.type = 4;
                    } else {
                        data.title = "拉黑";
                        data.type = 5;
                    }
                    mAdapter.updateData(datas);
                }
                ToastUtils.showShort(requestCall.getMsg());
            }
        });
    }

    /**
     * Reached for requests that use this dialog as callback, such as the permission request; it
     * dismisses, so a failed load leaves no empty sheet.
     */
    @Override
    public void onResponseError(Throwable e, RequestCall requestCall) {
        ToastUtils.showShort("网络连接出错!");
        dismiss();
    }

    /**
     * Answers the permission request from onCreate. A failed result toasts the server message and
     * closes the dialog instead of showing an empty list.
     */
    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            setData(JSONUtils.getJJson((JSONObject) requestCall.getData(), "getQuanXian"));
        } else {
            ToastUtils.showShort(requestCall.getMsg());
            dismiss();
        }
    }

    /**
     * Rows appear in the order of these checks, and all flags but two are compared as strings.
     * canJinAllType and canRecommend are read as numbers, and only 1 adds their row.
     */
    private void setData(JSONObject j) {
        datas = new ArrayList<>();
        if (JSONUtils.getJStr(j, "canCloseLive").equals("1")) //是否可以关闭直播间
            datas.add(new Auth("关闭直播", R.drawable.ic_violation, 10));
        String canFengJin = JSONUtils.getJStr(j, "canFengJin");
        // Any canFengJin value but "0" adds a row: "1" gives "违规处理" (0), every other value gives
        // "取消违规" (-1).
        if (!canFengJin.equals("0")) {
            if (canFengJin.equals("1")) {
                datas.add(new Auth("违规处理", R.drawable.ic_violation, 0));
            } else {
                datas.add(new Auth("取消违规", R.drawable.ic_violation, -1));
            }
        }
        if (JSONUtils.getJStr(j, "canFengTing").equals("1")) //是否可以禁止直播
            datas.add(new Auth("禁止直播", R.drawable.ic_prohibited, 1));

        String canSetManager = JSONUtils.getJStr(j, "canSetZhuType");
        if (canSetManager.equals("1")) { //1为能设置管理
            datas.add(new Auth("设置管理", R.drawable.ic_set_manager, 8));
        } else if (canSetManager.equals("2")) {//2为能取消设置管理
            datas.add(new Auth("取消管理", R.drawable.ic_set_manager, -8));
        }

        // canTiType is kept in a local because the isYin branch below checks it again; a value
        // other than "1" or "2" adds no kick row.
        String canTiType = JSONUtils.getJStr(j, "canTiType");//踢人类型
        if (canTiType.equals("1"))
            datas.add(new Auth("踢出", R.drawable.ic_kick, 2));
        if (canTiType.equals("2"))
            datas.add(new Auth("解踢", R.drawable.ic_kick, -2));

        // Like canFengJin: "0" hides the row, "1" gives "禁言" (3), anything else gives "取消禁言" (-3).
        String canJinType = JSONUtils.getJStr(j, "canJinType");
        if (!canJinType.equals("0")) {
            if (canJinType.equals("1"))
                datas.add(new Auth("禁言", R.drawable.ic_mute, 3));
            else
                datas.add(new Auth("取消禁言", R.drawable.ic_mute, -3));
        }

        if (JSONUtils.getJNum(j, "canJinAllType").intValue() == 1)
            datas.add(new Auth("全体禁言", R.drawable.ic_all_mute, 7));

        if (JSONUtils.getJNum(j, "canRecommend").intValue() == 1)
            datas.add(new Auth("推荐", R.drawable.ic_live_rec, 9));

        // Exactly one block row is added: "2" gives "取消拉黑" (4), any other value "拉黑" (5).
        if (JSONUtils.getJStr(j, "canLaheiType").equals("2"))
            datas.add(new Auth("取消拉黑", R.drawable.ic_block, 4));
        else
            datas.add(new Auth("拉黑", R.drawable.ic_block, 5));

        // Everything added above is dropped and only the kick and mute rows are rebuilt from the
        // same flags. Example: canTiType "2" and canJinType "1" leave "解踢", "禁言" and then "举报".
        if (isYin) {
            datas.clear();
            if (canTiType.equals("1"))
                datas.add(new Auth("踢出", R.drawable.ic_kick, 2));
            if (canTiType.equals("2"))
                datas.add(new Auth("解踢", R.drawable.ic_kick, -2));
            if (!canJinType.equals("0")) {
                if (canJinType.equals("1"))
                    datas.add(new Auth("禁言", R.drawable.ic_mute, 3));
                else
                    datas.add(new Auth("取消禁言", R.drawable.ic_mute, -3));
            }
        }

        // Report is added after every other check, so it is always present and always last,
        // whether or not isYin is set.
        datas.add(new Auth("举报", R.drawable.ic_report, 6));
        mAdapter.updateData(datas);
    }

    /**
     * Mutable row model: res is the drawable and type is the code clickItem switches on. Handlers
     * rewrite type and title together so the row's label always matches what its next tap will do.
     */
    class Auth {
        public String title;
        public int res;
        public int type;

        public Auth(String title, int res, int type) {
            this.title = title;
            this.res = res;
            this.type = type;
        }
    }

}
