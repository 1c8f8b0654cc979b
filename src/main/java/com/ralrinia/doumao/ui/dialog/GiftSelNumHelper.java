/*
 * Shows a popup near the bottom right of the window listing preset gift counts plus an entry for
 * any other amount. Choosing a preset passes its string to the listener and closes the popup. The
 * other-amount entry closes the popup and opens a number input dialog that receives the same
 * listener. Each call builds a new popup and keeps it in mGiftCountPopupWindow so that item clicks
 * can dismiss it.
 */
package com.ralrinia.doumao.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.OnItemClickListener;
import com.ralrinia.doumao.ui.AnchorLiveAct;
import com.ralrinia.doumao.ui.LivePlayActivity;
import com.ralrinia.doumao.ui.helper.LiveDialogFactory;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class GiftSelNumHelper {


    private PopupWindow mGiftCountPopupWindow;

    /**
     * 显示礼物数量选择弹窗
     */
    public void showGiftCount(View addGiftCount, OnItemClickListener<String> mOnItemClickListener) {
        View contentView = LayoutInflater.from(addGiftCount.getContext()).inflate(R.layout.view_gift_count, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        // Outside the live play and anchor screens, the arrow is hidden and the list gets its own
        // background shape.
        if (!(ActivityUtils.getTopActivity() instanceof LivePlayActivity)
                && !(ActivityUtils.getTopActivity() instanceof AnchorLiveAct)) {
            contentView.findViewById(R.id.iv_down).setVisibility(View.INVISIBLE);
            recyclerView.setBackgroundResource(R.drawable.shape_gift_num);
        }
        // reverseLayout is true, so the first item, 1, sits at the bottom and the other-amount
        // entry sits at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(addGiftCount.getContext(), LinearLayoutManager.VERTICAL, true));
        List<String> items = new ArrayList<>();
        items.add("1");
        items.add("10");
        items.add("66");
        items.add("88");
        items.add("100");
        items.add("520");
        items.add("1314");
        items.add("其他数量");
        SlimAdapter adapter = SlimAdapter.create().attachTo(recyclerView)
                .register(R.layout.item_live_gift_count, new SlimInjector<String>() {
                    @Override
                    public void onInject(String data, IViewInjector injector) {
                        TextView tv = injector.findViewById(R.id.tv_text);
                        // The other-amount label is drawn at 80% scale; the other rows reset to
                        // full scale because views are recycled.
                        if (data.equals("其他数量")) {
                            tv.setScaleX(0.8F);
                            tv.setScaleY(0.8F);
                        } else {
                            tv.setScaleX(1.0F);
                            tv.setScaleY(1.0F);
                        }
                        injector.text(R.id.tv_text, data)
                                .clicked(R.id.tv_text, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (data.equals("其他数量")) {
                                            if (mGiftCountPopupWindow != null) {
                                                mGiftCountPopupWindow.dismiss();
                                            }
                                            LiveDialogFactory.crtateInputNumDialog(addGiftCount.getContext(), mOnItemClickListener).show();
                                        } else {
                                            if (mOnItemClickListener != null) {
                                                mOnItemClickListener.onItemClick(data);
                                            }
                                            if (mGiftCountPopupWindow != null) {
                                                mGiftCountPopupWindow.dismiss();
                                            }
                                        }

                                    }
                                });
                    }
                });
        adapter.updateData(items);

        // Focusable, so the popup receives touches and key events ahead of the screen beneath it.
        mGiftCountPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touch enabled, a tap outside the popup dismisses it.
        mGiftCountPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mGiftCountPopupWindow.setOutsideTouchable(true);
        // Positioned from the window's bottom right corner, 80 dp in from the right and 30 dp up
        // from the bottom; the anchor view only supplies the window.
        mGiftCountPopupWindow.showAtLocation(addGiftCount, Gravity.BOTTOM | Gravity.RIGHT, SizeUtils.dp2px(80), SizeUtils.dp2px(30));
    }
}
