package com.ralrinia.doumao.ui;

import android.view.View;

import com.ralrinia.doumao.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 88: the platform boards — income, contribution and family — computed from the gifts given. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Before
    public void setUp() throws Exception {
        Backend b = Session.backend();
        Session.signIn("10001");
        // a gift of today: anchor 30002 (of 喵星家族) receives from 30003
        b.table("giftLog").put(new JSONObject().put("fromUserId", "30003").put("toUserId", "30002")
                .put("money", 66).put("time", System.currentTimeMillis()));
    }

    @Test
    public void boardsShowTodaysGiftsThenAllTime() {
        RankAct act = Robolectric.buildActivity(RankAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        Session.until(() -> Session.find(root, "喵星主播") != null);   // 收益榜, 日榜
        assertNull(Session.find(root, "主播一号"));                                 // only an older gift
        assertTrue(Session.find(root, "想入家族的小白") != null);                   // 富豪榜 (page kept alive)
        assertTrue(Session.find(root, "喵星家族") != null);                         // 家族榜
        Session.find(root, "总榜").performClick();
        Session.until(() -> Session.find(root, "主播一号") != null);
    }
}
