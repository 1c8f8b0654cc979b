/*
 * Builds the follow prompt in code as a 270dp-wide white card with rounded corners: a 60dp round
 * avatar, the anchor's name, a grey note and a pink pill-shaped button. The user given to the
 * constructor fills the avatar and name in onCreate. The click handler reads the listener field
 * only when tapped, so setOnItemClickListener may be called before or after the dialog is shown.
 * Tapping passes that same user to the listener, if one is set, and then dismisses the dialog.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.common.OnItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

/**
 * Prompt shown after watching a while: the anchor's avatar and name with a "关注" button. The
 * button hands the anchor to the listener, which does the follow, and closes the prompt.
 */
public class LiveFocusDialog extends BaseDialog {
    /**
     * May be null; the avatar and name then stay empty, and the button still works and passes null
     * to the listener.
     */
    private LiveUser user;
    private OnItemClickListener<LiveUser> onItemClickListener;

    public LiveFocusDialog(Activity activity, LiveUser user) {
        super(activity, R.style.alert_dialog);
        this.user = user;
    }

    /**
     * Returns the dialog so the call can be chained between construction and show.
     */
    public LiveFocusDialog setOnItemClickListener(OnItemClickListener<LiveUser> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dp15 = SizeUtils.dp2px(15);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp15, dp15, dp15, dp15);
        // Card corners use a 10dp radius.
        root.setBackground(round(Color.WHITE, SizeUtils.dp2px(10)));

        CircleImageView avatar = new CircleImageView(getContext());
        root.addView(avatar, new LinearLayout.LayoutParams(SizeUtils.dp2px(60), SizeUtils.dp2px(60)));
        TextView name = new TextView(getContext());
        name.setTextColor(0xff23262a);
        name.setTextSize(16);
        name.setPadding(0, SizeUtils.dp2px(8), 0, 0);
        root.addView(name);
        TextView note = new TextView(getContext());
        note.setTextColor(0xff999999);
        note.setTextSize(13);
        note.setText("喜欢主播就关注一下吧，开播第一时间通知你");
        note.setPadding(0, SizeUtils.dp2px(6), 0, dp15);
        root.addView(note);
        TextView focus = new TextView(getContext());
        focus.setText("关注");
        focus.setTextColor(Color.WHITE);
        focus.setTextSize(15);
        focus.setGravity(Gravity.CENTER);
        // A 20dp radius on the 40dp-tall button is half its height, so both ends are full
        // semicircles.
        focus.setBackground(round(0xffff4a7d, SizeUtils.dp2px(20)));
        root.addView(focus, new LinearLayout.LayoutParams(SizeUtils.dp2px(200), SizeUtils.dp2px(40)));
        // The width is fixed at 270dp whatever the screen; the height wraps the content.
        setContentView(root, new LinearLayout.LayoutParams(SizeUtils.dp2px(270), LinearLayout.LayoutParams.WRAP_CONTENT));

        if (user != null) {
            ImgUtils.Glide(avatar, user.getUserImg());
            name.setText(user.getUserName());
        }
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without it the button only closes the prompt.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(user);
                }
                // Dismisses after the listener returns, whether or not a listener was set.
                dismiss();
            }
        });
    }

    /**
     * Each call creates a new drawable, so the card and the button never share one instance.
     */
    private static GradientDrawable round(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
