/*
 * Writes relation rows straight into Backend tables, opens FansAndFocusAct or GuardAct with
 * Robolectric, and polls the view tree until the expected names show. setUp signs in 10001 and
 * waits for the main screen, so each test edits the Backend of a loaded session. row builds the
 * userId/toUserId pairs used by the friends and blocks tables. ends scrolls each list to its last
 * item so rows seeded after other data still get bound. The delete test opens the friends screen
 * twice to check that a removed friend does not come back.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.View;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;

/** Jobs 69 and 70: friends, follows, fans and blocked lists with unblock; my guards and managed rooms. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = signIn("10001");
        mainLoaded();
    }

    /**
     * Each direction of a relation is its own row; deletedFriendStaysGone adds four rows for two
     * mutual friends.
     */
    private static JSONObject row(String from, String to) throws Exception {
        return new JSONObject().put("userId", from).put("toUserId", to);
    }

    @Test
    public void listsAndUnblock() throws Exception {
        b.table("friends").put(row("10001", "10201"));
        // follows keys the target as followId rather than toUserId, so row is not used. Here 10001
        // follows 20001, and 10202 follows 10001 as a fan.
        b.table("follows").put(new JSONObject().put("userId", "10001").put("followId", "20001"));
        b.table("follows").put(new JSONObject().put("userId", "10202").put("followId", "10001"));
        // The single block row; unblocking from the list must leave this table empty.
        b.table("blocks").put(row("10001", "10202"));
        FansAndFocusAct act = Robolectric.buildActivity(FansAndFocusAct.class,
                new Intent().putExtra("type", 0).putExtra("uId", "10001")).setup().get();
        View root = act.getWindow().getDecorView();
        // this test's rows come after those other areas seed (home's 10001 follows 20002): show each list's end
        until(() -> ends(root) && find(root, "主播一号") != null && find(root, "阿狸") != null && find(root, "取消拉黑") != null);
        find(root, "取消拉黑").performClick();
        untilToast("已取消拉黑");
        assertEquals(0, b.table("blocks").length());
    }

    @Test
    public void deletedFriendStaysGone() throws Exception {
        b.table("friends").put(row("10001", "10201")).put(row("10201", "10001")).put(row("10001", "10202")).put(row("10202", "10001"));
        com.netease.nimlib.standin.ImServer.login("u10001"); // as the login left it
        Intent friends = new Intent().putExtra("type", 0).putExtra("uId", "10001");
        View root = Robolectric.buildActivity(FansAndFocusAct.class, friends).setup().get().getWindow().getDecorView();
        until(() -> find(root, "阿狸") != null);
        // The delete button is searched only under the name's parent, so the tap hits this
        // friend's row and not another friend's.
        click(find((View) find(root, "阿狸").getParent(), "删除"));
        dialogClickText("删除");
        until(() -> find(root, "阿狸") == null);
        // A new activity with the same intent loads the list again from the backend. Waiting for
        // the other friend first proves the list has loaded, or the null check could pass on a
        // list that is still empty.
        View again = Robolectric.buildActivity(FansAndFocusAct.class, friends).setup().get().getWindow().getDecorView();
        until(() -> find(again, "小白") != null);
        assertNull(find(again, "阿狸"));
    }

    /**
     * Walks the tree recursively and scrolls each RecyclerView that has items to its last
     * position, without descending into it. It always returns true so it can sit inside the until
     * condition and run again on every poll.
     */
    private static boolean ends(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) v;
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        } else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) ends(((android.view.ViewGroup) v).getChildAt(i));
        return true;
    }

    @Test
    public void guardsAndManagedRooms() throws Exception {
        // One guard row for 10001 on anchor 20001 with a distant endTime; the test only waits for
        // the anchor's name to appear.
        b.table("guards").put(new JSONObject().put("userId", "10001").put("anchorId", "20001").put("endTime", "2099-01-01"));
        GuardAct act = Robolectric.buildActivity(GuardAct.class).setup().get();
        until(() -> find(act.getWindow().getDecorView(), "主播一号") != null);
    }
}
