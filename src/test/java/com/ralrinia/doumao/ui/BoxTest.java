/*
 * Tests the live room's timed box with a TestScheduler installed as RxJava's computation
 * scheduler, so the app's countdown moves only when tick advances it. The task sheet is opened and
 * its first box is checked counting down from 01:00. The backend's start time is then moved back a
 * minute so the server also finds the box due. Claiming it is checked in the dialog labels, the
 * red dot, the diamond balance and the stored row.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.BoxOpenDialog;
import com.ralrinia.doumao.ui.dialog.TaskDialog;
import com.ralrinia.doumao.ui.helper.BoxManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 35: the room's timed online box counts down, then is claimed from the task sheet's box row. */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {
    private final TestScheduler clock = new TestScheduler(); // the app's one-second countdown ticks
    private Backend b;
    private LivePlayActivity act;

    @Before
    public void setUp() throws Exception {
        // Must be set before entering the room, so every countdown the room creates runs on this
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        b = LiveRoom.signIn("10001");
        act = LiveRoom.enter(LiveRoom.ANCHOR);
        Session.until(() -> BoxManager.getInstance().getDatas() != null);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so later tests are not driven by this clock.
        RxJavaPlugins.reset();
    }

    /**
     * Reads the bottom label of the box at index box in the sheet's ll_box row.
     */
    private static String button(Dialog d, int box) {
        View v = ((ViewGroup) d.findViewById(R.id.ll_box)).getChildAt(box);
        return ((TextView) v.findViewById(R.id.stv_bottom)).getText().toString();
    }

    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Runs the main-thread work the ticks released before any label is read.
        Session.quiet();
    }

    @Test
    public void boxCountsDownThenIsClaimed() throws Exception {
        View dot = act.findViewById(R.id.tv_task_red);
        assertEquals(View.GONE, dot.getVisibility());
        // Holding the backend's lock keeps its reply back while the looper runs 100 ms, so the
        // list lays out before its data arrives.
        synchronized (b) { // the sheet's list answers after its first layout, as on a device
            act.findViewById(R.id.iv_task).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Dialog d = Session.dialog();
        assertTrue(d instanceof TaskDialog);
        assertEquals("01:00", button(d, 0));
        assertEquals("稍后", button(d, 1));
        tick(1);
        assertEquals("00:58", button(d, 0));

        // the server's clock runs too: the box became current a minute ago
        JSONObject row = b.find("boxGot", "baseBoxId", "1");
        // Moving start back 60000 ms makes the server treat the box as due once the client's 60
        // extra ticks have run.
        row.put("start", row.getLong("start") - 60_000);
        tick(60);
        assertEquals("领取", button(d, 0));
        Session.until(() -> dot.getVisibility() == View.VISIBLE);
        assertTrue(row.getBoolean("given"));

        ((ViewGroup) d.findViewById(R.id.ll_box)).getChildAt(0).findViewById(R.id.stv_bottom).performClick();
        Session.until(() -> Session.dialog() instanceof BoxOpenDialog);
        assertTrue(Session.texts(Session.dialog().getWindow().getDecorView()).contains("1钻石"));
        assertEquals("已领", button(d, 0));
        // The balance shows 51 both on screen and in the users row, matching the 1钻石 in the open
        // dialog.
        assertEquals("51", ((TextView) d.findViewById(R.id.stv_zhuan)).getText().toString());
        assertEquals("51", b.find("users", "userId", "10001").getString("userDiamond"));
        assertTrue(row.getBoolean("got"));
        tick(1);
        // The second box now counts down, reading 02:58 after one tick.
        assertEquals("02:58", button(d, 1)); // the next box counts down
    }
}
