/*
 * Enters a game room before each test and leaves it after, which keeps GameRoom's static backend
 * and state paired across tests. The first test checks that the list grid shows one item per
 * backend games row. It then checks that tapping a native game closes the list, opens GamePlay,
 * shows the balance, and asks for no unknown path under api1_0_0. The second test checks that a
 * web game starts GamePlayAct and loads its page in the WebView with the signed-in key, the game
 * id and the anchor id in the URL.
 */
package com.ralrinia.doumao.ui.dialog;

import com.ralrinia.doumao.Session;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.GamePlayAct;
import com.yb.game.GameRoom;
import com.yb.game.rcar.RacingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 111 and 117: the in-room game list; native games open in GamePlay, others in the H5 screen. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogTest {

    private Activity act;

    @Before
    public void setUp() {
        act = GameRoom.enter();
    }

    @After
    public void tearDown() {
        GameRoom.leave();
    }

    @Test
    public void listShowsTheBackendsGamesAndOpensANativeOne() {
        GameDialog dialog = GameRoom.list(act);
        ViewGroup grid = dialog.findViewById(R.id.recyclerView);
        // The grid must hold one child per row of the games table.
        assertEquals(GameRoom.backend.table("games").length(), grid.getChildCount());
        assertEquals("极速赛车", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        GamePlay play = GameRoom.tap(dialog, "极速赛车");
        // Tapping a native game dismisses the list before GamePlay is shown.
        assertFalse(dialog.isShowing());
        assertTrue(play.isShowing());
        GameRoom.until(() -> Session.shows(GameRoom.root(play), "1000"));   // RacingView shows the balance from Game/racing
        // unknownPaths collects requests the backend could not answer, and none of them may be
        // under api1_0_0.
        assertFalse(GameRoom.backend.unknownPaths().toString().contains("api1_0_0"));
    }

    @Test
    public void h5GameOpensItsPageWithTheSignedInKey() {
        GameRoom.open(act, "幸运转盘");
        // A web game only starts an activity, so the intent is read from the application's shadow
        // and the activity is built from it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GamePlayAct.class.getName(), next.getComponent().getClassName());
        GamePlayAct h5 = Robolectric.buildActivity(GamePlayAct.class, next).setup().get();
        String url = shadowOf((WebView) h5.findViewById(R.id.webView)).getLastLoadedUrl();
        // The key must start with k10001_ for the signed-in user, and the URL must end with game
        // base 21 and anchor 20001. The URL is passed as the failure message.
        assertTrue(url, url.contains("/api1_0_0/Game/luckyWheel?appKey=k10001_") && url.endsWith("&gameBaseId=21&anchorId=20001"));
    }
}
