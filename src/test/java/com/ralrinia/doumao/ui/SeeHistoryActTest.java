/*
 * Tests of SeeHistoryAct opened from the home tab's history icon, run against the seeded backend
 * as user 10001. The first lists two watch records newest first, follows the anchor in one row,
 * then deletes every record through the action bar and a confirm dialog. The second enters a live
 * room first and checks that this room's record is listed before the seeded ones.
 */
package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.LiveFragment;

import org.calmedex.widget.ActionBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import backend.Backend;
import backend.HomeActions;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.assertEquals;

/** Job 18: watch history from the home tab — newest first, follow from a row, delete all. */
@RunWith(RobolectricTestRunner.class)
public class SeeHistoryActTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = signIn("10001");
    }

    @Test
    public void listFollowAndClear() {
        MainAct main = home();
        fragment(main, LiveFragment.class).getView().findViewById(R.id.ic_history).performClick();
        assertEquals(SeeHistoryAct.class.getName(), next().getComponent().getClassName());

        SeeHistoryAct act = Robolectric.buildActivity(SeeHistoryAct.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        // The seeded backend holds two view records for 10001. They are listed with the later
        // watch time first, and each row shows the anchor, the room title and the time.
        until(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("休息中的猫|休息中的猫的直播间|2024-05-02 21:30:00|",
                "歌神阿杰|歌神阿杰的直播间|2024-05-01 20:00:00|"), rows(rv));

        // Row 1 is the older record, for anchor 20003, and its follow button writes the follow to
        // the backend.
        row(rv, 1).findViewById(R.id.stv_focus).performClick();
        until(() -> HomeActions.isFollowing(backend, "10001", "20003"));
        until(() -> "成功".equals(toast())); // the answer reaches the screen after the state changed

        // The delete-all control is the first child of the action bar's right view. It asks for
        // confirmation, and tv_ok carries out the delete.
        ViewGroup right = ((ActionBar) act.findViewById(R.id.action_bar)).getRightView();
        right.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        // After clearing, the list falls back to a single blank row, and the viewRecords table is
        // empty.
        until(() -> rows(rv).equals(Collections.singletonList("")));
        assertEquals(0, backend.table("viewRecords").length());
    }

    @Test
    public void watchedRoomComesFirst() throws Exception {
        // Entering the room as 10001 adds a third record, and that record must come first in the
        // list.
        LiveRoom.signIn("10001");
        LiveRoom.enter(LiveRoom.ANCHOR);
        MainAct main = home();
        fragment(main, LiveFragment.class).getView().findViewById(R.id.ic_history).performClick();
        SeeHistoryAct act = open(SeeHistoryAct.class);
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        until(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("主播二号", rows(rv).get(0).split("\\|")[0]);
    }
}
