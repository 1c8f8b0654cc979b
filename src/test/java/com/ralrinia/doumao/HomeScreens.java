package com.ralrinia.doumao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.ui.MainAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the home tab's lists: waits for answers, reads list rows as the user sees them. */
public final class HomeScreens {

    /**
     * Fresh backend and app state, viewer 10001 signed in. utilcode keeps the first test's Application (and so its
     * activity stack, which ActivityUtils starts activities from); it is pointed at this test's Application.
     */
    public static Backend signedIn() {
        Session.signIn("10001");
        return Backend.get();
    }

    /** MainAct with its tab 0 (the home tab, LiveFragment) selected. */
    public static MainAct home() {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        act.onMenuSel(act.findViewById(R.id.menu), null, 0);
        ShadowLooper.idleMainLooper();
        return act;
    }

    /** The fragment of class c somewhere under the activity (pages of the home pager included). */
    public static <T extends Fragment> T fragment(FragmentActivity act, Class<T> c) {
        List<Fragment> todo = new ArrayList<>(act.getSupportFragmentManager().getFragments());
        for (int i = 0; i < todo.size(); i++) {
            if (c.isInstance(todo.get(i))) return c.cast(todo.get(i));
            if (todo.get(i).isAdded()) todo.addAll(todo.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Lets the main looper run until cond holds (HTTP answers arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!cond.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** Row pos of the list as shown, or else built and bound by the screen's own adapter. */
    public static View row(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder shown = rv.findViewHolderForAdapterPosition(pos);
        if (shown != null) return shown.itemView;
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(vh, pos);
        return vh.itemView;
    }

    /** The visible texts of every row, one string per row. */
    public static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(String.join("|", texts(row(rv, i))));
        return out;
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The text of the toast shown last (utilcode shows its text in a view of its own). */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.join("|", texts(t.getView()));
    }

    /** The activity started last, from the activity or the application (utilcode starts from either). */
    public static Intent started(Activity act) {
        Intent i = shadowOf(act).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
