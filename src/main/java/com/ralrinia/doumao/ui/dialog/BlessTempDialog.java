/*
 * A bottom sheet that lists blessing templates for an honor (type 1) or a celebration (type 2) and
 * sends the chosen one as a paid blessing. onCreate themes the sheet by type and calls getData.
 * The reply to getData stores the per-message cost in cost and fills the list. Tapping a template
 * opens BlessBugDialog with that cost. Confirming there calls sentBless, which posts to the
 * endpoint for the type; on success it broadcasts BlessTemp and BuyState events and closes.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.WalletAct;

import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class BlessTempDialog extends BaseDialog {
    private int type;//1荣誉 2庆典
    /**
     * Holds the honor id for type 1 and the celebrate id otherwise; it is sent as relatedId when
     * listing and under a type-specific key when sending.
     */
    private String id;
    /**
     * Set from the list response before the rows are bound, so every template tap uses the same
     * cost that tv_note shows.
     */
    private String cost;

    public BlessTempDialog(Context context, int type, String id) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.type = type;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_bless_temp);
        setMatch(Gravity.BOTTOM);

        ImageView view = findViewById(R.id.iv_back);
        // Any type other than 1 gets the celebration colours and drawables, here and below.
        DrawableCompat.setTint(view.getDrawable(), Color.parseColor(type == 1 ? "#FCFF00" : "#7C2C1D"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View ll_bg = findViewById(R.id.ll_bg);
        ll_bg.setBackgroundResource(type == 1 ? R.drawable.bg_ry_temp : R.drawable.bg_qd_temp);
        // Celebration backgrounds get 30dp of top padding, honor backgrounds none.
        ll_bg.setPadding(0, type == 1 ? 0 : SizeUtils.dp2px(30), 0, 0);
        getData();
    }

    private void getData() {
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("wishType", type);
        data.put("relatedId", id);
        Api.get("api1_0_0/Live/getWishTemplateList", data, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        if (request.isSuccess()) {
            JSONObject jo = (JSONObject) request.getData();
            JSONObject jJson = JSONUtils.getJJson(jo, "getWishTemplateList");
            cost = JSONUtils.getJStr(jJson, "wishZuan");
            TextView tv_note = findViewById(R.id.tv_note);
            tv_note.setTextColor(type == 1 ? 0xffffba00 : 0xffe31e1e);
            tv_note.setText(String.format("注:选择个性的祝福模板，发送祝福弹幕，%s猫粮/条", cost));
            // templateList arrives as a JSON string and is parsed into Temp items using the
            // element type from the TypeToken.
            setData((List<Temp>) JSONUtils.getList(JSONUtils.getJStr(jJson, "templateList"), new TypeToken<List<Temp>>() {
            }.getType()));
        } else ToastUtils.showShort(request.getMsg());
    }

    private void setData(List<Temp> list) {
        // A null list leaves the RecyclerView without an adapter, so no templates show.
        if (list == null)
            return;
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        SlimAdapter.create()
                .attachTo(recyclerView)
                .register(R.layout.item_bless_temp, new SlimInjector<Temp>() {
                    @Override
                    public void onInject(Temp data, IViewInjector injector) {
                        TextView tv_text = injector.findViewById(R.id.tv_text);
                        tv_text.setText(data.getWishContent());
                        tv_text.setBackgroundResource(type == 1 ? R.drawable.bg_ry_wish : R.drawable.bg_qd_wish);
                        tv_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showBless(data);
                            }
                        });
                    }
                })
                .updateData(list);
    }

    private void showBless(Temp temp) {
        // Nothing is sent until the user confirms in BlessBugDialog.
        new BlessBugDialog(getContext(), type, cost, temp.getWishContent())
                .setBlessBuy(new BlessBugDialog.BlessBuy() {
                    @Override
                    public void buy() {
                        sentBless(temp);
                    }
                }).show();
    }

    private void sentBless(Temp temp) {
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("wishTemplateId", temp.wishTemplateId);
        data.put(type == 1 ? "userHonorId" : "celebrateId", id);
        // Passes its own CallBack, so the send reply is handled here rather than in the
        // onResponseSuccess above, which handles the template list.
        Api.post(type == 1 ? "api1_0_0/Live/sendHonorWish" : "api1_0_0/Live/sendCelebrateWish", data, 0, new CallBack(this) {
              @Override
              public void onResponseSuccess(RequestCall request) {
                  if (request.isSuccess()) {
                      ToastUtils.showShort(request.getMsg());
                      // BlessTemp carries the template text and is posted together with
                      // BuyState(0); both reach EventBus subscribers before the dialog closes.
                      EventBus.getDefault().post(new Event.BlessTemp(temp.getWishContent()));
                      EventBus.getDefault().post(new Event.BuyState(0));
                      BlessTempDialog.this.dismiss();
                  } else if(request.getMsg().contains("余额")) {
                      new AlertDialog.Builder(BlessTempDialog.this.getContext())
                              .setTitle("提示")
                              .setMessage("余额不足，是否充值？")
                              .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      WalletAct.start();
                                      BlessTempDialog.this.dismiss();
                                  }
                              }).show();
                  }else {
                      ToastUtils.showShort(request.getMsg());
                  }
              }

              @Override
              public void onResponseError(Throwable throwable, RequestCall request) {
                  ToastUtils.showShort("网络连接出错!");
              }
          }
        );
    }

    /**
     * Holds one template row; wishTemplateId identifies it when sending, and wishContent is both
     * the displayed text and the text carried by the BlessTemp event.
     */
    class Temp {
        private String wishContent;
        private String wishTemplateId;

        public void setWishContent(String wishContent) {
            this.wishContent = wishContent;
        }

        public void setWishTemplateId(String wishTemplateId) {
            this.wishTemplateId = wishTemplateId;
        }

        public String getWishContent() {
            return wishContent;
        }

        public String getWishTemplateId() {
            return wishTemplateId;
        }
    }
}
