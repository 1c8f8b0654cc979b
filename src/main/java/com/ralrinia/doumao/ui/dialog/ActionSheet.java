/*
 * Shows a bottom sheet of tappable rows built from Sheet entries, plus a cancel button. Entries
 * must be added with addSheet() or addSheets() before the dialog is first shown, because
 * onCreate() turns the list into rows once. Each row carries its Sheet as the view tag, so the
 * shared click listener can dismiss the sheet and hand that Sheet to the ActionSheetListener.
 * Cancel only dismisses.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.R;

import java.util.ArrayList;
import java.util.List;

import org.calmedex.common.BaseDialog;

/**
 * PickDialog
 */
public class ActionSheet extends BaseDialog {

    private ArrayList<Sheet> sheets = new ArrayList<>();

    private ActionSheetListener actionSheetListener;

    public ActionSheet(Context context) {
        super(context, R.style.dialog_d_bottom_anim_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_action);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.stv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        // A 0.5 dp divider follows every row except the last. Corner rounding follows position:
        // the first row keeps its top corners, middle rows lose all corners, and the last row
        // keeps its bottom corners, so a single row keeps all four. With three entries, row 1 is
        // rounded on top, row 2 is square and row 3 is rounded at the bottom.
        for (int i = 0; i < sheets.size(); i++) {
            SuperTextView tv = getItem(sheets.get(i));
            llContent.addView(tv);
            if (i < sheets.size() - 1)
                llContent.addView(getView());
            if (i == 0) {
                tv.setLeftTopCornerEnable(true);
                tv.setRightTopCornerEnable(true);
            }
            if (i > 0 && i < sheets.size() - 1) {
                tv.setLeftTopCornerEnable(false);
                tv.setRightTopCornerEnable(false);
                tv.setRightBottomCornerEnable(false);
                tv.setLeftBottomCornerEnable(false);
                if (sheets.size() >= 3)
                    tv.setCorner(0);
            }
            if (i == sheets.size() - 1) {
                tv.setRightBottomCornerEnable(true);
                tv.setLeftBottomCornerEnable(true);
            }
            tv.setOnClickListener(onClickListener);
        }
    }

    public ActionSheetListener getActionSheetListener() {
        return actionSheetListener;
    }

    public ActionSheet setActionSheetListener(ActionSheetListener actionSheetListener) {
        this.actionSheetListener = actionSheetListener;
        return this;
    }

    /**
     * Dismisses before notifying, so the listener runs after the sheet has closed; with no
     * listener a tap just closes it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (getActionSheetListener() != null)
                getActionSheetListener().actionSheet((Sheet) v.getTag());
        }
    };

    private View getView() {
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(.5f)));
        return view;
    }

    /**
     * Each row is full width and 40 dp tall, with a 5 dp corner radius that onCreate() then
     * enables or clears per corner.
     */
    private SuperTextView getItem(Sheet s) {
        SuperTextView tv = new SuperTextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(40)));
        tv.setGravity(Gravity.CENTER);
        tv.setText(s.title);
        tv.setTextColor(s.color);
        tv.setPressTextColor(s.color);
        tv.setPressBgColor(0xFFC9C9C9);
        tv.setCorner(SizeUtils.dp2px(5));
        tv.setSolid(0xEFE6E6E6);
        tv.setTag(s);
        return tv;
    }

    public ActionSheet addSheets(List<Sheet> sheets) {
        this.sheets.addAll(sheets);
        return this;
    }

    public ActionSheet addSheet(Sheet sheet) {
        this.sheets.add(sheet);
        return this;
    }

    /**
     * One row holds its text, its text color and an index the listener can use to tell rows apart.
     * A color of 0 is replaced by a fixed opaque default, so callers can pass 0 to get the
     * default.
     */
    public static class Sheet {
        public int color;
        public String title;
        public int index;

        public Sheet(int color, String title, int index) {
            this.color = color;
            this.title = title;
            this.index = index;
            if (color == 0)
                this.color = 0xFF1D82FF;
        }
    }

    public interface ActionSheetListener {
        void actionSheet(Sheet s);
    }
}
