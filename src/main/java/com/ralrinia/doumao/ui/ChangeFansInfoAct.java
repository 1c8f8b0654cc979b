/*
 * Lets the user edit a fan team's name (type 0) or its announcement (other types below 2),
 * launched through start() with the type and an optional current text. init() adds a save button
 * to the action bar and, only when type is below 2, inflates the text editor into ll_content and
 * sets its title, hint and length limit for that type. save() validates the input and posts it to
 * one of two endpoints, both with request code 0. onResponseSuccess() then broadcasts a
 * FansOrgChange event and closes the screen on success, and shows the server message either way.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class ChangeFansInfoAct extends BaseActivity {
    /**
     * The text extra is added only when non-empty, so an empty or null txt leaves the txt field
     * null and the editor starts blank.
     */
    public static void start(Context context, int type, String txt) {
        Intent intent = new Intent(context, ChangeFansInfoAct.class);
        intent.putExtra("type", type);
        if(!StringUtils.isEmpty(txt))
            intent.putExtra("txt", txt);
        context.startActivity(intent);
    }

    /**
     * These fields are keyed to the same extra names that start() puts, "type" and "txt".
     */
    @JIntent("type")
    private int type;
    @JIntent("txt")
    private String txt;
    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    @JFindView(R.id.ll_content)
    private LinearLayout ll_content;
    /**
     * Stays null unless init() inflated the editor (type below 2); save() returns early in that
     * case, so the save button does nothing.
     */
    private EditText et_text;

    @Override
    public int getContentId() {
        return R.layout.act_modify_info;
    }

    @Override
    public void init() {
        super.init();
        initAction();

        // Any type of 2 or more gets no editor; within initText, 0 gets the name setup and every
        // other value gets the announcement setup.
        if (type < 2) {
            View view = LayoutInflater.from(this).inflate(R.layout.modify_text, ll_content, false);
            ll_content.addView(view);
            initText(view);
        }
    }

    private void initAction() {
        SuperTextView superTextView = new SuperTextView(this);
        superTextView.setText("保存");
        superTextView.setTextColor(0xFF8177FF);
        superTextView.setCorner(80);
        superTextView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(3), SizeUtils.dp2px(10), SizeUtils.dp2px(3));
        actionBar.getRightView().addView(superTextView);
        actionBar.getRightView().setPadding(0, 0, SizeUtils.dp2px(10), 0);
        superTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Checks run in order: empty text, then the name's minimum length, then the per-type request.
     * For example, type 0 with "a" fails the length check and shows the 2-3 character toast. Empty
     * text for a type other than 0 or 1 returns without any toast, and such a type also matches no
     * case in the switch.
     */
    private void save() {
        if (et_text == null) {
            return;
        }
        String txt = et_text.getText().toString();
        if (StringUtils.isEmpty(txt)) {
            if (type == 0) {
                ToastUtils.showShort("团名不能为空！");
            } else if (type == 1) {
                ToastUtils.showShort("公告不能为空！");
            }
            return;
        }
        // The upper bound of 3 comes from the LengthFilter set in initText, so a name that passes
        // here has 2 or 3 characters.
        if (type == 0 && txt.length() < 2) {
            ToastUtils.showShort("团名名称为2-3个字字符！");
            return;
        }
        switch (type) {
            case 0:
                saveName(txt);
                break;
            case 1:
                saveNote(txt);
                break;
        }
    }

    private void saveNote(String txt) {
        Map<String, Object> params = new HashMap<>();
        params.put("fansTeamGao", txt);
        // Both saves use request code 0, and onResponseSuccess handles them the same way.
        Api.post("api1_0_0/UserCenter/editFansTeamGao", params, 0, this);
    }

    private void saveName(String txt) {
        Map<String, Object> params = new HashMap<>();
        params.put("fansTeamName", txt);
        Api.post("api1_0_0/UserCenter/editFansTeamName", params, 0, this);
    }

    private void initText(View view) {
        // tv_point is looked up in the activity's whole view tree, while the other two views come
        // from the inflated editor view.
        TextView tv_point = findViewById(R.id.tv_point);
        et_text = view.findViewById(R.id.et_text);
        ImageView iv_clear = view.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_text.setText("");
            }
        });
        // The clear icon starts hidden; the watcher below shows it whenever the field holds text.
        iv_clear.setVisibility(View.GONE);
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(et_text.getText().toString())) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the announcement is prefilled with the passed txt; the name field always starts
        // empty.
        if (type == 0) {
            actionBar.setTitle("设置团名");
            tv_point.setText("注：团名名称限2-3个中文字符，30天内限改动一次！");
            et_text.setHint("请输入团名称");
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else {
            actionBar.setTitle("修改公告");
            tv_point.setText("注：公告内容限50个字符！");
            et_text.setHint("请输入公告内容...");
            et_text.setMinLines(3);
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            et_text.setGravity(Gravity.TOP);
            // The watcher is already attached here, so this setText also makes the clear icon
            // visible.
            if (!StringUtils.isEmpty(txt))
                et_text.setText(txt);
        }
        // Moves the cursor after any prefilled text so typing continues at the end.
        if (et_text.getText().length() > 0) {
            et_text.setSelection(et_text.getText().length());
        }
    }

    @Override
    public void onResponseSuccess(RequestCall response) {
        // The toast below runs on both success and failure, showing whatever message the server
        // returned.
        if (response.isSuccess()) {
            EventBus.getDefault().post(new Event.FansOrgChange());
            finish();
        }
        ToastUtils.showShort(response.getMsg());
    }
}
