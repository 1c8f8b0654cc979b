package com.yb.game;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.im.RoomMsgAttachment;
import com.ralrinia.doumao.ui.dialog.GameDialog;
import com.ralrinia.doumao.ui.dialog.GamePlay;
import com.yb.game.bean.BigStomachKing;
import com.yb.game.bean.RabbitData;
import com.yb.game.wlegend.WLMatchInfo;
import com.yb.game.zombies.ZBossBeat;
import com.yb.game.zombies.ZBossDie;

import org.calmedex.net.JSONUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.fail;

/**
 * Test helper for the in-room games. The live room is another area, so the games are opened as a room opens
 * them: a GameDialog over an activity for anchor 20001, and the room's push dispatch for games (what
 * BaseLiveInfoHelper does with chat-room messages 302/303/400/401/412) is done here for the room r20001.
 * Rx timers run on a test clock that moves with the main looper.
 */
public final class GameRoom {

    public static final String ANCHOR = "20001";
    public static TestScheduler clock;
    public static Backend backend;
    static GamePlay current;
    static ActivityController<Activity> host;

    private static final Observer<List<ChatRoomMessage>> ROOM = messages -> {
        for (ChatRoomMessage m : messages) {
            if (!(m.getAttachment() instanceof RoomMsgAttachment) || current == null || !current.isShowing()) continue;
            RoomMsgAttachment a = (RoomMsgAttachment) m.getAttachment();
            switch (a.getType()) {
                case 400: current.setRabbitData((RabbitData) a.getData()); break;
                case 401: current.setData((BigStomachKing) a.getData()); break;
                case 412: current.setMatchData((WLMatchInfo) a.getData()); break;
                case 302: current.setZBossBeat((ZBossBeat) a.getData()); break;
                case 303: current.setZBossDie((ZBossDie) a.getData()); break;
                default: break;
            }
        }
    };

    /** Fresh backend, viewer 10001 signed in (base info stored as the login leaves it), in the anchor's chat room. */
    public static Activity enter() {
        backend = Session.signIn("10001");
        ShadowLooper.idleMainLooper();
        UserInfo.putBaseInfo(JSONUtils.getClass("{\"userId\":\"10001\",\"userName\":\"小猫\"}", UserInfo.BaseInfo.class));
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ImServer.rooms.add("r20001");
        try {
            backend.find("users", "userId", ANCHOR).put("isZhibo", "2");   // the anchor is live, as in a room a viewer is in
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
        ImServer.roomMessages.register(ROOM, true);
        current = null;
        host = Robolectric.buildActivity(Activity.class).setup();
        return host.get();
    }

    /** Closes the host activity and gives Rx its own clock back. */
    public static void leave() {
        if (current != null && current.isShowing()) current.dismiss();
        host.pause().stop().destroy();
        RxJavaPlugins.reset();
    }

    /** Opens the game list and taps the game's tile; returns the game dialog (GamePlay) for native games. */
    public static GameDialog list(Activity act) {
        GameDialog dialog = new GameDialog(act, ANCHOR);
        dialog.show();
        ViewGroup grid = dialog.findViewById(com.ralrinia.doumao.R.id.recyclerView);
        until(() -> grid.getChildCount() > 0);
        return dialog;
    }

    public static GamePlay open(Activity act, String name) {
        return tap(list(act), name);
    }

    public static GamePlay tap(GameDialog dialog, String name) {
        ViewGroup grid = dialog.findViewById(com.ralrinia.doumao.R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(com.ralrinia.doumao.R.id.tv_name)).getText().toString())) {
                tile.findViewById(com.ralrinia.doumao.R.id.iv_pic).performClick();
                Dialog d = ShadowDialog.getLatestDialog();
                current = d instanceof GamePlay ? (GamePlay) d : null;
                if (current != null) visible(current);
                return current;
            }
        }
        fail("no game " + name);
        return null;
    }

    /** Lets time pass (main looper and Rx clock together) until the condition holds. */
    public static void until(BooleanSupplier cond) {
        Session.until(() -> {
            if (cond.getAsBoolean()) return true;
            clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            return false;
        });
    }

    /** What the window manager does for a shown window: Robolectric leaves dialog windows GONE, which stops Lottie. */
    public static void visible(Dialog d) {
        ShadowLooper.idleMainLooper();
        ReflectionHelpers.callInstanceMethod(root(d).getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ShadowLooper.idleMainLooper();
    }

    public static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }
}
