/*
 * Static helpers that wire up a search screen: a history tag list and the input box with its clear
 * and cancel/search controls. The static listener is the single path by which a search reaches the
 * screen, whether from tapping a history tag, the keyboard action, or the cancel button.
 * bindHisViewItem reads the stored history from SearchHisManager and shows either the tags or an
 * empty-state note. initAction hooks the EditText, clear icon and cancel label found in a given
 * view. If listener is null, search triggers do nothing.
 */
package com.ralrinia.doumao.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.SearchHisManager;
import com.ralrinia.doumao.widgets.FlowLayout;

import java.util.List;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class SearchHelper {
    /**
     * Shared by every screen that uses these helpers, so the last assignment wins and it stays set
     * until replaced.
     */
    public static SearchListener listener;

    /**
     * With no stored history (null or empty), only the note is shown. Otherwise the content area
     * is shown, the clear button is hooked up and a tag is built for each entry.
     */
    public static void bindHisViewItem(final SearchHisManager manager, final IViewInjector injector) {
        final FlowLayout flowLayout = (FlowLayout) injector.findViewById(R.id.flow);
        final List<String> his = SearchHisManager.getHis();
        if (his == null || his.size() == 0) {
            injector.visibility(R.id.tv_note, View.VISIBLE).gone(R.id.ll_content);
        } else {
            injector.visibility(R.id.ll_content, View.VISIBLE).gone(R.id.tv_note).clicked(R.id.tv_clear, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing wipes the stored history, switches back to the note and empties the
                    // in-memory list that was used for the tags.
                    SearchHisManager.clear();
                    injector.visibility(R.id.tv_note, View.VISIBLE).gone(R.id.ll_content);
                    his.clear();
                }
            });
            setTags(flowLayout, his);
        }
    }

    /**
     * Existing tags are removed first, so binding again does not duplicate them.
     */
    private static void setTags(FlowLayout flowLayout, List<String> his) {
        flowLayout.removeAllViews();
        for (int i = 0; i < his.size(); i++) {
            flowLayout.addView(getTag(flowLayout.getContext(), his.get(i)));
        }
    }

    /**
     * Builds a rounded tag showing text; tapping it runs a search for that exact text.
     */
    private static TextView getTag(Context context, final String text) {
        SuperTextView stv = new SuperTextView(context);
        stv.setSolid(0xfff1f2f6);
        stv.setTextColor(0xffc6c6c6);
        stv.setCorner(SizeUtils.dp2px(40));
        stv.setText(text);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = SizeUtils.dp2px(5);
        lp.topMargin = SizeUtils.dp2px(5);
        stv.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(3), SizeUtils.dp2px(10), SizeUtils.dp2px(3));
        stv.setLayoutParams(lp);
        stv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.search(text);
            }
        });
        return stv;
    }

    /**
     * Expects view to contain R.id.et_text and R.id.iv_clear.
     */
    public static void initAction(final Activity act, final View view, final TextView tv_cancel) {
        final EditText et = (EditText) view.findViewById(R.id.et_text);
        final ImageView clear = (ImageView) view.findViewById(R.id.iv_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear icon with INVISIBLE, so it keeps its space, and
                // labels tv_cancel "取消"; any text shows the icon and labels it "搜索".
                String text = et.getText().toString();
                clear.setVisibility(StringUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
                if (StringUtils.isEmpty(text)) {
                    tv_cancel.setText("取消");
                } else {
                    tv_cancel.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and done actions are handled. Empty input shows a toast instead
                // of searching, and returning false lets the default editor handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = et.getText().toString();
                    if (!StringUtils.isEmpty(text)) {
                        KeyboardUtils.hideSoftInput(et);
                        if (listener != null) listener.search(text);
                    } else {
                        ToastUtils.showShort("输入不能为空！");
                    }
                }
                return false;
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et.getText().toString();
                // With empty input the button closes the activity; otherwise it behaves like the
                // search action and hides the keyboard first.
                if (StringUtils.isEmpty(text)) {
                    act.finish();
                } else {
                    KeyboardUtils.hideSoftInput(et);
                    if (listener != null) listener.search(text);
                }
            }
        });
    }

    public interface SearchListener {
        void search(String text);
    }

}
