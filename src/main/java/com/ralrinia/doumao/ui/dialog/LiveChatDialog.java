/*
 * Builds a white bottom sheet in code: a 45dp title row over a content frame that is half the
 * screen tall, and attachList then fills that frame. attachList looks up the chat list fragment in
 * the host activity's fragment manager under the tag held in TAG. If the fragment is absent, it
 * adds it with an immediate commit, then takes the fragment's view from any parent that holds it
 * and puts it in the frame. If the host is not a FragmentActivity, is finishing, or the fragment
 * has no view, a grey placeholder text is shown instead.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.ChatListFrag;

import org.calmedex.common.BaseDialog;

/**
 * Bottom sheet with the user's private chats (the same list as the "私聊" page of the message
 * centre), opened from a live room without leaving it. The list fragment is added to the
 * activity without a container, and its view is placed in this sheet.
 */
public class LiveChatDialog extends BaseDialog {
    /**
     * Used as the fragment tag, so every dialog opened on the same activity finds and reuses one
     * fragment instead of adding another.
     */
    private static final String TAG = "LiveChatDialog";
    private final Activity act;
    private FrameLayout content;

    public LiveChatDialog(Activity act) {
        super(act, R.style.dialog_d_bottom_anim_style);
        this.act = act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getContext());
        title.setText("私信");
        title.setTextSize(16);
        title.setTextColor(0xff23262a);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(45)));
        content = new FrameLayout(getContext());
        // Height in pixels is half the screen height; the list scrolls inside this fixed frame.
        root.addView(content, new LinearLayout.LayoutParams(-1, ScreenUtils.getScreenHeight() / 2));
        setContentView(root);
        setMatch(Gravity.BOTTOM);
        // Must run after content is assigned, since attachList adds into it.
        attachList();
    }

    private void attachList() {
        View list = null;
        if (act instanceof FragmentActivity && !act.isFinishing()) {
            FragmentManager fm = ((FragmentActivity) act).getSupportFragmentManager();
            // On a second opening the fragment added by the first is found here, and its existing
            // view is moved into the new sheet.
            Fragment fragment = fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = ChatListFrag.getInstance();
                // commitNow runs the add at once, so the fragment's view, if it creates one, can
                // be read on the next line. Allowing state loss lets it run even after the
                // activity has saved its state.
                fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
            list = fragment.getView();
        }
        // Null when the host check failed or the fragment returned no view.
        if (list == null) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无私信");
            empty.setTextColor(0xff999999);
            empty.setGravity(Gravity.CENTER);
            list = empty;
        } else if (list.getParent() instanceof ViewGroup) {
            ((ViewGroup) list.getParent()).removeView(list);
        }
        // A view can have only one parent, so the list was detached above from whatever held it,
        // such as the frame of a sheet opened earlier; otherwise addView would throw
        // IllegalStateException.
        content.addView(list, new FrameLayout.LayoutParams(-1, -1));
    }
}
