package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.content.Intent;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.QuanDialog;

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

/** Job 1: a new install gets the consent dialog; consent routes to the login screen, declining exits. */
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
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }
}
