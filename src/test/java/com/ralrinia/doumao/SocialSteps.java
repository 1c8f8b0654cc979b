package com.ralrinia.doumao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.bean.UserInfo;

import org.calmedex.net.JSONUtils;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/** Test steps of the message and task screens: a signed-in user as the start path leaves the app, waiting, toasts. */
public final class SocialSteps {

    /** Fresh backend, userId signed in, requests going to the backend as SplashAct/MainAct set them. */
    public static Backend signedIn(String userId) {
        Session.signIn(userId);
        return Backend.get();
    }

    /** The user's base info as MainAct stores it from UserCenter/userBaseInfo (read by the chat gate and tasks). */
    public static void storeBaseInfo(Backend b, String userId) {
        UserInfo.putBaseInfo(JSONUtils.getClass(b.find("users", "userId", userId).toString(), UserInfo.BaseInfo.class));
    }

    /** The list row (a child of a RecyclerView under root) that shows this text, scrolling lists to it; or null. */
    public static View row(View root, String text) {
        View r = shownRow(root, text);
        for (RecyclerView list : lists(root, new java.util.ArrayList<>())) {
            for (int i = 0; r == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                r = shownRow(list, text);
            }
        }
        return r;
    }

    private static View shownRow(View root, String text) {
        for (RecyclerView list : lists(root, new java.util.ArrayList<>()))
            for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static java.util.List<RecyclerView> lists(View v, java.util.List<RecyclerView> into) {
        if (v instanceof RecyclerView) into.add((RecyclerView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** Idles the main looper until c holds; requests answer on OkHttp threads, so real time passes too. */
    public static void waitFor(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 15000;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("last toast: " + toast(), c.getAsBoolean());
    }

    /** The text of the latest toast (utilcode's toasts carry their own view), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        View tv = t.getView().findViewById(android.R.id.message);
        return tv instanceof TextView ? ((TextView) tv).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether a TextView under v shows exactly this text. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
