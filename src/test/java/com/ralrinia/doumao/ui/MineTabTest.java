/*
 * Opens the Mine tab of MainAct for user 10001 after adding one follower and three unseen messages
 * in the backend. It then checks the header's name, ID, fan count, noble label and unread badge.
 * Tapping the copy icon must put the bare ID on the clipboard and show a toast.
 */
package com.ralrinia.doumao.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.calmedex.widget.MenuLayout;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.ralrinia.doumao.Session.text;
import static com.ralrinia.doumao.Session.until;
import static com.ralrinia.doumao.Session.signIn;
import static com.ralrinia.doumao.Session.untilText;
import static org.junit.Assert.assertEquals;

/** Job 63: the Mine tab shows balance, counts, noble state and the unread badge; the ID can be copied. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private Backend b;

    @Before
    public void setUp() {
        b = signIn("10001");
    }

    @Test
    public void mineTabShowsAccount() throws Exception {
        // A follow from 10201 to 10001, so the fan count shown is 1.
        b.table("follows").put(new JSONObject().put("userId", "10201").put("followId", "10001"));
        // Three unseen messages, which the red badge must show.
        b.find("users", "userId", "10001").put("messageNoSeeCount", 3);
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        ((MenuLayout) act.findViewById(R.id.menu)).setIndex(3);
        View root = act.findViewById(R.id.cl_top);
        untilText(root, R.id.tv_name, "小猫");
        // The ID is shown with an ID: prefix but copied without it, as the clipboard check below
        // shows.
        assertEquals("ID:10001", text(root, R.id.tv_id));
        assertEquals("1", text(root, R.id.tv_fans));
        // This user has no noble title, so the noble view shows the open label.
        assertEquals("开通贵族", text(root, R.id.iv_noble));
        // The badge sits outside cl_top, so it is looked up from the window's decor view.
        untilText(act.getWindow().getDecorView(), R.id.stv_red, "3");
        root.findViewById(R.id.iv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()));
        Session.untilToast("复制成功！");
    }
}
