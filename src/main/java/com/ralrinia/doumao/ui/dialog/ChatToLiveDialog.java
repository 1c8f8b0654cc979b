/*
 * Tells the user their wealth level is below the level needed for private messages and offers to
 * open the given account's live room instead. Quit only dismisses. Confirm starts the live play
 * screen and then dismisses.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.LivePlayActivity;

import org.calmedex.common.BaseDialog;

public class ChatToLiveDialog extends BaseDialog {
    public ChatToLiveDialog(Context context,String account,String canSiliaolevel) {
        super(context, R.style.alert_dialog);
        this.account=account;
        this.canSiliaolevel=canSiliaolevel;
    }
    private String account;
    private String canSiliaolevel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_chat_to_live);
        TextView tv=findViewById(R.id.tv_msg);
        // canSiliaolevel is inserted as the required level in the message through the %s
        // placeholder.
        tv.setText(String.format("您的财富等级未达到%s级，不能进行私信，您可以进入直播间聊天互动，是否进入直播间?",canSiliaolevel));
        findViewById(R.id.tv_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches from the current top activity, not the dialog's context, passing the
                // account and null as the third argument.
                LivePlayActivity.start(ActivityUtils.getTopActivity(),account,null);
                dismiss();
            }
        });
    }
}
