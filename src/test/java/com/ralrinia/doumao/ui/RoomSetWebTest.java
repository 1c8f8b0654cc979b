/*
 * Robolectric tests, signed in as user 10001, that drive the live-room settings screen and the
 * in-app web page activity against the test Backend. The switch test finds each toggle by its
 * label text, clicks it, and checks the change in the backend user record and in the local config.
 * The web tests search the view tree of AgentWebActivity for its WebView. They check the URL it
 * last loaded and call the JavaScript bridge object to see which activity it starts.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.common.AndroidInterface;

import org.calmedex.widget.MenuLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 109, 67 and 110: room display switches (stealth needs the card: 98 offers the mall); H5 pages and their JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class RoomSetWebTest {
    /**
     * Backend handle returned by signIn, renewed before each test. It is used to read the stored
     * user record after a click.
     */
    private Backend b;

    @Before
    public void setUp() {
        b = signIn("10001");
    }

    /**
     * The label found by text and the switch with id sb must be siblings under one parent. If the
     * label moves deeper in the row layout, getParent no longer holds the switch and this lookup
     * fails.
     */
    private static View switchOf(View root, String title) {
        View label = find(root, title);
        return ((ViewGroup) label.getParent()).findViewById(R.id.sb);
    }

    @Test
    public void roomDisplaySwitches() throws Exception {
        LiveRoomSetAct act = Robolectric.buildActivity(LiveRoomSetAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        until(() -> find(root, "跑道消息") != null);
        switchOf(root, "跑道消息").performClick();
        // The backend write and the local config change arrive separately, so each gets its own
        // wait. The second wait shows the click turned the runway display off, and the stored
        // paoMessage reads 2 afterwards.
        until(() -> b.find("users", "userId", "10001").getJSONObject("liveRoomConfig").optInt("paoMessage") == 2);
        until(() -> !Config.getLiveConfig().runway);
        ((androidx.recyclerview.widget.RecyclerView) act.findViewById(R.id.recyclerView)).scrollToPosition(5);
        until(() -> find(root, "隐身模式") != null);
        switchOf(root, "隐身模式").performClick();
        untilDialog("隐身卡不足，是否购买");
        dialogClick(R.id.tv_ok);
        // With too few stealth cards, the dialog's OK opens MallAct instead of changing the
        // setting. The stored isYin reads 2 after this path.
        assertEquals(MallAct.class.getName(), next().getComponent().getClassName());
        assertEquals(2, b.find("users", "userId", "10001").getJSONObject("liveRoomConfig").optInt("isYin"));
    }

    private static WebView web(AgentWebActivity act) {
        return webIn(act.findViewById(R.id.ll_content));
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree holds none. A
     * view that is neither a WebView nor a ViewGroup fails the loop condition at once and yields
     * null.
     */
    private static WebView webIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webIn(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void starPageFromMineTab() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        ((MenuLayout) main.findViewById(R.id.menu)).setIndex(3);
        until(() -> main.findViewById(R.id.iv_anch_detail) != null);
        main.findViewById(R.id.iv_anch_detail).performClick();
        AgentWebActivity act = open(AgentWebActivity.class);
        // The Mine tab's anchor-detail button must load the userStar page built from Api.HOST, the
        // path and the current appKey.
        assertEquals(Api.HOST + "/api1_0_0/UserCenter/userStar?appKey=" + Api.appKey, shadowOf(web(act)).getLastLoadedUrl());
    }

    @Test
    public void h5BridgeOpensScreens() {
        AgentWebActivity act = Robolectric.buildActivity(AgentWebActivity.class,
                new android.content.Intent().putExtra("url", Api.Web.aboutUs)).setup().get();
        assertTrue(shadowOf(web(act)).getLastLoadedUrl().startsWith(Api.HOST + "/api1_0_0/Web/aboutUs?appKey="));
        // The page's bridge is registered under the name "obj". Each bridge call below starts an
        // activity, and next() reads it in the order it was started.
        AndroidInterface js = (AndroidInterface) shadowOf(web(act)).getJavascriptInterface("obj");
        js.jumpToAnchor("20001");
        assertEquals(UserInfoAct.class.getName(), next().getComponent().getClassName());
        js.myWallet();
        assertEquals(WalletAct.class.getName(), next().getComponent().getClassName());
    }
}
