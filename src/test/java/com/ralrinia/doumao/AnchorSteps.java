package com.ralrinia.doumao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.calmedex.net.AesUtil;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.fail;

/** Test steps shared by the anchor-side tests. */
public final class AnchorSteps {

    /** Fresh backend, the user signed in, and the server address set as SplashAct leaves it. */
    public static Backend signIn(String userId) {
        Session.signIn(userId);
        ((App) org.robolectric.RuntimeEnvironment.getApplication()).init(); // the SDKs (IM attachment parser) as after the privacy consent
        try { // the mine tab reads the user's noble title, which start.json's users do not carry
            for (String id : new String[]{"10001", "20001"})
                Backend.get().find("users", "userId", id).put("nobilityInfo", new JSONObject().put("nobilityBaseId", "0"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        com.netease.nimlib.standin.ImServer.login(Backend.get().find("users", "userId", userId).optString("wyyAccid")); // as the login left it
        try { // the user's base info, as MainAct keeps it after start
            JSONObject one = call(userId, "UserCenter/userBaseInfo").getJSONObject("data").getJSONObject("userBaseInfo");
            com.ralrinia.doumao.bean.UserInfo.putBaseInfo(org.calmedex.net.JSONUtils.getClass(one.getString("userOne"),
                    com.ralrinia.doumao.bean.UserInfo.BaseInfo.class));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Backend.get();
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp threads), at most 10 s. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("condition not met in time; last toast: " + toast());
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        View tv = t.getView().findViewById(android.R.id.message);
        return tv instanceof TextView ? ((TextView) tv).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The latest toast text shows this. */
    public static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && shows(ShadowToast.getLatestToast().getView(), text));
    }

    /** A fragment shown in a plain activity, as its screen hosts it. */
    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Waits until the view shows the text; the failure lists what it shows. */
    public static void untilShown(View root, String text) {
        try {
            until(() -> shows(root, text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in " + texts(root), e);
        }
    }

    /** Whether a shown TextView under the view has this text in it. */
    public static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    /** The first shown TextView under the view with exactly this text, else the first containing it, or null. */
    public static TextView find(View v, String text) {
        TextView exact = find(v, text, true);
        return exact != null ? exact : find(v, text, false);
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

    /** The texts under a view (for failure messages). */
    public static String texts(View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + (v.isShown() ? "" : " hidden") + "]";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Taps the text (or the nearest clickable view holding it) once the screen shows it. */
    public static void tap(View root, String text) {
        untilShown(root, text);
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The list row (RecyclerView child) that shows the text. */
    public static View rowWith(View root, String text) {
        untilShown(root, text);
        View v = find(root, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** A screen the app started (skipping others, e.g. the picture picker), created and shown. */
    public static <A extends android.app.Activity> A opened(Class<A> type) {
        android.content.Intent[] found = new android.content.Intent[1];
        try {
            until(() -> {
                for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                        .getNextStartedActivity()) != null; )
                    if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
                return found[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("not started: " + type.getSimpleName(), e);
        }
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** What another client signed in as userId does: one request to the backend, as the app sends it. */
    public static JSONObject call(String userId, String path, String... keyValues) throws Exception {
        String key = Backend.get().find("users", "userId", userId).optString("appKey");
        JSONObject p = new JSONObject().put("appKey", key.isEmpty() ? Backend.get().issueKey(userId) : key);
        for (int i = 0; i < keyValues.length; i += 2) p.put(keyValues[i], keyValues[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.get().host() + "/api1_0_0/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(("param=" + URLEncoder.encode(AesUtil.encryptAES(p.toString()), "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        return new JSONObject(AesUtil.decryptAES(bo.toString("UTF-8")));
    }
}
