/*
 * Tests of the 僵尸围城 game in the room. Each test opens map type 1 and picks a map by index: 0 is
 * 废弃城市, 1 is 死亡长廊. The backend's zombieUserMaps table is read for the zombies' real blood and
 * death. The tests cover paid hits until a kill drops a gift, a hit refused for lack of coins, a
 * rank award claimed only once, a level reward and auto attack stopping itself. Balances start at
 * 1000, so each expected figure below is 1000 plus or minus what the test did.
 */
package com.yb.game.zombies;

import com.ralrinia.doumao.Session;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yb.game.GameRoom;
import com.yb.game.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 114: zombie siege — a map battle: each hit costs coins and takes the blood the backend drew; a kill drops a gift; the rank award. */
@RunWith(RobolectricTestRunner.class)
public class ZombiesViewTest {

    private Activity act;
    private View root;

    @Before
    public void setUp() {
        act = GameRoom.enter();
        root = GameRoom.root(GameRoom.open(act, "僵尸围城"));
        GameRoom.until(() -> root.findViewById(R.id.fl_type1) != null);
    }

    @After
    public void tearDown() {
        GameRoom.leave();
    }

    /**
     * Read anew on every call, so each check sees the backend's latest blood.
     */
    private JSONObject firstZombie() {
        return GameRoom.backend.table("zombieUserMaps").optJSONObject(0).optJSONArray("zombieList").optJSONObject(0);
    }

    @Test
    public void mapBattleHitsUntilTheZombieDropsItsGift() throws Exception {
        root.findViewById(R.id.fl_type1).performClick();
        // Two children means both maps have loaded.
        GameRoom.until(() -> ((ViewGroup) root.findViewById(R.id.ll_map)).getChildCount() == 2);
        ((ViewGroup) root.findViewById(R.id.ll_map)).getChildAt(0).performClick();      // 废弃城市
        View boss = root.findViewById(R.id.zi_boss1);
        // Full blood is 60, so the boss view must show "60/60" before the first hit.
        GameRoom.until(() -> Session.shows(boss, "小僵尸") && Session.shows(boss, "60/60"));

        int hits = 0;
        JSONObject me = GameRoom.backend.find("users", "userId", "10001");
        // Each pass taps once, waits for the backend blood to drop, and counts the hit.
        while (firstZombie().getInt("isDie") == 0) {
            int before = firstZombie().getInt("zombieBloodNow");
            boss.findViewById(R.id.iv_pic).performClick();
            GameRoom.until(() -> firstZombie().optInt("zombieBloodNow") < before);
            hits++;
            int now = firstZombie().getInt("zombieBloodNow");
            // The blood text is only awaited while the zombie lives, since a kill changes what the
            // boss view shows.
            if (now > 0) GameRoom.until(() -> Session.shows(boss, now + "/60"));
            GameRoom.until(() -> Session.shows(root.findViewById(R.id.tv_money), me.optString("userMoney")));
            // Without this pause the next tap would fall inside the debounce and be ignored, and
            // the loop would wait forever.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);                       // the tap debounce
        }
        // Each hit costs 10; for example, 6 hits leave 1000 - 60 = 940.
        assertEquals(String.valueOf(1000 - 10 * hits), me.getString("userMoney"));
        JSONArray drops = GameRoom.backend.table("zombieGameList");
        // One kill gives exactly one drop row.
        assertEquals(1, drops.length());
        String gift = drops.getJSONObject(0).getJSONObject("giftList").getString("giftName");
        GameRoom.until(() -> Session.shows(boss, gift + "X1"));
        assertTrue(GameRoom.backend.table("bag").toString().contains(gift));
    }

    @Test
    public void hitWithoutCoinsIsRefused() throws Exception {
        // 5 is below the 10 a hit costs.
        GameRoom.backend.find("users", "userId", "10001").put("userMoney", "5");
        root.findViewById(R.id.fl_type1).performClick();
        GameRoom.until(() -> ((ViewGroup) root.findViewById(R.id.ll_map)).getChildCount() == 2);
        ((ViewGroup) root.findViewById(R.id.ll_map)).getChildAt(0).performClick();
        View boss = root.findViewById(R.id.zi_boss1);
        GameRoom.until(() -> Session.shows(boss, "60/60"));
        boss.findViewById(R.id.iv_pic).performClick();
        GameRoom.until(() -> "猫粮不足".equals(Session.toast()));
        // The refused hit leaves the zombie at full blood.
        assertEquals(60, firstZombie().getInt("zombieBloodNow"));
    }

