/*
 * Lists the user's bubbles for equipment type 4 in two groups, owned and not owned, and lets the
 * user equip an owned one. getData fetches the equipment center; onResponseSuccess pulls
 * hasBubbleList and noBubbleList, and setData is called for the owned list first because that call
 * clears ll_content before the not-owned group is appended. setItemData fills each group's
 * two-column ChequerView with one card per bubble, and setBtnState styles the owned cards' buttons
 * from isUsed. Tapping a button posts equipmentOn through its own callback and, on success,
 * refetches so the whole screen is rebuilt.
 */
package com.ralrinia.doumao.ui.fragment;

import android.graphics.Color;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;
import org.calmedex.widget.ChequerView;

public class EquipBubbleFrag extends BaseFragment {
    @JFindView(R.id.ll_content)
    private LinearLayout ll_content;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;

    private Gloading.Holder holder;

    /**
     * No arguments are needed, since every request here is fixed to type 4.
     */
    public static EquipBubbleFrag getInstance() {
        return new EquipBubbleFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_equip;
    }

    @Override
    public void init() {
        super.init();
        // Pull-to-refresh just repeats the same request; old views are cleared when the owned
        // group is rebuilt.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Status views overlay ll_content; onFinishRequest later makes the current one
        // transparent.
        holder = Gloading.getDefault().wrap(ll_content);
        getData();
    }

    private void getData() {
        Map<String, Object> param = new ArrayMap<>();
        // The same type value 4 is also sent by equip.
        param.put("type", 4);
        Api.get("api1_0_0/UserCenter/equipmentCenter", param, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        if (requestCall.isSuccess()) {
            // Each lookup goes one level deeper, equipmentCenter then equipmentList, before the
            // two list strings are parsed into EquipBubble lists.
            JSONObject jsonObject = JSONUtils.getJJson((JSONObject) requestCall.getData(), "equipmentCenter");
            JSONObject equipmentList = JSONUtils.getJJson(jsonObject, "equipmentList");
            String hasStr = JSONUtils.getJStr(equipmentList, "hasBubbleList");
            String noStr = JSONUtils.getJStr(equipmentList, "noBubbleList");
            List<EquipBubble> hasBubble = (List<EquipBubble>) JSONUtils.getList(hasStr, new TypeToken<List<EquipBubble>>() {
            }.getType());
            List<EquipBubble> noBubble = (List<EquipBubble>) JSONUtils.getList(noStr, new TypeToken<List<EquipBubble>>() {
            }.getType());

            // Owned first: only the isHave=true call clears ll_content, so swapping these calls
            // would wipe the not-owned group just added.
            holder.showLoadSuccess();
            setData(hasBubble, true);
            setData(noBubble, false);
        } else {
            ToastUtils.showShort(requestCall.getMsg());
            // A response that reports failure shows the empty view; the failed view is used only
            // in onResponseError.
            holder.showEmpty();
        }
    }

    private void setData(List<EquipBubble> hasBubble, boolean isHave) {
        // The clear comes before the empty check, so an empty owned list still removes the views
        // from an earlier load.
        if (isHave) ll_content.removeAllViews();
        // A null or empty list adds no group at all, not even its header.
        if (hasBubble == null || hasBubble.isEmpty()) return;
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.equip_group, null);
        View tvAll = inflate.findViewById(R.id.tv_all);
        // The "all" link in the shared group layout is hidden here.
        tvAll.setVisibility(View.GONE);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        tvTitle.setText(isHave ? "已拥有" : "未拥有");
        ChequerView chequerView = inflate.findViewById(R.id.cv_has);
        setItemData(hasBubble, chequerView, isHave);
        ll_content.addView(inflate);
    }

