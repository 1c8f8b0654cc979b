package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of the start and login tests: waiting for answers, started screens and toasts. */
final class Flow {

    /** Idles the main looper until the condition holds (requests answer on OkHttp threads); fails after 8 s. */
    static void await(String what, Callable<Boolean> cond) {
        try {
            for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                if (cond.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what + " (last toast: " + toast() + ")");
    }

    /** Screens started in this test and not yet asked for (Robolectric hands them out newest first). */
    private static final List<Intent> seen = new ArrayList<>();
    private static Object seenApp;

    /** Waits for the app to start the screen cls and returns its intent (other started screens stay for later). */
    static Intent started(Class<? extends Activity> cls) {
        if (seenApp != RuntimeEnvironment.getApplication()) {
            seen.clear();
            seenApp = RuntimeEnvironment.getApplication();
        }
        Intent[] found = new Intent[1];
        await(cls.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) seen.add(0, i);
            for (Intent s : seen) {
                if (s.getComponent() != null && cls.getName().equals(s.getComponent().getClassName())) {
                    seen.remove(s);
                    found[0] = s;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for cls to be started and creates it the way the system would. */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        View v = ShadowToast.getLatestToast().getView();
        TextView tv = v instanceof TextView ? (TextView) v : v == null ? null : v.findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(toast()));
    }

    static void click(Activity act, int id) {
        act.findViewById(id).performClick();
    }

    static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }
}
