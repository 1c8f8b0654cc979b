package com.ralrinia.doumao.ui;

import android.view.View;

import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

import static com.ralrinia.doumao.Session.row;
import static com.ralrinia.doumao.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 61: friend requests that reached the viewer are listed; accepting makes a friend, rejecting drops the request. */
@RunWith(RobolectricTestRunner.class)
public class ApplyFriendTest {

    @Test
    public void acceptAndRejectRequests() throws Exception {
        Backend b = Session.signIn("10001");
        ImServer.login("u10001");
        ImServer.receiveFriendRequest("10601", "加个好友");
        ImServer.receiveFriendRequest("20001", "你好");
        // Delivers the queued IM callbacks before any screen is opened.
        ShadowLooper.idleMainLooper();

        MainAct main = Session.tab(3);
        Session.untilText(main.findViewById(R.id.cl_top), R.id.tv_name, "小猫");   // the Mine tab has the user's info
        FansAndFocusAct lists = Session.tapTo(main, R.id.ll_friend, FansAndFocusAct.class);
        ((org.calmedex.widget.ActionBar) lists.findViewById(R.id.action_bar)).getRightView().performClick();
        ApplyFriendAct act = Session.open(ApplyFriendAct.class);
        View root = act.getWindow().getDecorView();
        // Rows are found by sender nickname: 小狗 is the request from 10601 and 主播一号 the one from
        // 20001, as the assertions below pair them.
        until(() -> row(root, "小狗") != null && row(root, "主播一号") != null);
        row(root, "小狗").findViewById(R.id.tv_ok).performClick();
        until(() -> row(root, "小狗") == null);
        assertEquals("已同意对方的好友添加请求！", Session.toast());
        row(root, "主播一号").findViewById(R.id.tv_cancel).performClick();
        until(() -> row(root, "主播一号") == null);

        assertTrue(ImServer.friends.contains("10601"));
        assertFalse(ImServer.friends.contains("20001"));
        assertEquals("10601", b.find("friends", "userId", "10001").getString("toUserId"));
        // Status 1 marks the accepted request and status 2 the rejected one.
        assertEquals(1, b.find("friendApplies", "userId", "10601").getInt("status"));
        assertEquals(2, b.find("friendApplies", "userId", "20001").getInt("status"));
    }
}
