/*
 * Launches SplashAct under Robolectric after Session.backend has run, then follows where it
 * routes. With fresh preferences the consent dialog shows: OK leads to LoginActivity after a short
 * delay, and dismiss finishes with no next activity. The banner test first writes two preference
 * flags so consent is skipped. It also swaps RxJava's computation scheduler for a TestScheduler,
 * so the countdown moves only when the test advances the clock.
 */
package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.content.Intent;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.QuanDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.ralrinia.doumao.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: a new install gets the consent dialog; consent routes to the login screen, declining exits. Once a login
 * screen has been through consent, the launch shows the banner carousel with its countdown, then routes on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Session.backend();
    }

    @Test
    public void newInstallConsentsThenLogsIn() {
        SplashAct act = Robolectric.buildActivity(SplashAct.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QuanDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_ok).performClick();
        // Routing happens after a delay on the main looper, so 600 ms of looper time is run before
        // the started activity is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void decliningExits() {
        SplashAct act = Robolectric.buildActivity(SplashAct.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dismiss).performClick();
        assertTrue(act.isFinishing());
        // Declining starts no activity at all.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void bannerCountsDownThenRoutesToLogin() {
        // Both flags false mark the install as already past consent, so the splash shows the
        // banner instead of the dialog.
        SPUtils.getInstance().put(SplashAct.IsFirst, false);
        SPUtils.getInstance().put(LoginActivity.IsInit, false);
        TestScheduler clock = new TestScheduler();
        // Must be set before the activity is built: the countdown then runs on the TestScheduler
        // and ticks only on advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            SplashAct act = Robolectric.buildActivity(SplashAct.class).setup().get();
            ViewPager pager = act.findViewById(R.id.viewPager);
            Session.until(() -> pager.getAdapter() != null);
            assertEquals(1, pager.getAdapter().getCount());
            // One second in, the label reads 5S; five more seconds finish the countdown and the
            // splash routes to login.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals("跳过 5S", ((TextView) act.findViewById(R.id.tv_time)).getText().toString());
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            Session.started(LoginActivity.class);
            assertTrue(act.isFinishing());
        } finally {
            // Done in finally so the TestScheduler does not leak into later tests, even when an
            // assert fails.
            RxJavaPlugins.reset();
        }
    }
}
