package com.ralrinia.doumao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.standin.ImServer;

import com.ralrinia.doumao.ui.MainAct;

import org.calmedex.common.Info;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' one helper: fresh backend state, a seeded user signed in as a finished login leaves the app, waiting
 * for answers, toasts, the texts and rows a screen shows, tapping a text, and the screens the app started.
 */
public final class Session {

    /**
     * Fresh backend state and a fresh install: the app's statics that outlive one test (utilcode's cached
     * SharedPreferences, the cached appKey, the IM stand-in) are emptied, as a new process would have them.
     */
    public static Backend backend() {
        Backend b = Backend.start();
        // the server address as a new process reads it, and as SplashAct hands it to the HTTP layer
        Api.HOST = b.host();
        org.calmedex.net.HttpUtils.setBaseUrl(Api.HOST);
        // utilcode's app and activity stack outlive a test: bind them to this test's application
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        SPUtils.getInstance("im_preference").clear();
        com.ralrinia.doumao.im.ImCache.clear();
        // the default EventBus outlives a test: screens of earlier tests stay subscribed and would answer this
        // test's events (a login reloading an old community list); a new process starts with an empty bus
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Info.clear();
        Api.appKey = "";
        // external storage mounted, as on a phone: FileAccessor keeps its paths from its first use, and unmounted they
        // start with "null/" (downloads would land in the working folder instead of Robolectric's storage)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // ... and FileAccessor's folders there exist, as a phone's storage keeps them across runs (its paths name the
        // first test's storage, which Robolectric removes after that test)
        for (String dir : new String[]{org.calmedex.common.FileAccessor.IMESSAGE_FILE, org.calmedex.common.FileAccessor.VOD_FILE,
                org.calmedex.common.FileAccessor.IMESSAGE_IMAGE}) new java.io.File(dir).mkdirs();
        MsgAttachmentParser parser = ImServer.parser; // registered by App when this test's App was created
        ImServer.reset();
        ImServer.parser = parser;
        try {
            // PictureSelector ignores an open within 800 ms (real time) of the last one, an earlier test's too
            java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            b.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return b;
    }

    /** Fresh backend state (backend()) with the user's appKey stored as a finished login leaves it. */
    public static Backend signIn(String userId) {
        try {
            Backend b = backend();
            String key = b.issueKey(userId);
            Info.putAppKey(key);
            Api.appKey = key;
            return b;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper in steps until the condition holds (requests answer on other threads in real time); 20 s at most. */
    public static void until(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!Boolean.TRUE.equals(cond.call())) {
                if (System.currentTimeMillis() > end) {
                    Activity top = ActivityUtils.getTopActivity();
                    throw new AssertionError("condition not reached; last toast: " + toast() + "; "
                            + (top == null ? "no screen" : top.getClass().getSimpleName() + " shows " + texts(top.getWindow().getDecorView())));
                }
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no request is in flight, then lets the answers handed to the main thread arrive. */
    public static void quiet() {
        okhttp3.Dispatcher d = org.calmedex.net.HttpUtils.getOkHttpClient().dispatcher();
        until(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** The text of the latest toast, or null (utilcode's ToastUtils shows its text in a view of its own). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        String s = ShadowToast.getTextOfLatestToast();
        if (t == null || s != null && !s.isEmpty() || t.getView() == null) return s;
        return texts(t.getView()).replace("|", "");
    }

    public static void untilToast(String text) {
        until(() -> text.equals(toast()));
    }

    /** Every text shown under the view (hidden views and empty texts left out), each followed by '|'. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The first shown TextView under the view with exactly this text, else the first containing it, or null. */
    public static TextView find(View v, String text) {
        TextView exact = find(v, text, true);
        return exact != null ? exact : find(v, text, false);
    }

    /** The first shown TextView under the view with exactly this text, or null. */
    public static TextView exact(View v, String text) {
        return find(v, text, true);
    }

    private static TextView find(View v, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) return (TextView) v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text, exact);
                if (t != null) return t;
            }
        return null;
    }

    public static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    /** Waits until the view shows the text. */
    public static void untilShown(View root, String text) {
        until(() -> shows(root, text));
    }

    /** Taps the text once the view shows it (the nearest view holding it that listens to clicks). */
    public static void tap(View root, String text) {
        untilShown(root, text);
        click(find(root, text));
    }

    /** Clicks the view or, if it does not listen to clicks, its nearest parent that does (a list row). */
    public static void click(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The text of the TextView id under root. */
    public static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    public static void untilText(View root, int id, String want) {
        until(() -> want.equals(text(root, id)));
    }

    public static void click(Activity act, int id) {
        act.findViewById(id).performClick();
    }

    public static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    /** Waits until the latest dialog is showing with this text. */
    public static void untilDialog(String text) {
        until(() -> dialog() != null && dialog().isShowing() && shows(dialog().getWindow().getDecorView(), text));
    }

    /** Clicks the view id of the latest dialog (the app's AlertDialog: R.id.tv_ok confirms, R.id.tv_quit is the other button). */
    public static void dialogClick(int id) {
        dialog().findViewById(id).performClick();
    }

    /** Taps the text in the latest dialog (an ActionSheet row, a dialog button). */
    public static void dialogClickText(String label) {
        tap(dialog().getWindow().getDecorView(), label);
    }

    /** The user's base info as MainAct stores it from UserCenter/userBaseInfo (read by the chat gate and tasks). */
    public static void storeBaseInfo(Backend b, String userId) {
        com.ralrinia.doumao.bean.UserInfo.putBaseInfo(org.calmedex.net.JSONUtils.getClass(
                b.find("users", "userId", userId).toString(), com.ralrinia.doumao.bean.UserInfo.BaseInfo.class));
    }

    /** Whether the backend's follows table has userId following followId. */
    public static boolean follows(Backend b, String userId, String followId) {
        for (int i = 0; i < b.table("follows").length(); i++) {
            org.json.JSONObject r = b.table("follows").optJSONObject(i);
            if (userId.equals(r.optString("userId")) && followId.equals(r.optString("followId"))) return true;
        }
        return false;
    }

    /** The latest dialog shown, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Row pos of the list as shown, or else built and bound by the list's own adapter. */
    public static View row(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder shown = rv.findViewHolderForAdapterPosition(pos);
        if (shown != null) return shown.itemView;
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(vh, pos);
        return vh.itemView;
    }

    /** The texts of every row of every list under the view (the view itself included), one string a row. */
    public static List<String> rows(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            for (int i = 0; i < ((RecyclerView) v).getAdapter().getItemCount(); i++) out.add(texts(row((RecyclerView) v, i)));
        } else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(rows(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The row of a list under root that shows this text, the lists scrolled to it; or null. */
    public static View row(View root, String text) {
        for (RecyclerView list : lists(root, new ArrayList<>())) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                View r = shownRow(list, text);
                if (r != null) return r;
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
            View r = shownRow(list, text);
            if (r != null) return r;
        }
        return null;
    }

    private static View shownRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> into) {
        if (v instanceof RecyclerView) into.add((RecyclerView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** Binds the list's rows as the list does and taps the text in the first row showing it. */
    public static void clickRow(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (exact(r, text) != null) {
                click(exact(r, text));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Screens started in this test and not yet asked for, oldest first. */
    private static final List<Intent> seen = new ArrayList<>();
    private static Object seenApp;

    private static void collectStarted() {
        if (seenApp != RuntimeEnvironment.getApplication()) {
            seen.clear();
            seenApp = RuntimeEnvironment.getApplication();
        }
        // Robolectric hands them out newest first
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) seen.add(0, i);
    }

    /** Waits for the app to start the next screen and returns its intent. */
    public static Intent next() {
        until(() -> {
            collectStarted();
            return !seen.isEmpty();
        });
        return seen.remove(0);
    }

    /** Waits for the app to start the screen cls and returns its intent (other started screens stay for later). */
    public static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        until(() -> {
            collectStarted();
            for (Intent s : seen)
                if (s.getComponent() != null && cls.getName().equals(s.getComponent().getClassName())) {
                    seen.remove(s);
                    found[0] = s;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    /** Waits for the app to start cls and creates it the way the system would. */
    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** MainAct as the start path leaves it, with its tab 0 (the home tab, LiveFragment) selected. */
    public static MainAct home() {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        act.onMenuSel(act.findViewById(R.id.menu), null, 0);
        ShadowLooper.idleMainLooper();
        return act;
    }

    /** MainAct started for the signed-in user, once it holds the user's base info (the Mine tab and wallet read it). */
    public static MainAct mainLoaded() {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        until(() -> com.ralrinia.doumao.bean.UserInfo.getBaseInfo() != null);
        return act;
    }

    /** MainAct as the start path leaves it, after the user's tap on its bottom tab index (3: the Mine tab). */
    public static MainAct tab(int index) {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        ((ViewGroup) act.findViewById(R.id.menu)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
        return act;
    }

    /** The user's tap on the view id of the screen, and the screen cls it starts. */
    public static <T extends Activity> T tapTo(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return open(cls);
    }

    /** The fragment of class c somewhere under the activity (pages of pagers included). */
    public static <T extends Fragment> T fragment(FragmentActivity act, Class<T> c) {
        List<Fragment> todo = new ArrayList<>(act.getSupportFragmentManager().getFragments());
        for (int i = 0; i < todo.size(); i++) {
            if (c.isInstance(todo.get(i))) return c.cast(todo.get(i));
            if (todo.get(i).isAdded()) todo.addAll(todo.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }
}