    @Test
    public void lastPeriodRankAwardIsPaidOnce() throws Exception {
        root.findViewById(R.id.fl_type1).performClick();
        GameRoom.until(() -> ((ViewGroup) root.findViewById(R.id.ll_map)).getChildCount() == 2);
        ((ViewGroup) root.findViewById(R.id.ll_map)).getChildAt(1).performClick();      // 死亡长廊
        JSONObject me = GameRoom.backend.find("users", "userId", "10001");
        Dialog rank = null;
        // A second claim on an award already taken must not pay again.
        for (int i = 0; i < 2; i++) { // opened again, the rank shows the award taken and a tap claims nothing
            GameRoom.until(() -> root.findViewById(R.id.rank) != null);
            root.findViewById(R.id.rank).performClick();
            // shown is a separate local because rank is reassigned, and the lambda below needs a
            // variable that never changes.
            Dialog shown = rank = ShadowDialog.getLatestDialog();
            rank.findViewById(R.id.tab2).performClick();
            GameRoom.until(() -> Session.shows(shown.findViewById(R.id.self), "上期层数:1层  第1名"));
            rank.findViewById(R.id.gift).performClick();
            // 1000 + 350. On the second pass this holds at once, so the real check of a single
            // payment is the one after the pause below.
            GameRoom.until(() -> "1350".equals(me.optString("userMoney")));
            rank.dismiss();
        }
        // Gives a second claim, if one was sent, time to reach the backend before the balance is
        // checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1350", me.getString("userMoney"));
        ImageView gift = rank.findViewById(R.id.gift);
        assertEquals(R.drawable.btn_z_rank_reward_nor, Shadows.shadowOf(gift.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void levelRewardIsClaimedOncePassed() throws Exception {
        root.findViewById(R.id.fl_type1).performClick();
        GameRoom.until(() -> ((ViewGroup) root.findViewById(R.id.ll_map)).getChildCount() == 2);
        ((ViewGroup) root.findViewById(R.id.ll_map)).getChildAt(1).performClick();      // 死亡长廊
        // The map 2 row only exists once opening 死亡长廊 has created it, so the test waits for it
        // before editing.
        GameRoom.until(() -> GameRoom.backend.table("zombieUserMaps").toString().contains("\"baseGameMapId\":\"2\""));
        JSONArray maps = GameRoom.backend.table("zombieUserMaps");
        // Setting level 2 on map 2 makes the 第1层 reward claimable.
        for (int i = 0; i < maps.length(); i++) if (maps.getJSONObject(i).optString("baseGameMapId").equals("2")) maps.getJSONObject(i).put("level", 2);
        root.findViewById(R.id.reward).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ZLevelRewardDialog);
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        GameRoom.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        View row = Session.row(rv, 0);
        assertTrue(Session.shows(row, "死亡长廊达到第1层"));
        row.findViewById(R.id.get).performClick();
        JSONObject me = GameRoom.backend.find("users", "userId", "10001");
        // 1000 + 50 from the level reward.
        GameRoom.until(() -> me.optString("userMoney").equals("1050"));
    }

    /** Auto attack on 废弃城市 with its three shown zombies dead (a fourth still alive) switches itself off; no hit is paid. */
    @Test
    public void autoAttackWithTheShownZombiesDeadSwitchesOff() throws Exception {
        // Copies the first zombie through its text, so the new row is a separate object with key
        // 1_1_3. The first three are then marked dead, while the new fourth one stays alive.
        JSONArray zombies = GameRoom.backend.table("zombieUserMaps").getJSONObject(0).getJSONArray("zombieList");
        zombies.put(new JSONObject(zombies.getJSONObject(0).toString()).put("gameListKey", "1_1_3"));
        for (int i = 0; i < 3; i++) zombies.getJSONObject(i).put("zombieBloodNow", 0).put("isDie", 1);
        // The game is reopened so it reloads the edited zombie list.
        root.findViewById(R.id.iv_dismiss).performClick();                               // closed and opened again
        root = GameRoom.root(GameRoom.open(act, "僵尸围城"));
        GameRoom.until(() -> root.findViewById(R.id.fl_type1) != null);
        root.findViewById(R.id.fl_type1).performClick();
        GameRoom.until(() -> ((ViewGroup) root.findViewById(R.id.ll_map)).getChildCount() == 2);
        ((ViewGroup) root.findViewById(R.id.ll_map)).getChildAt(0).performClick();      // 废弃城市
        // boss3's gift panel only shows once the altered list is loaded, so auto attack is tapped
        // after that.
        GameRoom.until(() -> root.findViewById(R.id.zi_boss3) != null
                && root.findViewById(R.id.zi_boss3).findViewById(R.id.cl_gift).getVisibility() == View.VISIBLE);

        ImageView auto = root.findViewById(R.id.iv_auto);
        auto.performClick();
        Session.quiet();
        // The icon goes back to ic_z_auto_attack, and the untouched balance shows no hit was paid.
        assertEquals(R.drawable.ic_z_auto_attack, Shadows.shadowOf(auto.getDrawable()).getCreatedFromResId());
        assertEquals("1000", GameRoom.backend.find("users", "userId", "10001").getString("userMoney"));
    }
}
