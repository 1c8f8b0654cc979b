/*
 * Lets the user leave youth mode by typing the stored passcode, or by logging out if the passcode
 * is forgotten. A Phone4Code field reports each completed code. If the code matches the value
 * YoungSetPsdFrag saved under YOUNGCODE, the saved code is removed, a YoungOpen(false) event is
 * posted and the host activity closes. The forgotten-passcode button asks for confirmation and
 * then posts a logout request with request code 0, which this fragment handles in
 * onResponseSuccess.
 */
package com.ralrinia.doumao.ui.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.Umeng;
import com.ralrinia.doumao.widgets.Phone4Code;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.AlertDialog;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class YoungQuitFrag extends BaseFragment {

    @JFindView(R.id.pc)
    private Phone4Code pc;

    public static YoungQuitFrag getInstance(){
        return new YoungQuitFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_young_quit;
    }

    @Override
    public void init() {
        super.init();
        pc.setOnInputListener(new Phone4Code.OnInputListener() {
            @Override
            public void onSucess(String code) {
                // The saved code is removed before the event is posted, so any YoungOpen(false)
                // subscriber that reads preferences already finds no code. A wrong code only shows
                // a toast and leaves the field as it is.
                if (StringUtils.equals(code,SPUtils.getInstance().getString(YoungSetPsdFrag.YOUNGCODE))){
                    SPUtils.getInstance().remove(YoungSetPsdFrag.YOUNGCODE);
                    EventBus.getDefault().post(new Event.YoungOpen(false));
                    ToastUtils.showShort("已退出青少年模式！");
                    getActivity().finish();
                }else {
                    ToastUtils.showShort("密码错误，请重试！");
                }
            }

            @Override
            public void onInput() {

            }
        });
        findViewById(R.id.stv_loginout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("忘记密码将退出登录，是否确定？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passing this fragment as the callback routes the reply to
                                // onResponseSuccess, where request code 0 is checked. The
                                // analytics logout runs at once and does not wait for the server
                                // reply.
                                Api.post("api1_0_0/UserCenter/logoutMain",0,YoungQuitFrag.this);
                                Umeng.logout(getActivity());
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        // A successful logout also clears the stored youth code, so the forgotten passcode no
        // longer gates youth mode, and a Login event is posted. A failed call only shows the
        // server message and keeps the screen open.
        if (call.isSuccess()){
            if (call.getRequestCode()==0){
                ToastUtils.showShort(call.getMsg());
                SPUtils.getInstance().remove(YoungSetPsdFrag.YOUNGCODE);
                EventBus.getDefault().post(new org.calmedex.Event.Login());
                getActivity().finish();
            }
        }else {
            ToastUtils.showShort(call.getMsg());
        }
    }
}