    private void setItemData(List<EquipBubble> equipFrame, ChequerView cv_has, boolean isHave) {
        cv_has.removeAllViews();
        // Two columns with 15dp between cells.
        cv_has.setColumn(2);
        cv_has.setSpacWidth(SizeUtils.dp2px(15));
        int size = equipFrame.size();
        for (int i = 0; i < size; i++) {
            EquipBubble equipBubble = equipFrame.get(i);
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_equip_mount, null);
            // Cards start at 195dp tall to fit the button; not-owned cards, which hide it, are set
            // to 180dp further down.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(195));
            ImageView pic = inflate.findViewById(R.id.iv_pic);
            ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
            // The image is forced to 90dp wide, overriding the width from the layout file.
            layoutParams.width = SizeUtils.dp2px(90);
            pic.setLayoutParams(layoutParams);
            ImgUtils.Glide(pic, equipBubble.getBubbleBaseImgUrl());
            TextView name = inflate.findViewById(R.id.tv_name);
            name.setText(equipBubble.getBubbleBaseName());
            TextView time = inflate.findViewById(R.id.tv_time);
            SuperTextView renew = inflate.findViewById(R.id.stv_renew);
            SuperTextView is = inflate.findViewById(R.id.stv_bg);
            ImageView iv_tag = inflate.findViewById(R.id.iv_tag);
            // The tag image shows only when a type image URL is present; otherwise it is GONE so
            // it takes no space.
            if (!StringUtils.isEmpty(equipBubble.getBubbleBaseTypeImg())) {
                iv_tag.setVisibility(View.VISIBLE);
                ImgUtils.Glide(iv_tag, equipBubble.getBubbleBaseTypeImg(), ImgUtils.getOption(0, 0));
            } else {
                iv_tag.setVisibility(View.GONE);
            }
            if (isHave) {
                // The end time is shown as the server sends it, with a suffix appended and no date
                // formatting.
                time.setText(equipBubble.getBubbleEndTime() + "过期");
                renew.setTag(equipBubble);
                setBtnState(renew, equipBubble);
                // An isUsed value of "2" outlines the card with a 1dp stroke; any other value
                // leaves it without one.
                is.setStrokeWidth(equipBubble.getIsUsed().equals("2") ? SizeUtils.dp2px(1) : 0);
                // The click posts the equip request for this bubble whatever its current state;
                // the refetch after success redraws the button from the new isUsed.
                renew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        equip(equipBubble);
                    }
                });
            } else {
                is.setStrokeWidth(0);
                // Not-owned cards show the bubble's description instead of an expiry, on up to two
                // lines with 10dp side padding.
                time.setText(equipBubble.getBubbleBaseContent());
                time.setSingleLine(false);
                time.setMaxLines(2);
                time.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
                renew.setVisibility(View.GONE);
                params.height = SizeUtils.dp2px(180);
            }
            inflate.setLayoutParams(params);
            cv_has.addView(inflate);
        }
    }

    private void equip(EquipBubble equipBubble) {
        Map<String, Object> param = new ArrayMap<>();
        // The bubble's base id is sent as equipmentId.
        param.put("equipmentId", equipBubble.getBubbleBaseId());
        param.put("type", 4);
        // The response goes to this separate callback rather than to the fragment's own handlers;
        // on failure only the message is shown.
        Api.post("api1_0_0/UserCenter/equipmentOn", param, 0, new CallBack() {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                if (requestCall.isSuccess()) {
                    getData();
                } else {
                    ToastUtils.showShort(requestCall.getMsg());
                }
            }
        });
    }

    /**
     * 修改装备按钮状态
     */
    private void setBtnState(SuperTextView renew, EquipBubble equipFrame) {
        // "2" is the one isUsed value that gives the shader-filled button with white text and no
        // stroke; any other value gets blue text on a 0.5dp outline.
        boolean equip = equipFrame.getIsUsed().equals("2");
        renew.setShaderEnable(equip);
        renew.setTextColor(equip ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF04BDF6"));
        renew.setStrokeWidth(equip ? 0 : SizeUtils.dp2px(0.5f));
        renew.setText(equip ? "卸下" : "装备");
    }


    @Override
    public void onResponseError(Throwable t, RequestCall requestCall) {
        super.onResponseError(t, requestCall);
        // Request errors switch to the failed view; stopping the refresh is left to
        // onFinishRequest.
        holder.showLoadFailed();
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        srl.finishRefresh();
        // Guards against there being no current status view before clearing its background.
        if (holder.getmCurStatusView() != null) {
            holder.getmCurStatusView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Row model for one bubble, built from the list JSON; every field is a string, including
     * isUsed and the end time.
     */
    class EquipBubble {
        private String bubbleBaseId;
        private String bubbleBaseName;
        private String bubbleBaseContent;
        private String bubbleBaseImgNoUrl;
        private String bubbleBaseImgUrl;
        private String bubbleBaseTypeImg;
        private String isUsed;
        private String bubbleEndTime;

        public String getBubbleBaseTypeImg() {
            return bubbleBaseTypeImg;
        }

        public void setBubbleBaseTypeImg(String bubbleBaseTypeImg) {
            this.bubbleBaseTypeImg = bubbleBaseTypeImg;
        }

        public void setBubbleBaseName(String bubbleBaseName) {
            this.bubbleBaseName = bubbleBaseName;
        }

        public void setBubbleEndTime(String bubbleEndTime) {
            this.bubbleEndTime = bubbleEndTime;
        }

        public void setBubbleBaseImgNoUrl(String bubbleBaseImgNoUrl) {
            this.bubbleBaseImgNoUrl = bubbleBaseImgNoUrl;
        }

        public void setBubbleBaseContent(String bubbleBaseContent) {
            this.bubbleBaseContent = bubbleBaseContent;
        }

        public void setIsUsed(String isUsed) {
            this.isUsed = isUsed;
        }

        public void setBubbleBaseId(String bubbleBaseId) {
            this.bubbleBaseId = bubbleBaseId;
        }

        public void setBubbleBaseImgUrl(String bubbleBaseImgUrl) {
            this.bubbleBaseImgUrl = bubbleBaseImgUrl;
        }

        public String getBubbleBaseName() {
            return bubbleBaseName;
        }

        public String getBubbleEndTime() {
            return bubbleEndTime;
        }

        public String getBubbleBaseImgNoUrl() {
            return bubbleBaseImgNoUrl;
        }

        public String getBubbleBaseContent() {
            return bubbleBaseContent;
        }

        public String getIsUsed() {
            return isUsed;
        }

        public String getBubbleBaseId() {
            return bubbleBaseId;
        }

        public String getBubbleBaseImgUrl() {
            return bubbleBaseImgUrl;
        }
    }

}
