/*
 * Covers the activity carousel in a live room and the headline race's result dialog. setUp signs
 * in through LiveRoom and logs two gifts made in the current hour: 300 to 20802 and 100 to 20801.
 * The carousel test waits for the five-page adapter and creates each page through instantiateItem
 * instead of swiping, then checks what a tap on each page's picture opens. The result test posts a
 * type-34 room notification through ImServer and reads the HeadDialog's texts. webIn finds the
 * WebView inside the web screen.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.ActDialog;
import com.ralrinia.doumao.ui.dialog.FirstRechargeDialog;
import com.ralrinia.doumao.ui.dialog.HeadDialog;
import com.netease.nimlib.standin.ImServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 41: the room's activity carousel — the headline race, an H5 activity in the sheet and in the web screen, first recharge, team ranking. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {
    /**
     * The backend used to seed the gift log.
     */
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = LiveRoom.signIn("10001");
        // Both gifts are stamped with the current time so they count for this hour.
        long now = System.currentTimeMillis(); // gifts of this hour: 20802 leads the headline race
        b.table("giftLog").put(new JSONObject().put("fromUserId", "10802").put("toUserId", "20802").put("money", 300).put("time", now));
        b.table("giftLog").put(new JSONObject().put("fromUserId", "10801").put("toUserId", "20801").put("money", 100).put("time", now));
    }

    @Test
    public void carouselOpensTheRoomActivities() {
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        ViewPager vp = act.findViewById(R.id.lrav).findViewById(R.id.vp_act);
        // The carousel is filled asynchronously; it must hold exactly five pages.
        Session.until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 5);
        PagerAdapter pages = vp.getAdapter();
        // instantiateItem yields a page's view directly, without scrolling the pager.
        View head = (View) pages.instantiateItem(vp, 0);
        // The texts are joined with "|"; the countdown's minutes and seconds are optional, and
        // rank 2 with 100 in gifts matches the 100 logged for 20801, behind 20802's 300.
        Session.until(() -> Session.texts(head).matches("(\\d+分)?(\\d+秒)?\\|当前排名:2\\|礼物:100\\|"));

        // %s is filled with the activity's base id: "100" for the sheet and "7" for the web page.
        String query = "?appKey=" + Api.appKey + "&activeBaseId=%s&anchorId=" + LiveRoom.ANCHOR;
        head.findViewById(R.id.iv_pic).performClick();
        // The first page opens its activity in a dialog sheet.
        assertTrue(Session.dialog() instanceof ActDialog);
        WebView sheet = Session.dialog().findViewById(R.id.webView);
        // The shadow reports the last URL loaded into the sheet's WebView.
        assertEquals(Api.HOST + "/api1_0_0/Act/index" + String.format(query, "100"), shadowOf(sheet).getLastLoadedUrl());

        ((View) pages.instantiateItem(vp, 1)).findViewById(R.id.iv_pic).performClick();
        // The second page starts AgentWebActivity instead of a dialog.
        Intent web = Session.next();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        // Building from the started intent passes its extras to the web screen.
        AgentWebActivity page = Robolectric.buildActivity(AgentWebActivity.class, web).setup().get();
        // The WebView sits somewhere inside ll_content, so it is searched for.
        WebView view = webIn(page.findViewById(R.id.ll_content));
        assertEquals(Api.HOST + "/api1_0_0/Act/index" + String.format(query, "7"), shadowOf(view).getLastLoadedUrl());

        ((View) pages.instantiateItem(vp, 2)).findViewById(R.id.iv_pic).performClick();
        // The third page opens the first-recharge dialog.
        assertTrue(Session.dialog() instanceof FirstRechargeDialog);

        ((View) pages.instantiateItem(vp, 3)).findViewById(R.id.iv_pic).performClick();
        // The fourth page starts the team ranking screen.
        Session.started(TeamRankAct.class);
    }

    /** The headline race's result (room message 34) shows the anchor's and the top sender's names and gift counts. */
    @Test
    public void headlineResult() {
        LiveRoom.enter(LiveRoom.ANCHOR);
        // The message goes to room "r20801", carrying the anchor's and the top sender's names and
        // gift counts.
        ImServer.postRoomNotification("r20801", "{\"type\":34,\"data\":{\"userId\":\"20801\",\"userName\":\"主播二号\","
                + "\"giftCount\":\"12\",\"songMaxUser\":{\"userId\":\"10801\",\"userName\":\"房管小明\",\"userGiftCount\":\"8\"}}}");
        // The dialog is shown asynchronously; the test waits until it is both current and showing.
        Session.until(() -> Session.dialog() instanceof HeadDialog && Session.dialog().isShowing());
        String shown = Session.texts(Session.dialog().getWindow().getDecorView());
        // The shown text doubles as the failure message.
        assertTrue(shown, shown.endsWith("|主播二号|12个|房管小明|8个|"));
    }

    private static WebView webIn(View v) {
        // Depth-first search that returns the first WebView in child order, or null when there is
        // none.
        if (v instanceof WebView) return (WebView) v;
        // The instanceof check ends the loop at once when v is not a ViewGroup.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = webIn(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
