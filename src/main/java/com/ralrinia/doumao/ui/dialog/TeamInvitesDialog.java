/*
 * Shows a ten-second prompt for a team-battle request. It covers either a leader's invitation
 * (data is RoomBean.LeaderInvitesUsers) or another user's application (any other InvitesUser). The
 * buttons post the answer to the matching endpoint, and the dialog is its own request callback: it
 * toasts the reply and closes on success. A one-second Rx timer counts down on the label and
 * dismisses the dialog when it reaches zero. The subscription is disposed on dismissal.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.im.RoomBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.RequestCall;

public class TeamInvitesDialog extends BaseDialog {

    /**
     * Set in onSubscribe and disposed on dismiss, so the countdown never touches a closed dialog.
     */
    Disposable disposable;

    private RoomBean.InvitesUser data;

    public TeamInvitesDialog(Context context, RoomBean.InvitesUser bean) {
        super(context, R.style.alert_dialog);
        this.data = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_team_invites);
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        LinearLayout ll_level = (LinearLayout) findViewById(R.id.ll_level);
        TextView tvExp = (TextView) findViewById(R.id.tv_exp);
        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);

        ImgUtils.Glide(avatar, data.getUserImg());
        tvName.setText(data.getUserName());
        // The runtime subtype of data picks both this message and, in the button handlers, which
        // endpoint receives the answer.
        tvMsg.setText(data instanceof RoomBean.LeaderInvitesUsers ? "邀请你前往参加团战PK，是否同意" : "申请加入你的团战队伍，是否接受");
        tvExp.setText("积分:" + data.getTeamJiCount());
        ll_level.removeAllViews();
        // Loads the anchor-level badge as an asset URL built from the path that ResUtils returns
        // for the level id.
        ll_level.addView(getImg("file:///android_asset/" + ResUtils.getALevelPath(data.get_signList().getAnchorLevelId())));


        // This button sends 2 and tv_ty below sends 1, each to the endpoint that matches the kind
        // of request.
        findViewById(R.id.tv_jj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data instanceof RoomBean.LeaderInvitesUsers) {
                    invitesAnswer(2);
                } else {
                    applyAnswer(2);
                }
            }
        });


        findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data instanceof RoomBean.LeaderInvitesUsers) {
                    invitesAnswer(1);
                } else {
                    applyAnswer(1);
                }
            }
        });


        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText("10s");
        // Emits 0 to 10 once a second, 11 values in all, starting at once. The label therefore
        // reads 10s, 9s … 1s, and the eleventh value (10 - 10 = 0) dismisses the dialog after
        // about ten seconds.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(11)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The first value is 0, so the label is set to "10s" again at once,
                        // matching the text set just above.
                        int i = (int) (10 - aLong);
                        if (i == 0) {
                            dismiss();
                        } else {
                            tv_time.setText(i + "s");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (disposable != null)
                    disposable.dispose();
            }
        });
    }

    /**
     * Answers a leader's invitation for the given user; the reply comes back to onResponseSuccess
     * on this dialog.
     */
    private void invitesAnswer(int isOk) {//1同意，2拒绝

        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", data.getUserId());
        params.put("isOk", isOk);
        Api.post("api1_0_0/AnchorLive/leaderYaoUserBack", params, 0, this);
    }

    /**
     * Answers another user's application to join; the request and its reply follow the same path
     * as invitesAnswer.
     */
    private void applyAnswer(int isOk) {//1同意，2拒绝

        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", data.getUserId());
        params.put("isOk", isOk);
        Api.post("api1_0_0/AnchorLive/userApplyTeamBack", params, 0, this);
    }


    /**
     * Builds a badge image sized to its content width and the row height, with a 5dp left gap,
     * loaded through ImgUtils.
     */
    private ImageView getImg(Object url) {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = SizeUtils.dp2px(5);
        imageView.setLayoutParams(layoutParams);
        ImgUtils.Glide(imageView, url);
        return imageView;
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        ToastUtils.showShort(call.getMsg());
        if (call.isSuccess()) {
            dismiss();
        }
    }
}
