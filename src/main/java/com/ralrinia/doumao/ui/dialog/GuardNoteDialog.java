/*
 * Bottom dialog showing the content image of one guard option, with a dismiss icon and a back link
 * that both close it. The caller passes the option list and the chosen index. That index's image
 * is loaded, and an out-of-range index falls back to the first option. A null or empty list leaves
 * the image unloaded. setItem styles a selector cell like GuardDialog's but adds a solid fill, and
 * loads the image of a cell it marks as selected.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.R;

import java.util.List;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class GuardNoteDialog extends BaseDialog {


    /**
     * Holds the caller's list reference; this dialog only reads from it.
     */
    private List<GuardDialog.OpenGuard> openGuards;
    private int selType;
    private ImageView pic;

    public GuardNoteDialog(Context context, List<GuardDialog.OpenGuard> openGuards, int selType) {
        super(context, R.style.dialog_bottom_anim_style);
        this.openGuards = openGuards;
        this.selType = selType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guard_note);
        setMatch(Gravity.BOTTOM);
        pic = findViewById(R.id.iv_pic);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Returning here keeps an empty list away from the get calls below, so the dialog opens
        // without an image.
        if (openGuards == null || openGuards.isEmpty())
            return;

        // For example, selType 2 with three options loads index 2, while selType 3 or -1 loads
        // index 0.
        if (selType > -1 && selType < openGuards.size())
            ImgUtils.Glide(pic, openGuards.get(selType).getGuardBaseConImgUrl());
        else
            ImgUtils.Glide(pic, openGuards.get(0).getGuardBaseConImgUrl());


    }

    /**
     * Moves the highlight the same way as GuardDialog's selector; the selType changed here belongs
     * to this dialog only and is not passed back.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout linearLayout = findViewById(R.id.ll_sel_type);
            ViewGroup oldItem = (ViewGroup) linearLayout.getChildAt(selType);
            if (oldItem == v)
                return;
            setItem(oldItem, false);
            setItem((ViewGroup) v, true);
            selType = linearLayout.indexOfChild(v);
        }
    };

    private void initSel() {
        if (openGuards != null && !openGuards.isEmpty()) {

            LinearLayout linearLayout = findViewById(R.id.ll_sel_type);

            int size = openGuards.size() < 3 ? openGuards.size() : 3;
            for (int i = 0; i < size; i++) {
                ViewGroup childAt = (ViewGroup) linearLayout.getChildAt(i);
                childAt.setTag(openGuards.get(i));
                setItem(childAt, i == selType);
                childAt.setOnClickListener(itemClick);

            }
        }

    }

    /**
     * Same cell layout as GuardDialog.setItem, but a selected cell also gets a dark solid fill,
     * and its content image replaces the one in pic, which onCreate assigns.
     */
    private void setItem(ViewGroup item, boolean sel) {
        GuardDialog.OpenGuard openGuard = (GuardDialog.OpenGuard) item.getTag();

        SuperTextView first = (SuperTextView) item.getChildAt(0);
        first.setStrokeColor(sel ? 0xffbeae85 : 0xff474747);
        first.setSolid(sel ? 0xff34312c : 0xff474747);

        ViewGroup llbAdd = (ViewGroup) item.getChildAt(1);
        ((TextView) (llbAdd.getChildAt(1))).setText(openGuard.getGuardBaseName());
        ((TextView) (llbAdd.getChildAt(2))).setText(String.format("现价:%s猫粮", openGuard.getGuardBaseZuan()));
        TextView textView = (TextView) llbAdd.getChildAt(3);
        textView.setText(String.format("原价:%s猫粮", openGuard.getOldBaseZuan()));
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView second = (TextView) item.getChildAt(2);
        second.setText("现时" + openGuard.getZheLv() + "折");
        if (sel)
            ImgUtils.Glide(pic, openGuard.getGuardBaseConImgUrl());


    }


}
