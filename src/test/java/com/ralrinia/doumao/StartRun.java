/*
 * Starts the in-process Backend, launches SplashAct under Robolectric and lets the main looper run
 * for two seconds. It then prints every visible, non-empty text on the topmost activity, and on
 * the latest dialog if one is still showing. Finally it saves a PNG of whichever window is in
 * front to target/screen.png. print walks view groups depth first, and screenshot reports any
 * failure as a printed line instead of throwing.
 */
package com.ralrinia.doumao;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.doumao.ui.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The program as its host runs it: Robolectric creates App from the manifest and launches the launcher
 * activity, with the backend stand-in on loopback; the main looper runs, then the screen's texts are printed.
 * Run by StartApp (not a test: surefire's name patterns skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so the backend is already up when the first screen
        // is created.
        Backend.start();
        Activity act = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Advances the main looper by two seconds, running tasks posted or delayed within that
        // window, so screens opened after a delay can appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // When no top activity is known, the launched SplashAct is the one reported.
        if (top == null) top = act;
        System.out.println("== screen: " + top.getClass().getSimpleName());
        print(top.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = top.getWindow().getDecorView();
        // Only the most recent dialog is checked, and only while it is showing; in that case the
        // screenshot captures the dialog's window instead of the screen behind it.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + dialog.getClass().getSimpleName());
            shown = dialog.getWindow().getDecorView();
            print(shown);
        }
        screenshot(shown);
    }

    private static void print(View v) {
        // A hidden or gone view is skipped with its whole subtree, because children are visited
        // only after this check.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }

    private void screenshot(View v) {
        try {
            // A view not yet laid out has width or height 0; a 1080x1920 bitmap is used instead,
            // so createBitmap always gets positive sizes.
            int w = v.getWidth() > 0 ? v.getWidth() : 1080, h = v.getHeight() > 0 ? v.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
            // A relative path, resolved against the working directory.
            File out = new File("target/screen.png");
            try (FileOutputStream fo = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
            }
            System.out.println("== screenshot: " + out.getAbsolutePath());
        } catch (Throwable t) {
            System.out.println("== no screenshot: " + t);
        }
    }
}
