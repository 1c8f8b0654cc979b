/*
 * Tests of the 极速赛车 game in the room. startRace opens the game, waits for the balance, then picks
 * scene 40, a single race and car 2. One test checks the race the backend drew: one stored round,
 * 100 taken from 1000, and the rank and gift count shown. The other sets the balance below a
 * race's cost and checks the refusal, the untouched balance and the way back to the scene choice.
 */
package com.yb.game.rcar;

import com.ralrinia.doumao.Session;
import android.app.Activity;
import android.view.View;

import com.yb.game.GameRoom;
import com.yb.game.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 112: racing car — pick scene and type, bet on a car, race, results as the backend drew them. */
@RunWith(RobolectricTestRunner.class)
public class RacingViewTest {

    /**
     * Index 0 is empty so rank 1 to 4 maps straight to its numeral; rank 2 shows as 第二名.
     */
    private static final String[] RANK = {"", "一", "二", "三", "四"};
    private Activity act;

    @Before
    public void setUp() {
        act = GameRoom.enter();
    }

    @After
    public void tearDown() {
        GameRoom.leave();
    }

    private View startRace(String balance) {
        View root = GameRoom.root(GameRoom.open(act, "极速赛车"));
        // Waiting for the balance text means the game view has loaded before the picks are tapped.
        GameRoom.until(() -> Session.shows(root, balance));
        root.findViewById(R.id.iv_left_sel).performClick();   // scene 40: 100 a race
        root.findViewById(R.id.iv_dc1_sel).performClick();    // one race
        root.findViewById(R.id.ci2).performClick();           // bet on car 2
        return root;
    }

    @Test
    public void singleRaceTakesTheStakeAndShowsTheDrawnRank() throws Exception {
        View root = startRace("1000");
        // cl_gift may not exist yet, so it is null-checked before isShown().
        GameRoom.until(() -> root.findViewById(R.id.cl_gift) != null && root.findViewById(R.id.cl_gift).isShown());

        JSONArray rounds = GameRoom.backend.table("racingRounds");
        assertEquals(1, rounds.length());
        JSONObject round = rounds.getJSONObject(0);
        // The rank expected on screen is the first entry of the drawn round's ranking.
        int rank = round.getJSONArray("ranking").getInt(0);
        // 1000 - 100 for the one race at scene 40.
        assertEquals("900", GameRoom.backend.find("users", "userId", "10001").getString("userMoney"));
        assertTrue(Session.shows(root, "2号车") && Session.shows(root, "第" + RANK[rank] + "名"));
        assertTrue(Session.shows(root, round.getJSONArray("gameGiftList").getJSONObject(0).getString("gameGiftCount") + "个"));
    }

    @Test
    public void raceAboveTheBalanceIsRefused() throws Exception {
        // 50 is below the 100 a race costs at scene 40.
        GameRoom.backend.find("users", "userId", "10001").put("userMoney", "50");
        View root = startRace("50");
        GameRoom.until(() -> "猫粮不足".equals(Session.toast()));
        // No round stored and the balance unchanged show the refusal happened before any charge.
        assertEquals(0, GameRoom.backend.table("racingRounds").length());
        assertEquals("50", GameRoom.backend.find("users", "userId", "10001").getString("userMoney"));
        root.findViewById(R.id.iv_quit).performClick();       // no race running: back to the scene choice
        assertTrue(root.findViewById(R.id.iv_left_sel).isShown());
    }
}
