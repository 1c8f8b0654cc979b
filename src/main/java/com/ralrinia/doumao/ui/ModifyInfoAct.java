/*
 * Edits either the nickname (type 0) or the signature (type 1) in a single text field prefilled
 * from obj, and posts the change to the editBaseInfo endpoint. start puts type and obj into the
 * intent. init adds the save button and, for types below 2, inflates the editor, which initText
 * then configures per type. save checks the field, keeps the text in sentText and hands it to
 * savaName or savaSign. On a successful reply the activity posts an Event.UserInfoChange carrying
 * sentText over EventBus and closes; for a nickname it also updates the local profile name at that
 * point.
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
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.UserProfile;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

/**
 * 个人信息编辑
 */
public class ModifyInfoAct extends BaseActivity {

    /**
     * 0 edits the nickname and 1 the signature; a value of 2 or more gets no editor, so save
     * returns at once.
     */
    @JIntent("type")
    private int type;
    /**
     * Prefill value; it is absent when start was given an empty string.
     */
    @JIntent("obj")
    private String obj;

    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    @JFindView(R.id.ll_content)
    private LinearLayout ll_content;

    /**
     * Stays null until initText runs, which happens only when type is below 2; save checks for
     * this.
     */
    private EditText et_text;
    /**
     * Captured at save time and reused in onResponseSuccess, so edits made while the request is in
     * flight do not change what is reported.
     */
    private String sentText;

    @Override
    public int getContentId() {
        return R.layout.act_modify_info;
    }

    @Override
    public void init() {
        super.init();
        initAction();
        // Only types 0 and 1 get a text editor; other types leave the content area empty.
        if (type < 2) {
            View view = LayoutInflater.from(this).inflate(R.layout.modify_text, ll_content, false);
            ll_content.addView(view);
            initText(view);
        }
    }

    private void initAction() {
        SuperTextView mSave = new SuperTextView(this);
        mSave.setText("保存");
        mSave.setTextColor(0xFF009CFF);
        actionBar.getRightView().addView(mSave);
        actionBar.getRightView().setPadding(0, 0, SizeUtils.dp2px(10), 0);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        if (et_text == null) {
            return;
        }
        String text = et_text.getText().toString();
        // An empty field is rejected with a toast that names the field being edited, and nothing
        // is sent.
        if (StringUtils.isEmpty(text)) {
            if(type==0){
                ToastUtils.showShort("昵称不能为空！");
            }else if(type==1){
                ToastUtils.showShort("签名不能为空！");
            }

            return;
        }

        sentText = text;
        // Any other type has no case here, so nothing is posted, though sentText has already been
        // set.
        switch (type) {
            case 0:
                savaName(text);
                break;
            case 1:
                savaSign(text);
                break;
        }
    }

    private void savaName(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", name);
        // The signature post uses the same request code 0, so onResponseSuccess tells the two
        // apart by type, not by the call.
        Api.post("api1_0_0/UserCenter/editBaseInfo", params, 0, this);
        // The local profile is updated in onResponseSuccess, once the server accepts the name.
    }

    private void savaSign(String sign) {
        Map<String, Object> params = new HashMap<>();
        params.put("userSign", sign);
        Api.post("api1_0_0/UserCenter/editBaseInfo", params, 0, this);
        // The profile signature is updated right after posting, without waiting for the server
        // reply.
        UserProfile.update(UserInfoFieldEnum.SIGNATURE, sign, null);
    }

    private void initText(View view) {

        TextView tv_point = findViewById(R.id.tv_point);
        et_text = view.findViewById(R.id.et_text);

        ImageView clear = view.findViewById(R.id.iv_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_text.setText("");
            }
        });
        // The clear button starts hidden when there is no prefilled value; after that it is shown
        // while the field has text and hidden when it is empty.
        clear.setVisibility(StringUtils.isEmpty(obj)?View.GONE:View.VISIBLE);
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(et_text.getText().toString())) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (type == 0) {
            actionBar.setTitle("设置昵称");
            tv_point.setText("昵称最多14个字,24小时只能修改一次！");
            et_text.setHint("设置昵称");
            // Filters also apply to setText, and this one is set before the prefill, so a longer
            // obj is cut to 14 characters.
            et_text.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(14)
            });
            if (!StringUtils.isEmpty(obj)) {
                et_text.setText(obj);
            }
        } else {
            actionBar.setTitle("设置签名");
            tv_point.setText("签名最多30个字！");
            et_text.setHint("设置签名");
            // The signature uses a box at least three lines tall, with text anchored at the top
            // and a 30-character cap; as with the nickname, an overlong prefill is cut to 30.
            et_text.setMinLines(3);
            et_text.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(30)
            });
            et_text.setGravity(Gravity.TOP);
            if (!StringUtils.isEmpty(obj)) {
                et_text.setText(obj);
            }
        }
        // Puts the cursor after the prefilled text, e.g. at index 5 for a five-character nickname.
        if(et_text.getText().length()>0){
            et_text.setSelection(et_text.getText().length());
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            ToastUtils.showShort(call.getMsg());
            Event.UserInfoChange uic = new Event.UserInfoChange();
            // The event type is shifted by one: nickname edits post 1 and signature edits post 2.
            uic.type = type + 1;
            if (type == 0) {
                UserProfile.update(UserInfoFieldEnum.Name, sentText, null);
            }
            // Uses the text that was sent, not the field's current contents.
            uic.text = sentText;
            EventBus.getDefault().post(uic);
            // Closes only on success; on failure the screen stays open and shows the server
            // message.
            finish();
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    /**
     * 设置昵称(type 0)或设置签名(type 1)
     */
    public static void start(Context context, int type, String obj) {
        Intent intent = new Intent(context, ModifyInfoAct.class);
        intent.putExtra("type", type);
        // An empty obj is left out of the intent, so the field opens blank and the clear button
        // stays hidden.
        if (!StringUtils.isEmpty(obj)) {
            intent.putExtra("obj", obj);
        }
        context.startActivity(intent);
    }
}
