package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImServer;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.tencent.mmkv.MMKV;

import org.calmedex.common.Info;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** Test support for the live room: a signed-in viewer as a finished login leaves the app, and waiting for answers. */
final class LiveRoom {
    /** Seeded live anchor (room and IM chat room r20801; manager 10801, noble 10802 in its audience); next live
     *  anchor 20802 (r20802); 20803 is offline. */
    static final String ANCHOR = "20801";
    private static final java.util.List<ActivityController<LivePlayActivity>> opened = new java.util.ArrayList<>();

    /** Fresh backend, the user signed in (appKey, base info, IM login) and the app's SDKs initialised. */
    static Backend signIn(String userId) throws Exception {
        for (ActivityController<LivePlayActivity> c : opened) {
            try {
                c.pause().stop().destroy(); // a room left open by an earlier test leaves it
            } catch (RuntimeException ignored) {
            }
        }
        opened.clear();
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
    static LivePlayActivity enter(String anchorId) {
        LivePlayActivity act = open(anchorId);
        until(() -> act.chatConfig != null && ImServer.rooms.size() > 1);
        return act;
    }

    /** Opens the anchor's room as a list item or link does (LivePlayActivity with the anchor's id). */
    static LivePlayActivity open(String anchorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class).putExtra("uId", anchorId);
        ActivityController<LivePlayActivity> c = Robolectric.buildActivity(LivePlayActivity.class, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** Idles the main looper in small steps until the condition holds (at most 5 s). */
    static void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 100; i++) {
                if (condition.call()) return;
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            if (!condition.call()) throw new AssertionError("condition not reached");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the room's chat list, one per line (each row bound as the list binds it). */
    static java.util.List<String> chat(LivePlayActivity act) {
        RecyclerView rv = act.findViewById(R.id.ll_chat).findViewById(R.id.recyclerView);
        java.util.List<String> lines = new java.util.ArrayList<>();
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            lines.add(texts(h.itemView));
        }
        return lines;
    }

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return s != null && !s.isEmpty() ? s : t.getView() == null ? s : texts(t.getView()).replace("|", "");
    }

    /** Lets queued work and answers arrive for a short while. */
    static void settle() {
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** The activity the screen (or the app, for ActivityUtils) started last. */
    static Intent started(android.app.Activity act) {
        Intent i = org.robolectric.Shadows.shadowOf(act).getNextStartedActivity();
        return i != null ? i : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every row of every list under the view, each bound as its list binds it, as texts joined by '|'. */
    static String rows(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView rv = (RecyclerView) v;
            RecyclerView.Adapter a = rv.getAdapter();
            for (int i = 0; i < a.getItemCount(); i++) {
                RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                sb.append(texts(h.itemView)).append('\n');
            }
        } else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(rows(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Binds the list's rows as the list does and clicks the view with this text in the first row showing it. */
    static void clickRow(RecyclerView rv, String text) {
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (find(h.itemView, text) != null) {
                click(h.itemView, text);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the shown view with this text (or its nearest clickable parent). */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && (v.isShown() || v.getParent() == null || !v.isAttachedToWindow()) && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown under the view, joined by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
