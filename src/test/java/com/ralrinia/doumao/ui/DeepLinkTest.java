/*
 * Launches SplashAct with a crafted intent and follows the activities it starts, once for a
 * live-room link and once for an IM notification payload. setUp signs in and stores both start-up
 * flags as false before any splash is built. launch() waits until the splash's tv_time view has a
 * click listener and taps it. The tests then check which activities were started and the extras
 * they carry.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** Job 2: a launch link with ?uid= opens the live room over MainAct; an IM notification opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void setUp() {
        Session.signIn("10001");
        // Both flags are written before a splash exists, because launch() depends on the splash
        // reaching the state where tv_time is clickable.
        SPUtils.getInstance().put(SplashAct.IsFirst, false);
        SPUtils.getInstance().put(LoginActivity.IsInit, false);
    }

    private void launch(Intent intent) {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class, intent).setup().get();
        // The listener is set only after the splash has done its start-up work, and a click before
        // that would do nothing, so the test polls for it.
        Session.until(() -> splash.findViewById(R.id.tv_time).hasOnClickListeners());
        Session.click(splash, R.id.tv_time);
    }

    @Test
    public void liveLinkOpensTheRoomOverMain() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("doumao://live?uid=20001"));
        // Confirms that the manifest routes this link to SplashAct, so building SplashAct directly
        // with the link matches what the system would launch.
        assertEquals(SplashAct.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        launch(link);
        Session.started(MainAct.class);
        // Both MainAct and LivePlayActivity must have been started, and the uid=20001 query value
        // reaches the room as the uId extra.
        assertEquals("20001", Session.started(LivePlayActivity.class).getStringExtra("uId"));
    }

    @Test
    public void imNotificationOpensTheChat() {
        // Runs main-thread work still pending from sign-in before the IM state is changed.
        ShadowLooper.idleMainLooper();
        ImServer.friends.add("u20001");
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(MessageBuilder.createTextMessage("u20001", SessionTypeEnum.P2P, "在吗"));
        // The messages go in as an ArrayList under the extra name the NIM SDK uses for
        // notification content.
        launch(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages));
        Session.open(MainAct.class);
        // The chat opens for the sender's account, u20001, of the message in the payload.
        assertEquals("u20001", Session.started(P2PMessageActivity.class).getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }
}
