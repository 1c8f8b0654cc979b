/*
 * Signs in as 10001 and marks today in signDays before each test, so the daily sign-in task is
 * claimable. It then stores the base info and enters the anchor's room. open taps the room's task
 * button and waits until the sheet lists its rows, and state reads a task's status label. The
 * tests check the diamond total and the task states, then claim the sign-in reward. They check
 * that a second sheet left showing the old state cannot claim the reward again, and that three
 * minutes in the room record progress for the watch task.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.LivePlayActivity;
import com.ralrinia.doumao.ui.LiveRoom;
import com.ralrinia.doumao.Session;


import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.ralrinia.doumao.Session.row;
import static com.ralrinia.doumao.Session.exact;
import static com.ralrinia.doumao.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 102: the task sheet (opened from a live room) lists daily and newbie tasks with their progress; watching a
 * live room reports progress; a finished task's reward is claimed once.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private Backend b;
    private LivePlayActivity room;

    @Before
    public void setUp() throws Exception {
        b = LiveRoom.signIn("10001");
        // The date is formatted as yyyy-MM-dd with a fixed locale, and signDays must hold it for
        // the sign-in tasks to read as claimable.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        b.find("users", "userId", "10001").put("signDays", new JSONArray().put(today));
        Session.storeBaseInfo(b, "10001");
        room = LiveRoom.enter(LiveRoom.ANCHOR);
    }

    private TaskDialog open() {
        synchronized (b) { // the list answers after the sheet's first layout, as on a device
            room.findViewById(R.id.iv_task).performClick();
            // The 100 ms idle inside the block lets the sheet lay out before the list answer
            // comes.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        TaskDialog d = (TaskDialog) ShadowDialog.getLatestDialog();
        View sheet = d.getWindow().getDecorView();
        // The three rows come from both task groups, so both must have loaded before states are
        // read.
        until(() -> row(sheet, "每日签到") != null && row(sheet, "直播间发言") != null && row(sheet, "首次签到") != null);
        return d;
    }

    private static String state(Dialog d, String task) {
        // The row is found by the task's title and its status comes from tv_state.
        return ((TextView) row(d.getWindow().getDecorView(), task).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void listsProgressAndClaimsReward() throws Exception {
        TaskDialog d = open();
        assertEquals("50", ((TextView) d.findViewById(R.id.stv_zhuan)).getText().toString());
        assertEquals("待领取", state(d, "每日签到"));
        assertEquals("未完成", state(d, "观看直播3分钟"));
        assertEquals("待领取", state(d, "首次签到"));

        row(d.getWindow().getDecorView(), "每日签到").findViewById(R.id.tv_state).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof TaskOpenDialog);
        assertTrue(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "钻石X5") != null);
        // The claim adds the 5-diamond reward, so the total goes from 50 to 55 in the sheet and in
        // the backend.
        assertEquals("55", ((TextView) d.findViewById(R.id.stv_zhuan)).getText().toString());
        assertEquals("已完成", state(d, "每日签到"));
        assertEquals("55", b.find("users", "userId", "10001").getString("userDiamond"));
    }

    @Test
    public void rewardIsClaimedOnce() throws Exception {
        // Both sheets are opened before any claim, so the second one still shows the sign-in task
        // as claimable.
        TaskDialog first = open(), second = open();
        row(first.getWindow().getDecorView(), "每日签到").findViewById(R.id.tv_state).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof TaskOpenDialog);
        View stale = row(second.getWindow().getDecorView(), "每日签到").findViewById(R.id.tv_state);
        stale.performClick();
        until(() -> "奖励已领取".equals(Session.toast()));
        // The refused claim leaves the stale label as it was and the diamonds stay at 55.
        assertEquals("待领取", ((TextView) stale).getText().toString());
        assertEquals("55", b.find("users", "userId", "10001").getString("userDiamond"));
    }

    @Test
    public void watchingALiveRoomThreeMinutesFinishesTheWatchTask() throws Exception {
        // Moving the main looper forward three minutes runs the room's watch timer, which reports
        // progress.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        until(() -> b.table("taskProgress").length() == 1);
        // Exactly one progress row is written, for task base id 4.
        assertEquals("4", b.table("taskProgress").getJSONObject(0).getString("taskBaseId"));
        TaskDialog d = open();
        assertEquals("待领取", state(d, "观看直播3分钟"));
        assertEquals("待领取", state(d, "首次观看直播"));
        // Watching does not touch the chat task, which stays unfinished.
        assertEquals("未完成", state(d, "直播间发言"));
    }
}
