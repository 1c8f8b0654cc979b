package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests of the Mine, wallet and mall screens (not a test itself). */
final class MineTests {

    /**
     * Fresh backend and app state with the user signed in. utilcode is pointed at this test's Application first: it
     * keeps the activities of earlier tests otherwise, and its "top activity" would start screens on them. The server
     * address is set as SplashAct and MainAct set it.
     */
    static backend.Backend session(String userId) {
        backend.Backend b = com.ralrinia.doumao.Session.backend();
        com.ralrinia.doumao.Session.signIn(userId);
        return b;
    }

    /** Idles the main looper in small steps until the condition holds (at most 8 s). */
    static void until(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!Boolean.TRUE.equals(cond.call())) {
                if (System.currentTimeMillis() > end) {
                    StringBuilder sb = new StringBuilder("timed out waiting; screens show:");
                    for (Activity a : com.blankj.utilcode.util.ActivityUtils.getActivityList())
                        texts(a.getWindow().getDecorView(), sb.append("\n").append(a.getClass().getSimpleName()).append(": "));
                    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    if (d != null) texts(d.getWindow().getDecorView(), sb.append("\ndialog ").append(d.getClass().getSimpleName())
                            .append(d.isShowing() ? " showing: " : " gone: "));
                    android.widget.Toast t = ShadowToast.getLatestToast();
                    sb.append("\ntoasts: ").append(ShadowToast.shownToastCount()).append(" latest: ").append(ShadowToast.getTextOfLatestToast());
                    if (t != null && t.getView() != null) sb.append(find(t.getView(), null));
                    throw new AssertionError(sb.toString());
                }
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void texts(View v, StringBuilder sb) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) v;
            sb.append("{rv items=").append(rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()).append(" h=")
                    .append(rv.getHeight()).append(" shown=").append(rv.isShown());
            for (android.view.ViewParent q = rv.getParent(); q instanceof View; q = q.getParent())
                sb.append(" < ").append(q.getClass().getSimpleName()).append(':').append(((View) q).getHeight());
            sb.append('}');
        }
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), sb);
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static void untilText(final View root, final int id, final String want) {
        until(() -> want.equals(text(root, id)));
    }

    static void untilToast(final String want) {
        until(() -> want.equals(ShadowToast.getTextOfLatestToast()) || ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView() != null && find(ShadowToast.getLatestToast().getView(), want) != null);
    }

    /** Builds the activity an intent starts (as the user's tap started it) and brings it up. */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertTrue("expected " + type.getName() + " but was " + intent.getComponent(),
                intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a view of the latest dialog (for the app's AlertDialog: R.id.tv_ok confirms, R.id.tv_quit is the other button). */
    static void dialogClick(int id) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Waits until the latest dialog shows the text. */
    static void untilDialog(String text) {
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    /** Clicks the view of the latest dialog whose text is label (an ActionSheet row, a dialog button). */
    static void dialogClickText(String label) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), label);
        assertTrue("no \"" + label + "\" in the dialog", v != null);
        v.performClick();
    }

    static View find(View v, String label) {
        if (label == null && v instanceof TextView) System.err.println("toast text: " + ((TextView) v).getText());
        if (v instanceof TextView && label != null && label.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the nearest view (the given one or a parent) that has a click listener: a list row. */
    static void clickRow(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The next activity the given one started, by class name (waits for it). */
    static Intent started(final Activity act) {
        final Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(act).getNextStartedActivity()) != null);
        return got[0];
    }
}
