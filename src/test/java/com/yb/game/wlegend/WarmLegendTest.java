package com.yb.game.wlegend;

import com.ralrinia.doumao.Session;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * Job 115: warring-states legend — resources downloaded and unpacked, a card picked for the one-slot map, the
 * ticket paid, the backend pairs the player with the one waiting and plays the cards, the match is pushed to the
 * room and the battle ends on the result the backend stored.
 */
@RunWith(RobolectricTestRunner.class)
public class WarmLegendTest {

    private Activity act;
    private View root;

    @Before
    public void setUp() {
        act = GameRoom.enter();
        root = GameRoom.root(GameRoom.open(act, "战国风云"));
        GameRoom.until(() -> root.findViewById(R.id.giv_into) != null && root.findViewById(R.id.giv_into).isShown());
        root.findViewById(R.id.giv_into).performClick();
    }

    @After
    public void tearDown() {
        GameRoom.leave();
    }

    /** The top layer the game stacked into its content frame. */
    private View top() {
        ViewGroup content = root.findViewById(R.id.fl_content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private void pickWarriorAndEnter() {
        root.findViewById(R.id.iv_map2).performClick();                              // 银杏山谷: one card
        ((ViewGroup) top().findViewById(R.id.ll_sel_role)).getChildAt(0).performClick();
        GameRoom.until(() -> Session.shows(top(), "1张"));
        top().findViewById(R.id.tv_cl_num).performClick();                           // the warrior card
        top().findViewById(R.id.iv_into).performClick();
        GameRoom.until(() -> top().findViewById(R.id.iv_ok) != null);
        top().findViewById(R.id.iv_ok).performClick();                               // pay the ticket
    }

    @Test
    public void matchIsPlayedByTheBackendAndShowsItsResult() throws Exception {
        pickWarriorAndEnter();
        GameRoom.until(() -> top().findViewById(R.id.tv_msg) != null);
        JSONArray log = GameRoom.backend.table("legendLog");
        assertEquals(2, log.length());
        JSONObject mine = log.getJSONObject(0);
        assertEquals("10001", mine.getString("userId"));
        assertEquals("1", mine.getString("gameResult"));                             // warrior beats the waiting assassin
        assertTrue(Session.shows(top(), "恭喜您在本场对战中获得胜利"));
        assertEquals("900", GameRoom.backend.find("users", "userId", "10001").getString("userMoney"));
        assertEquals(0, GameRoom.backend.find("legendCards", "userId", "10001").getInt("1"));
        assertEquals(0, GameRoom.backend.table("legendQueue").length());
    }

    @Test
    public void ticketAboveTheBalanceAsksToTopUp() throws Exception {
        GameRoom.backend.find("users", "userId", "10001").put("userMoney", "20");
        pickWarriorAndEnter();
        GameRoom.until(() -> Session.shows(top(), "余额不足是否请前去充值"));
        assertEquals(1, GameRoom.backend.table("legendQueue").length());
        assertEquals(0, GameRoom.backend.table("legendLog").length());
    }

    /** A hero card from 我的卡片: 技能 opens the note on the skill panel with the skill's text, 属性 on the info picture. */
    @Test
    public void heroCardShowsItsSkillsAndInfo() {
        root.findViewById(R.id.iv_home_btn2).performClick();
        GameRoom.until(() -> top().findViewById(R.id.iv_hero) != null);
        top().findViewById(R.id.iv_hero).performClick();
        GameRoom.until(() -> top().findViewById(R.id.iv_btn2) != null);
        View hero = top();
        hero.findViewById(R.id.iv_btn2).performClick();
        assertEquals(View.VISIBLE, hero.findViewById(R.id.cl_note).getVisibility());
        assertEquals(View.VISIBLE, hero.findViewById(R.id.cl_jn).getVisibility());
        assertTrue(((TextView) hero.findViewById(R.id.tv_info)).getText().length() > 0);
        hero.findViewById(R.id.iv_btn1).performClick();
        assertEquals(View.GONE, hero.findViewById(R.id.cl_jn).getVisibility());
        assertEquals(View.VISIBLE, hero.findViewById(R.id.iv_info).getVisibility());
    }
}
