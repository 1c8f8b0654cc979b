/*
 * Sets the youth-mode passcode in two rounds on a Phone4Code field. The first completed code is
 * held in codeTxt and the field is cleared; the second must equal it. On a match the code is
 * stored under YOUNGCODE, which YoungQuitFrag later checks, a YoungOpen(true) event is posted and
 * the activity closes.
 */
package com.ralrinia.doumao.ui.fragment;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.widgets.Phone4Code;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.ui.BaseFragment;

public class YoungSetPsdFrag extends BaseFragment {

    public static final String YOUNGCODE = "young_code";

    @JFindView(R.id.tv_title)
    private TextView tv_title;
    @JFindView(R.id.pc)
    private Phone4Code pc;
    @JFindView(R.id.tv_point)
    private TextView tv_point;

    /**
     * Holds the first entry; while it is empty, the next completed code counts as the first round.
     * It is not reset on a mismatch, so every retry is compared with the same first entry.
     */
    private String codeTxt;

    public static YoungSetPsdFrag getInstance(){
        return new YoungSetPsdFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_young_psd;
    }

    @Override
    public void init() {
        super.init();
        pc.setOnInputListener(new Phone4Code.OnInputListener() {
            @Override
            public void onSucess(String code) {
                if (StringUtils.isEmpty(codeTxt)){
                    codeTxt = code;
                    tv_point.setText("请再次确定您输入的密码");
                    pc.clear();
                }else {
                    if (StringUtils.equals(code,codeTxt)){
                        SPUtils.getInstance().put(YOUNGCODE,codeTxt);
                        EventBus.getDefault().post(new Event.YoungOpen(true));
                        getActivity().finish();
                    }else {
                        ToastUtils.showShort("两次密码不一致！");
                    }
                }
            }

            @Override
            public void onInput() {

            }
        });
        // Opens the keyboard right away so typing can start without tapping the field.
        pc.showSoftInput();
    }
}
