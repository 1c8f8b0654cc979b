package com.ralrinia.doumao.ui;

import android.Manifest;
import android.view.View;

import com.ralrinia.doumao.AnchorSteps;
import com.ralrinia.doumao.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.ralrinia.doumao.Session.open;
import static com.ralrinia.doumao.Session.tap;
import static com.ralrinia.doumao.Session.until;
import static com.ralrinia.doumao.Session.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 52: the anchor goes live from the anchor home (cover, beauty, flip), ends the live and sees the summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AnchorLiveTest {
    private Backend b;

    @Before
    public void setUp() {
        b = AnchorSteps.signIn("20001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** From the anchor home's 开播 button to the live screen. */
    static AnchorLiveAct openLive() {
        AnchorFamilyAct home = Robolectric.buildActivity(AnchorFamilyAct.class).setup().get();
        home.findViewById(R.id.bt_to_live).performClick();
        return open(AnchorLiveAct.class);
    }

    /** Waits for the start check's answer (start is refused until then): it loads the default cover into the slot. */
    static void startCheckAnswered(AnchorLiveAct live) {
        View cover = live.findViewById(R.id.iv_pic);
        until(() -> cover.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
    }

    /** Starts the broadcast and waits until the live overlay replaced the prepare screen. */
    static AnchorLiveAct goLive() {
        AnchorLiveAct live = openLive();
        View screen = live.getWindow().getDecorView();
        startCheckAnswered(live);
        live.findViewById(R.id.iv_start).performClick();
        until(() -> screen.findViewById(R.id.iv_more) != null && screen.findViewById(R.id.iv_more).isShown());
        return live;
    }

    /** Job 42 on the anchor's side: going live during the new-year contest shows the anchor's own standing. */
    @Test
    public void goingLiveDuringTheContestShowsTheStanding() throws Exception {
        JSONObject nian = b.find("events", "eventId", "nian1");
        nian.getJSONArray("anchors").put("20001");
        nian.getJSONObject("groups").put("20001", "歌手组");
        backend.EventActions.nianStart(b, "nian1", 3600);
        b.table("giftLog").put(new JSONObject().put("fromUserId", "10001").put("toUserId", "20001").put("money", 300)
                .put("time", System.currentTimeMillis()));
        AnchorLiveAct live = goLive();
        untilShown(live.findViewById(R.id.yav), "星光值:300");
    }

    @Test
    public void anchorGoesLiveWithBeautyAndEndsWithASummary() throws Exception {
        AnchorLiveAct live = openLive();
        live.findViewById(R.id.iv_beauty).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.beautyView).getVisibility());
        live.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.GONE, live.findViewById(R.id.beautyView).getVisibility());
        live.findViewById(R.id.iv_camera).performClick();
        startCheckAnswered(live);
        live.findViewById(R.id.iv_start).performClick();
        View screen = live.getWindow().getDecorView();
        until(() -> screen.findViewById(R.id.iv_more) != null && screen.findViewById(R.id.iv_more).isShown());
        JSONObject me = b.find("users", "userId", "20001");
        assertEquals("2", me.getString("isZhibo")); // live, as the home lists read it
        assertTrue(me.getLong("liveStartMillis") > 0);
        for (String viewer : new String[]{"10001", "10102", "10201"}) // three viewers come in, from their phones
            assertEquals(1, AnchorSteps.call(viewer, "Live/intoRoom", "userId", "20001").getInt("status"));

        screen.findViewById(R.id.ll_fun).findViewById(R.id.iv_close).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AnchorLiveEndAct end = open(AnchorLiveEndAct.class);
        untilShown(end.getWindow().getDecorView(), "直播时长:");
        assertEquals("3", com.ralrinia.doumao.Session.text(end.getWindow().getDecorView(), R.id.tv_persion));
        assertEquals("1", me.getString("isZhibo"));
        assertEquals(2, b.table("liveTimes").length());
    }

    @Test
    public void withoutAnApprovedCoverTheAnchorIsSentToTheAlbum() throws Exception {
        b.find("albums", "userAlbumId", "1").put("userAlbumStatus", 1); // the only cover is back under review
        AnchorLiveAct live = openLive();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        open(AnchorAlbumAct.class);
        assertTrue(live.isFinishing());
        assertEquals(0, b.find("users", "userId", "20001").optLong("liveStartMillis"));
    }
}
