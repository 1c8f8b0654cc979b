package com.ralrinia.doumao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helper of the community and family screens: wait for an answer, read and find what is on screen. */
public final class ComUi {

    /** Lets the main looper run until the condition holds (at most about 10 s of real time); returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);   // answers come from other threads in real time
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The texts of the visible TextViews under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** The visible TextView under v whose text contains s, or null. */
    public static TextView find(View v, String s) {
        return find(v, s, false);
    }

    /** The visible TextView under v whose text is s, or null. */
    public static TextView exact(View v, String s) {
        return find(v, s, true);
    }

    private static TextView find(View v, String s, boolean whole) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (whole ? t.equals(s) : t.contains(s)) return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s, whole);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The list row (the child of a RecyclerView) that holds v. */
    public static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The next intent the activity started for the given screen (intents for other screens are passed over). */
    public static android.content.Intent started(android.app.Activity from, Class<?> screen) {
        android.content.Intent i;
        while ((i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /**
     * Points utilcode at this test's Application: its activity list (ActivityUtils.getTopActivity, which screens
     * use to start others) otherwise still holds the activities of an earlier test in the same JVM. And mounts
     * the external storage as a phone has it (FileAccessor's paths are fixed when that class is first used).
     */
    public static void freshDevice() {
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** Whether the backend's shared follows table has userId following followId. */
    public static boolean follows(backend.Backend b, String userId, String followId) {
        org.json.JSONArray rows = b.table("follows");
        for (int i = 0; i < rows.length(); i++) {
            org.json.JSONObject r = rows.optJSONObject(i);
            if (userId.equals(r.optString("userId")) && followId.equals(r.optString("followId"))) return true;
        }
        return false;
    }
}
