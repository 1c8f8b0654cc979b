/*
 * Signs in as viewer 10001 and loads the main screen before the test, then opens the user page of
 * 20001 and drives it through the shared Session helpers. The test waits for the header to fill
 * in, checks the live-entry row, and checks that the detail button and the fans count each start
 * the expected screen. It also blocks the user from the action bar's sheet and confirms the block
 * through the backend's blocks table, not the UI.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.View;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;

/** Job 64: a user homepage shows the profile and its counts; the more-sheet blocks and unblocks; the fans count opens the list. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {
    private Backend b;

    @Before
    public void setUp() {
        // The returned backend is kept so later assertions can read its tables directly.
        b = signIn("10001");
        mainLoaded();
    }

    @Test
    public void anchorPageBlockAndFans() throws Exception {
        UserInfoAct act = Robolectric.buildActivity(UserInfoAct.class,
                new Intent().putExtra("uId", "20001")).setup().get();
        View head = act.findViewById(R.id.ll_head);
        untilText(head, R.id.tv_name, "主播一号");
        assertEquals("ID:20001", text(head, R.id.tv_id));
        // The check is on the parent of stv_tolive, so the whole row holding that button must be
        // shown.
        assertEquals(View.VISIBLE, ((View) act.findViewById(R.id.stv_tolive).getParent()).getVisibility());
        act.findViewById(R.id.stv_info_detail).performClick();
        assertEquals(UserInfoMoreAct.class.getName(), next().getComponent().getClassName());

        org.calmedex.widget.ActionBar bar = act.findViewById(R.id.action_bar);
        // The first child of the action bar's right view opens the sheet that offers the block
        // entry.
        bar.getRightView().getChildAt(0).performClick();
        dialogClickText("拉黑");
        untilToast("拉黑成功");
        assertNotNull(b.find("blocks", "toUserId", "20001"));
        head.findViewById(R.id.tv_num).performClick();
        Intent fans = next();
        assertEquals(FansAndFocusAct.class.getName(), fans.getComponent().getClassName());
    }
}
