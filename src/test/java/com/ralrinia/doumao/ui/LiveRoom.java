package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImServer;

import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.tencent.mmkv.MMKV;

import org.calmedex.common.Info;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The live room's set-up (and, as a base class, the room the tests in a room start in): a signed-in viewer as a finished login leaves the app, in an anchor's room. */
public abstract class LiveRoom {
    /** Seeded live anchor (room and IM chat room r20801; manager 10801, noble 10802 in its audience); next live
     *  anchor 20802 (r20802); 20803 is offline. */
    public static final String ANCHOR = "20801";

    /** The room set-up of the tests that run in a room: viewer 10001 signed in, in the anchor's room. */
    protected Backend b;
    protected LivePlayActivity act;

    @org.junit.Before
    public void enterRoom() throws Exception {
        b = signIn("10001");
        act = enter(ANCHOR);
    }

    /** The viewer's row in the backend. */
    protected JSONObject me() {
        return b.find("users", "userId", "10001");
    }

    /** Fresh backend, the user signed in (appKey, base info, IM login) and the app's SDKs initialised. */
    public static Backend signIn(String userId) throws Exception {
        Session.backend();
        ShadowLooper.idleMainLooper();
        ((App) RuntimeEnvironment.getApplication()).init();
        return as(userId);
    }

    /** Signs the user in on the running backend, as a finished login leaves the app. */
    static Backend as(String userId) throws Exception {
        Backend b = Backend.get();
        String key = b.issueKey(userId);
        Info.putAppKey(key);
        Api.appKey = key;
        JSONObject u = new JSONObject(b.find("users", "userId", userId).toString());
        u.remove("appKey");
        MMKV.mmkvWithID("UserInfo").putString("baseinfo", u.toString());
        NimUIKit.login(new LoginInfo(u.getString("wyyAccid"), u.getString("wyyToken")), null);
        ShadowLooper.idleMainLooper();
        return b;
    }

    /** Opens the anchor's room and waits until it is entered (room data shown, IM chat room joined). */
    public static LivePlayActivity enter(String anchorId) {
        LivePlayActivity act = open(anchorId);
        Session.until(() -> act.chatConfig != null && ImServer.rooms.size() > 1);
        return act;
    }

    /** Opens the anchor's room as a list item or link does (LivePlayActivity with the anchor's id). */
    static LivePlayActivity open(String anchorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class).putExtra("uId", anchorId);
        return Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
    }

    /** The texts of the room's chat list, one per row (each row bound as the list binds it). */
    static java.util.List<String> chat(LivePlayActivity act) {
        return Session.rows(act.findViewById(R.id.ll_chat).findViewById(R.id.recyclerView));
    }

    /** A user's card as a viewer opens it: the room's audience list, then a tap on the user's row. */
    static android.app.Dialog card(LivePlayActivity act, String name) {
        act.findViewById(R.id.ll_userlist).performClick();
        View audience = Session.dialog().getWindow().getDecorView();
        Session.untilShown(audience, name);
        Session.row(audience, name).findViewById(R.id.cl_content).performClick();
        return Session.dialog();
    }
}
