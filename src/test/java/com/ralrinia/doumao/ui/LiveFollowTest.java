/*
 * Checks following from inside a room. Viewer 10001 taps iv_focus and the test polls the backend's
 * follow relation until it holds. A second tap must clear it, and the activity must still be
 * running.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 22: follow the anchor from the room; a second tap unfollows. */
@RunWith(RobolectricTestRunner.class)
public class LiveFollowTest {

    @Test
    public void followsTheAnchor() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.iv_focus).performClick();
        Session.until(() -> backend.HomeActions.isFollowing(b, "10001", LiveRoom.ANCHOR));
        // Drains pending work after the follow is recorded, before the second tap.
        Session.quiet();
        act.findViewById(R.id.iv_focus).performClick();
        Session.until(() -> !backend.HomeActions.isFollowing(b, "10001", LiveRoom.ANCHOR));
        assertFalse(act.isFinishing());
    }
}
