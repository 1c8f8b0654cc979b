/*
 * Lets the user set a new password. submit checks the two fields and posts the password as userPwd
 * to the profile edit endpoint. onResponseSuccess shows the server's message and closes the screen
 * only when the call succeeded.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.HashMap;
import java.util.Map;

import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class PsdSetAct extends BaseActivity {

    @JFindView(R.id.et_psd)
    private EditText et_psd;

    @JFindView(R.id.et_re_psd)
    private EditText et_re_psd;

    public static void start() {
        ActivityUtils.startActivity(PsdSetAct.class);
    }

    @JOnClick(R.id.btn_submit)
    private void submit(View v) {
        String psd = et_psd.getText().toString();
        // The entry must be non-empty and at least six characters long; for example, "abc12" (five
        // characters) is rejected before any request is sent.
        if (StringUtils.isEmpty(psd) || psd.length() < 6) {
            ToastUtils.showShort("密码必须6-16位数字英文字母组合！");
            return;
        }
        String re_psd = et_re_psd.getText().toString();
        // The confirmation must match the first entry exactly, case included.
        if (StringUtils.isEmpty(re_psd) || !re_psd.equals(psd)) {
            ToastUtils.showShort("两次密码不一样！");
            return;
        }
        // The keyboard is hidden before posting so it does not cover the toast shown with the
        // response.
        KeyboardUtils.hideSoftInput(this);
        Map<String, Object> params = new HashMap<>();
        params.put("userPwd", psd);
        Api.post("api1_0_0/UserCenter/editBaseInfo", params, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        // The server message is shown on both success and failure, so a rejected password keeps
        // the screen open with its reason.
        ToastUtils.showShort(call.getMsg());
        if (call.isSuccess()) {
            finish();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.act_psd_set;
    }
}
