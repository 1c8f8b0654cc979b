/*
 * Shows the user's icon frames in two groups, owned and not owned, and lets an owned frame be
 * equipped or unequipped. init wires pull-to-refresh and fires the first getData. The
 * equipmentCenter response reaches onResponseSuccess, which parses both lists and calls setData
 * for the owned list first, because that call clears ll_content before the unowned group is
 * appended. Each group is an inflated equip_group view whose ChequerView grid is filled by
 * setItemData. An equip tap posts through its own callback and, on success, reruns getData, so the
 * whole screen is rebuilt from the server state.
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

public class EquipHeadFrag extends BaseFragment {

    @JFindView(R.id.ll_content)
    private LinearLayout ll_content;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;

    public static EquipHeadFrag getInstance() {
        return new EquipHeadFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_equip;
    }

    /**
     * Status wrapper around ll_content, created in init; the response callbacks switch it between
     * success, empty and failed.
     */
    private Gloading.Holder holder;

    @Override
    public void init() {
        super.init();
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Created before the first getData so the response and finish callbacks find holder set.
        holder = Gloading.getDefault().wrap(ll_content);
        getData();
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        // The same type value 5 is sent again by equip, so the list request and the equip request
        // address the same type.
        map.put("type",5);
        Api.get("api1_0_0/UserCenter/equipmentCenter", map, 0, this);

    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {

        if(requestCall.isSuccess()){
            // Data path is data.equipmentCenter.equipmentList, which holds hasIconFrameList and
            // noIconFrameList; each is read as a JSON string and parsed into a list of EquiHead.
            JSONObject equipmentCenter = JSONUtils.getJJson((JSONObject) requestCall.getData(), "equipmentCenter");
            JSONObject equipmentList = JSONUtils.getJJson(equipmentCenter, "equipmentList");
            List<EquiHead> hasIconFrameList = JSONUtils.getList(JSONUtils.getJStr(equipmentList, "hasIconFrameList"), new TypeToken<List<EquiHead>>() {
            }.getType());
            List<EquiHead> noIconFrameList = JSONUtils.getList(JSONUtils.getJStr(equipmentList, "noIconFrameList"), new TypeToken<List<EquiHead>>() {
            }.getType());
            holder.showLoadSuccess();
            // Order matters: the owned call clears ll_content, so if the unowned group were added
            // first it would be removed again.
            setData(hasIconFrameList,true);
            setData(noIconFrameList,false);
        }else{
            ToastUtils.showShort(requestCall.getMsg());
            // When isSuccess is false the server message is toasted and the empty view replaces
            // the content, so the earlier grid is hidden rather than kept.
            holder.showEmpty();
        }
    }

    private void setData(List<EquiHead> datas, boolean has) {
        // Clearing happens before the empty check, so an empty owned list still removes the
        // previous groups; with no owned frames and 3 unowned ones, the screen ends up with only
        // the unowned group.
        if(has)
            ll_content.removeAllViews();
        if(datas==null||datas.isEmpty())
            return;
        // Inflated with a null parent, so the root's XML layout params are not applied and addView
        // gives it the container's default params.
        View from = LayoutInflater.from(getContext()).inflate(R.layout.equip_group, null);
        from.findViewById(R.id.tv_all).setVisibility(View.GONE);
        TextView tvTitle = (TextView) from.findViewById(R.id.tv_title);
        tvTitle.setText(has?"已拥有":"未拥有");
        ChequerView cvHas = (ChequerView) from.findViewById(R.id.cv_has);
        setItemData(datas,cvHas,has);
        ll_content.addView(from);
    }

    /**
     * Lays the frames out two per row with 15dp spacing, reusing the item_equip_mount cell. Owned
     * cells are 195dp tall and show the expiry text and an equip button; unowned cells are 180dp
     * tall, show the frame's description in place of the time and have no button. For example, 5
     * owned frames give three rows, the last holding one cell.
     */
    private void setItemData(List<EquiHead> datas, ChequerView chequerView, boolean has) {
        chequerView.removeAllViews();
        chequerView.setColumn(2);
        chequerView.setSpacWidth(SizeUtils.dp2px(15));
        for(int i =0;i<datas.size();i++){
            final EquiHead equiHead = datas.get(i);
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_equip_mount, null);
            // Width wraps content while height is fixed; the unowned branch lowers the height
            // before setLayoutParams applies it below.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,SizeUtils.dp2px(195));
            ImageView ivPic = (ImageView) inflate.findViewById(R.id.iv_pic);
            ImgUtils.Glide(ivPic,equiHead.getIconFrameBaseImgUrl());
            TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
            tvName.setText(equiHead.getIconFrameBaseName());
            TextView tvTime = (TextView) inflate.findViewById(R.id.tv_time);
            SuperTextView stvRenewal = (SuperTextView) inflate.findViewById(R.id.stv_renew);
            SuperTextView stvBg = (SuperTextView) inflate.findViewById(R.id.stv_bg);
            ImageView ivTag = (ImageView) inflate.findViewById(R.id.iv_tag);
            // The tag image is shown only when the type image URL is non-empty; otherwise it is
            // set to GONE explicitly so it takes no space.
            if(!StringUtils.isEmpty(equiHead.getIconFrameBaseTypeImg())) {
                ivTag.setVisibility(View.VISIBLE);
                ImgUtils.Glide(ivTag, equiHead.getIconFrameBaseTypeImg(),ImgUtils.getOption(0, 0));
            }else
                ivTag.setVisibility(View.GONE);
            if(has){
                tvTime.setText(equiHead.getIconFrameEndTime()+"过期");
                stvRenewal.setTag(equiHead);
                // An isUsed of "2" marks the equipped frame: its button gets the shader fill,
                // white text, no stroke and the unequip label, and the cell background gets a 1dp
                // stroke. Any other value gives an outlined button in the accent color with the
                // equip label, and no cell stroke.
                boolean isUsed = equiHead.getIsUsed().equals("2");
                stvRenewal.setShaderEnable(isUsed);
                stvRenewal.setTextColor(isUsed?Color.WHITE : 0xFF04BDF6);
                stvRenewal.setStrokeWidth(isUsed ? 0 : SizeUtils.dp2px(0.5f));
                stvRenewal.setText(isUsed ? "卸下" : "装备");
                stvBg.setStrokeWidth(isUsed ? SizeUtils.dp2px(1) : 0);
                stvRenewal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the equip and the unequip label run the same equipmentOn request
                        // with this frame's id.
                        equip(equiHead);
                    }
                });
            }else{
                stvBg.setStrokeWidth(0);
                tvTime.setText(equiHead.getIconFrameBaseContent());
                // A description can be longer than an expiry date, so the time field is switched
                // to at most two lines with 10dp side padding.
                tvTime.setSingleLine(false);
                tvTime.setMaxLines(2);
                tvTime.setPadding(SizeUtils.dp2px(10),0,SizeUtils.dp2px(10),0);
                stvRenewal.setVisibility(View.GONE);
                layoutParams.height = SizeUtils.dp2px(180);
            }
            inflate.setLayoutParams(layoutParams);
            chequerView.addView(inflate);
        }
    }

    /**
     * Posts equipmentOn with the frame id through an anonymous CallBack, so its result does not
     * reach the fragment's onResponseSuccess. Success refetches everything; failure only toasts
     * and leaves the grid as it is.
     */
    private void equip(final EquiHead equiHead) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("equipmentId",equiHead.getIconFrameBaseId());
        map.put("type",5);
        Api.post("api1_0_0/UserCenter/equipmentOn", map, 0, new CallBack() {

            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                if(requestCall.isSuccess()){
                    getData();
                }else{
                    ToastUtils.showShort(requestCall.getMsg());
                }
            }
        });
    }

    /**
     * Row shape for one icon frame, filled from JSON by the Gson TypeToken parse in
     * onResponseSuccess. Field names therefore act as the JSON keys, and every value, isUsed
     * included, is held as a String.
     */
    class EquiHead {

        private String iconFrameBaseTypeImg;
        private String iconFrameBaseName;
        private String iconFrameEndTime;
        private String isUsed;
        private String iconFrameBaseId;
        private String iconFrameBaseContent;
        private String iconFrameBaseImgNoUrl;
        private String iconFrameBaseImgUrl;

        public String getIconFrameBaseTypeImg() {
            return iconFrameBaseTypeImg;
        }

        public void setIconFrameBaseTypeImg(String iconFrameBaseTypeImg) {
            this.iconFrameBaseTypeImg = iconFrameBaseTypeImg;
        }

        public String getIconFrameBaseContent() {
            return iconFrameBaseContent;
        }

        public void setIconFrameBaseContent(String iconFrameBaseContent) {
            this.iconFrameBaseContent = iconFrameBaseContent;
        }

        public void setIconFrameBaseImgUrl(String iconFrameBaseImgUrl) {
            this.iconFrameBaseImgUrl = iconFrameBaseImgUrl;
        }

        public void setIconFrameBaseId(String iconFrameBaseId) {
            this.iconFrameBaseId = iconFrameBaseId;
        }

        public void setIconFrameBaseName(String iconFrameBaseName) {
            this.iconFrameBaseName = iconFrameBaseName;
        }

        public void setIconFrameEndTime(String iconFrameEndTime) {
            this.iconFrameEndTime = iconFrameEndTime;
        }

        public void setIconFrameBaseImgNoUrl(String iconFrameBaseImgNoUrl) {
            this.iconFrameBaseImgNoUrl = iconFrameBaseImgNoUrl;
        }

        public void setIsUsed(String isUsed) {
            this.isUsed = isUsed;
        }

        public String getIconFrameBaseImgUrl() {
            return iconFrameBaseImgUrl;
        }

        public String getIconFrameBaseId() {
            return iconFrameBaseId;
        }

        public String getIconFrameBaseName() {
            return iconFrameBaseName;
        }

        public String getIconFrameEndTime() {
            return iconFrameEndTime;
        }

        public String getIconFrameBaseImgNoUrl() {
            return iconFrameBaseImgNoUrl;
        }

        public String getIsUsed() {
            return isUsed;
        }
    }

	@Override
	public void onResponseError(Throwable e, RequestCall requestCall) {
		super.onResponseError(e, requestCall);
		// A transport error replaces the content with the failed view.
		holder.showLoadFailed();
	}

	@Override
	public void onFinishRequest(RequestCall requestCall) {
		super.onFinishRequest(requestCall);
		// Stops the pull-to-refresh animation once the request finishes.
		srl.finishRefresh();
	    // The current status view can be null before any state has been shown; otherwise its
	    // background is set to color 0, which is fully transparent, so what lies behind shows
	    // through.
	    if (holder.getmCurStatusView() != null) {
		    holder.getmCurStatusView().setBackgroundColor(0);
	    }
	}
}
