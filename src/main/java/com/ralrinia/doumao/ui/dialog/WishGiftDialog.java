/*
 * Shows a bottom-sheet grid of gifts, four per row, loaded from the server for the user aId, and
 * reports the gift the user picks along with a typed quantity. onCreate builds the grid and starts
 * getData, and onResponseSuccess flattens the category lists into giftList and hands it to the
 * adapter. A tap on a cell goes through selItem, which moves the selection marker. The confirm
 * button runs backGift, which checks the choice and the quantity, passes them to the listener set
 * by setWishGiftListener and closes the dialog. The soft-keyboard listener is registered in
 * onStart and removed in onStop.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.DiaGiftBean;
import com.ralrinia.doumao.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class WishGiftDialog extends BaseDialog {

    /**
     * Flat list of every gift across all categories; it is cleared and refilled on each successful
     * response and is the list the adapter shows.
     */
    private List<GiftBean> giftList = new ArrayList<>();
    private SlimAdapter mAdapter;
    /**
     * Gift the user picked, or null until the first tap; onInject and selItem compare it by
     * reference, so it only matches the very object held in giftList, and backGift refuses to
     * confirm while it is null.
     */
    private GiftBean selData;
    /**
     * This is the row view that currently shows the marker. It is kept so the marker can be hidden
     * without rebinding the list while the row still shows the selected gift.
     */
    private View selItem;

    /**
     * Sent as the userId parameter of the gift list request.
     */
    private String aId;

    private EditText et_num;


    public interface WishGiftListener {
        void wishGift(String giftId, String num);
    }

    /**
     * Optional; when it is unset, confirming still validates the input and dismisses but reports
     * nothing.
     */
    private WishGiftListener wishGiftListener;

    public WishGiftDialog(Activity act, String aId) {
        super(act, R.style.dialog_d_bottom_anim_style);
        this.act = act;
        this.aId = aId;
    }

    /**
     * Host activity, used to register and unregister the keyboard listener; it is assigned in the
     * constructor, so it is set before onStart runs.
     */
    private Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_wish_gift);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(v -> dismiss());

        et_num = findViewById(R.id.et_num);

        RecyclerView view = findViewById(R.id.recyclerView);
        view.setLayoutManager(new GridLayoutManager(getContext(), 4));
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 3 dp gap above every cell.
                outRect.top = SizeUtils.dp2px(3);
            }
        });
        mAdapter = SlimAdapter.create().attachTo(view)
                .register(R.layout.item_wish_gift, new SlimInjector<GiftBean>() {
                    @Override
                    public void onInject(GiftBean data, IViewInjector injector) {
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getGiftImgUrl());

                        // The marker is shown only on the row whose gift is the selected object,
                        // so rebinding after a scroll keeps the marker on the right gift.
                        injector.text(R.id.tv_name, data.getGiftName())
                                .text(R.id.tv_money, data.getGiftZuan())
                                .visibility(R.id.stv_sel, data == selData ? View.VISIBLE : View.GONE);

                        View content = injector.findViewById(R.id.cl_content);
                        // The bound gift is stored on the view and read back on click, so a
                        // recycled row reports the gift it shows now rather than one it showed
                        // earlier.
                        content.setTag(data);
                        content.setOnClickListener(v -> {
                            GiftBean giftBean = (GiftBean) v.getTag();
                            selItem(v, giftBean);
                        });
                    }
                });

        // The request is sent only after mAdapter exists, because the response hands the list
        // straight to it.
        getData();

        findViewById(R.id.stv_ok).setOnClickListener(v -> backGift());
    }

    @Override
    protected void onStart() {
        super.onStart();
        KeyboardUtils.registerSoftInputChangedListener(act, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the keyboard is showing; the caret then moves to the end
                // of the quantity text so typing appends to it.
                if (height > 0) {
                    et_num.setSelection(et_num.getText().length());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        KeyboardUtils.unregisterSoftInputChangedListener(act.getWindow());
        super.onStop();
    }

    /**
     * Tapping the gift that is already selected does nothing. Otherwise the old row's marker is
     * hidden directly. If that view has since been recycled to show another gift, its tag no
     * longer equals selData, and the selected gift may be showing its marker on a different row,
     * so the whole list is rebound. That rebind runs on a later layout pass, after selData is
     * updated below, so onInject then shows the marker only on the new choice.
     */
    private void selItem(View v, GiftBean data) {
        if (data == selData) {
            return;
        }

        if (selItem != null) {
            selItem.findViewById(R.id.stv_sel).setVisibility(View.GONE);
            if (selItem.getTag() != selData) {
                mAdapter.notifyDataSetChanged();
            }
        }

        selItem = v;
        selData = data;
        selItem.findViewById(R.id.stv_sel).setVisibility(View.VISIBLE);
    }

    private void backGift() {
        if (selData == null) {
            ToastUtils.showShort("请先选择心愿礼物！");
            return;
        }
        // A parsed value of 0 is rejected with a toast and the dialog stays open; any other value
        // is passed on as the string String.valueOf makes of it.
        int num = JSONUtils.toNumber(et_num.getText().toString());
        if (num == 0) {
            ToastUtils.showShort("心愿的数量不能为零！");
            return;
        }

        if (wishGiftListener != null) {
            wishGiftListener.wishGift(selData.getGiftId(), String.valueOf(num));
        }

        dismiss();
    }


    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", aId);

        // Request code 0 with this dialog as callback, so the reply arrives in onResponseSuccess.
        Api.post("index.php/api1_0_0/Live/giftAllList", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            // The reply nests a giftAllList object whose giftAllList field holds the category
            // array as a string. Each category's gifts are appended in order, so categories of 3
            // and 5 gifts give an 8-cell grid.
            JSONObject gift = JSONUtils.getJJson((JSONObject) requestCall.getData(), "giftAllList");

            String data = JSONUtils.getJStr(gift, "giftAllList");
            List<DiaGiftBean> diaGiftBeans = JSONUtils.getList(data, new TypeToken<List<DiaGiftBean>>() {
            }.getType());
            giftList.clear();
            for (int i = 0; i < diaGiftBeans.size(); i++) {
                // The red-pack category has no giftList (GiftDialogHelper loads red packs apart for its page).
                if (diaGiftBeans.get(i).getGiftList() != null)
                    giftList.addAll(diaGiftBeans.get(i).getGiftList());
            }
            mAdapter.updateData(giftList);
        } else {
            ToastUtils.showShort(requestCall.getMsg());
        }
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public WishGiftDialog setWishGiftListener(WishGiftListener wishGiftListener) {
        this.wishGiftListener = wishGiftListener;
        return this;
    }
}
