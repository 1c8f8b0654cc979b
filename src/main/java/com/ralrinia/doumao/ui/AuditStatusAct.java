/*
 * Shows the review result of either a family application or an anchor application, from a JSON
 * string passed in the intent. The type extra chooses the branch: 0 means family, any other value
 * means anchor. init parses the JSON into jo, status and atype, then one of the two setters fills
 * a shared layout. In those setters, status 3 is the failed case and status 1 is the pending case.
 * The bottom button either starts a new application or cancels the pending one through the API.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class AuditStatusAct extends BaseActivity {
    @JIntent("type")
    private int type; // 0 家族申请，其他 主播申请
    /**
     * Parsed intent payload; it stays null if parsing fails, and init then closes the screen.
     */
    private JSONObject jo;
    private int status;
    /**
     * Read only for family applications. A value of 1 selects the admin-review texts and the
     * repealCreateFamily endpoint; any other value selects the family-leader texts and
     * repealApplyFamily.
     */
    private int atype;

    /**
     * The payload is passed as a JSON string and parsed again in init.
     */
    public static void start(Context c, String jo, int type) {
        Intent intent = new Intent(c, AuditStatusAct.class);
        intent.putExtra("jo", jo);
        intent.putExtra("type", type);
        c.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        try {
            // A JSONException is only logged, leaving jo null so the next check can show an error
            // toast and finish.
            jo = new JSONObject(getIntent().getStringExtra("jo"));
            if (type == 0) {
                atype = JSONUtils.getJNum(jo, "type");
                status = JSONUtils.getJNum(jo, "status");
            } else {
                status = JSONUtils.getJNum(jo, "applyStatus");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jo == null) {
            ToastUtils.showShort("数据出错！");
            finish();
            return;
        }

        if (type == 0) {
            setFamiyState();
        } else {
            setAnchorState();
        }

    }

    private void setAnchorState() {
        BViewHolder holder = new BViewHolder(findViewById(R.id.ll_content));
        // Only status 3 gets the error icon. The title shows the waiting text only for status 1
        // and the failure text for every other value.
        holder.image(R.id.iv_icon, status == 3 ? R.drawable.ic_audit_error : R.drawable.ic_audit_success)
                .text(R.id.tv_title, status == 1 ? "等待管理员审核中" : "审核失败");

        holder.text(R.id.tv_desc, status == 1 ? "如需加急处理，请自行联系平台客服或者联系家族长" : "如有疑问，请自行联系平台客服或者联系家族长");

        // The applicant-info block is always hidden here. The failure reason is read from the
        // nested anchorApplyInfo object's failReason key, and only when status is 3.
        holder.visibility(R.id.ll_info, View.GONE)
                .visibility(R.id.ll_cause, status == 3 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_cause, status == 3 ? JSONUtils.getJStr(JSONUtils.getJJson(jo, "anchorApplyInfo"), "failReason") : "");

        holder.visibility(R.id.stv_submit, status == 3 ? View.VISIBLE : View.GONE)
                .text(R.id.stv_submit, "重新申请")
                .clicked(R.id.stv_submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the nested anchorApplyInfo object, as a string, to ApplyAnchorAct
                        // and then closes this screen.
                        ApplyAnchorAct.start(AuditStatusAct.this, JSONUtils.getJStr(jo, "anchorApplyInfo"));
                        finish();
                    }
                });

    }

    private void setFamiyState() {
        BViewHolder holder = new BViewHolder(findViewById(R.id.ll_content));
        holder.image(R.id.iv_icon, status == 3 ? R.drawable.ic_audit_error : R.drawable.ic_audit_success)
                .text(R.id.tv_title, atype == 1 ? "等待管理员审核中" : "等待家族长审核中");

        holder.text(R.id.tv_desc, atype == 1 ? "如需加急处理，请自行联系平台客服或者联系家族长" : "如果您的申请在3天内未接受家族审核，系统会视为审核未通过，您可以再次申请其他家族");

        // When atype is not 1, the state row shows the family name in black; when it is 1, it
        // shows a red pending label.
        holder.text(R.id.tv_state, atype == 1 ? "申请中" : JSONUtils.getJStr(jo, "familyName"))
                .text(R.id.tv_state_t, atype == 1 ? "申请状态" : "家族名称")
                .textColor(R.id.tv_state, atype == 1 ? 0xffff0000 : 0xff000000)
                .text(R.id.tv_time, JSONUtils.getJStr(jo, "createTime"));

        // This runs after the atype-based texts so that, on failure, it overrides the title, the
        // state label and its colour. It also shows the cause from checkContent.
        if (status == 3) {
            holder.text(R.id.tv_title, "审核失败")
                    .visibility(R.id.ll_cause, View.VISIBLE)
                    .visibility(R.id.tv_desc, View.GONE)
                    .text(R.id.tv_state_t, "申请状态")
                    .text(R.id.tv_state, "未通过")
                    .textColor(R.id.tv_state, 0xffff0000)
                    .text(R.id.tv_cause, JSONUtils.getJStr(jo, "checkContent"));
        }

        // For family applications the button is always visible. On failure it opens FamilyHomeAct
        // so the user can apply again; otherwise it cancels the application identified by
        // familyId.
        holder.text(R.id.stv_submit, status == 3 ? "重新申请" : "撤销申请")
                .clicked(R.id.stv_submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (status == 3) {
                            FamilyHomeAct.start();
                            finish();
                        } else {
                            Map<String, Object> map = new ArrayMap<>();
                            map.put("familyId", JSONUtils.getJStr(jo, "familyId"));
                            Api.post(atype == 1 ? "api1_0_0/UserCenter/repealCreateFamily" : "api1_0_0/UserCenter/repealApplyFamily", map, 0, new CallBack(this) {
                                @Override
                                public void onResponseSuccess(RequestCall call) {
                                    super.onResponseSuccess(call);
                                    // The server message is shown either way, but the screen
                                    // closes only when the cancel succeeds.
                                    ToastUtils.showShort(call.getMsg());
                                    if (call.isSuccess()) {
                                        AuditStatusAct.this.finish();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public int getContentId() {
        return R.layout.act_audit_status;
    }
}
