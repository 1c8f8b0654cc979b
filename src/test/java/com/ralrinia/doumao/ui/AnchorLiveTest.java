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

import static com.ralrinia.doumao.AnchorSteps.opened;
import static com.ralrinia.doumao.AnchorSteps.tap;
import static com.ralrinia.doumao.AnchorSteps.until;
import static com.ralrinia.doumao.AnchorSteps.untilShown;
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
        AnchorSteps.startLiveBlAnsweredAsStartLive();
    }

    /** From the anchor home's 开播 button to the live screen. */
    static AnchorLiveAct openLive() {
        AnchorFamilyAct home = Robolectric.buildActivity(AnchorFamilyAct.class).setup().get();
        home.findViewById(R.id.bt_to_live).performClick();
        return opened(AnchorLiveAct.class);
    }

    /** Starts the broadcast and waits until the live overlay replaced the prepare screen. */
    static AnchorLiveAct goLive() {
        AnchorLiveAct live = openLive();
        View screen = live.getWindow().getDecorView();
        until(() -> Backend.get().find("users", "userId", "20001").optLong("liveStartMillis") == 0);
        live.findViewById(R.id.iv_start).performClick();
        until(() -> screen.findViewById(R.id.iv_more) != null && screen.findViewById(R.id.iv_more).isShown());
        return live;
    }

    @Test
    public void anchorGoesLiveWithBeautyAndEndsWithASummary() throws Exception {
        AnchorLiveAct live = openLive();
        live.findViewById(R.id.iv_beauty).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.beautyView).getVisibility());
        live.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.GONE, live.findViewById(R.id.beautyView).getVisibility());
        live.findViewById(R.id.iv_camera).performClick();
        live.findViewById(R.id.iv_start).performClick();
        View screen = live.getWindow().getDecorView();
        until(() -> screen.findViewById(R.id.iv_more) != null && screen.findViewById(R.id.iv_more).isShown());
        JSONObject me = b.find("users", "userId", "20001");
        assertEquals(1, me.getInt("isZhibo"));
        assertTrue(me.getLong("liveStartMillis") > 0);

        screen.findViewById(R.id.ll_fun).findViewById(R.id.iv_close).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AnchorLiveEndAct end = opened(AnchorLiveEndAct.class);
        untilShown(end.getWindow().getDecorView(), "直播时长:");
        assertEquals(0, me.getInt("isZhibo"));
        assertEquals(2, b.table("liveTimes").length());
    }

    @Test
    public void withoutAnApprovedCoverTheAnchorIsSentToTheAlbum() throws Exception {
        b.find("albums", "userAlbumId", "1").put("userAlbumStatus", 1); // the only cover is back under review
        AnchorLiveAct live = openLive();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        opened(AnchorAlbumAct.class);
        assertTrue(live.isFinishing());
        assertEquals(0, b.find("users", "userId", "20001").optLong("liveStartMillis"));
    }
}
