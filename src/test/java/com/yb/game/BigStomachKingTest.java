/*
 * Tests of the 大胃王 game, opened as a dialog in room r20001 for viewer 10001 through GameRoom.
 * GameRoom also steps the Rx clock while waiting. setUp waits for the cat grid, and tearDown
 * closes the host activity and resets Rx. One test exchanges coins for carrots and bets 100 on cat
 * 3. GameActions.drawBsk then draws the round, whose push reaches the dialog through GameRoom's
 * room observer, and the test checks the result dialog, the carrots and the history. The other
 * test checks that a bet above the carrots owned is refused and not recorded.
 */
package com.yb.game;

import com.ralrinia.doumao.Session;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.GameActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 113: Big Stomach King — coins exchanged for carrots, a bet on a cat, the round drawn by the backend and pushed
 * to the room (state 3), the result and the history of carrots.
 */
@RunWith(RobolectricTestRunner.class)
public class BigStomachKingTest {

    /**
     * Index 0 is empty so a drawn number from 1 to 6 indexes the name directly; 3 gives 嘻哈猫.
     */
    private static final String[] CATS = {"", "族长猫", "暖心猫", "嘻哈猫", "自拍猫", "机器猫", "大黑猫"};
    private Activity act;
    private View root;

    @Before
    public void setUp() {
        act = GameRoom.enter();
        root = GameRoom.root(GameRoom.open(act, "大胃王"));
        GameRoom.until(() -> root.findViewById(R.id.ll_buy_content) != null);
    }

    @After
    public void tearDown() {
        GameRoom.leave();
    }

    /**
     * Cats sit in rows of three. Cat 3 is row (3-1)/3 = 0, column (3-1)%3 = 2; cat 4 is row 1,
     * column 0. amountButton indexes the stake buttons: 2 stakes 100 and 3 stakes 1000, as the
     * calls below note.
     */
    private void bet(int cat, int amountButton) {
        ViewGroup rows = root.findViewById(R.id.ll_buy_content);
        ((ViewGroup) rows.getChildAt((cat - 1) / 3)).getChildAt((cat - 1) % 3).performClick();
        ((ViewGroup) root.findViewById(R.id.ll_content)).getChildAt(amountButton).performClick();
    }

    @Test
    public void betOnACatIsPaidByTheDrawnResult() throws Exception {
        root.findViewById(R.id.iv_exchange).performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.bsk_exchange_input)).setText("100");
        exchange.findViewById(R.id.bsk_exchange_submit).performClick();
        // The exchange dialog must close and the new balance show before betting, or the bet would
        // find no carrots.
        GameRoom.until(() -> !exchange.isShowing() && Session.shows(root, "1000"));   // 100 coins = 1000 carrots

        bet(3, 2);                                                                       // 100 carrots on 嘻哈猫
        JSONObject me = GameRoom.backend.find("users", "userId", "10001");
        // 1000 carrots less the 100 staked. The 900 in userMoney is what is left of the coins
        // after 100 were exchanged.
        GameRoom.until(() -> "900".equals(me.optString("userCarrot")));
        assertEquals("900", me.getString("userMoney"));
        // the bet's answer shows the stake on the cat; a round drawn before it arrives would find no stake
        ViewGroup cat3 = (ViewGroup) ((ViewGroup) ((ViewGroup) root.findViewById(R.id.ll_buy_content)).getChildAt(0)).getChildAt(2);
        // The stake text is the fourth child of the cat cell's second child.
        GameRoom.until(() -> "100".equals(((android.widget.TextView) ((ViewGroup) cat3.getChildAt(1)).getChildAt(3)).getText().toString()));

        JSONObject round = GameActions.drawBsk(GameRoom.backend);                        // the round's betting time is up
        int winner = round.getJSONObject("detail").getInt("rabbit");
        // The payout is truncated to int. If bili were "2.5" and cat 3 won, won = 250; any other
        // winner gives 0.
        int won = winner == 3 ? (int) (100 * Double.parseDouble(round.getJSONObject("detail").getString("bili"))) : 0;
        // The result dialog only appears after the room push is handled, which needs the clock
        // steps that until makes.
        GameRoom.until(() -> ShadowDialog.getLatestDialog() instanceof BigStomachResultDialog);
        View result = GameRoom.root(ShadowDialog.getLatestDialog());
        assertTrue(Session.shows(result, "本局冠军：" + CATS[winner]));
        assertTrue(Session.shows(result, won > 0 ? "恭喜获得：" + won : "很遗憾，本局未中奖"));
        assertEquals(900 + won, me.getInt("userCarrot"));

        root.findViewById(R.id.iv_history).performClick();
        View history = GameRoom.root(ShadowDialog.getLatestDialog());
        GameRoom.until(() -> Session.shows(history, "支出:100") && Session.shows(history, "大胃王比赛下注"));
    }

    @Test
    public void betAboveTheCarrotsIsRefused() throws Exception {
        // Cat 1 is row 0, column 0. No exchange ran in this test, so the 1000 stake exceeds the
        // carrots owned.
        bet(1, 3);                                                                       // 1000 carrots, none owned
        GameRoom.until(() -> "胡萝卜不足".equals(Session.toast()));
        // The empty bets array of the shared round shows the refused bet was never stored.
        assertEquals(0, GameRoom.backend.find("bskRounds", "anchorId", "all").getJSONArray("bets").length());
    }
}
