package com.ralrinia.doumao.look;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreensLook {
    @Test
    public void look() throws Exception {
        backend.Backend b = backend.Backend.start();
        Api.HOST = b.host();
        org.calmedex.net.HttpUtils.setBaseUrl(Api.HOST);
        String key = b.issueKey("10001");
        org.calmedex.common.Info.putAppKey(key);
        Api.appKey = key;
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        for (int tab = 0; tab < 4; tab++) {
            act.onMenuSel(act.findViewById(R.id.menu), null, tab);
            settle();
            shot(act.getWindow().getDecorView(), "tab" + tab);
        }
        for (String name : new String[]{}) {
            Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            settle();
            shot(a.getWindow().getDecorView(), name.substring(name.lastIndexOf('.') + 1));
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(25); }
    }

    private static void shot(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/look/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 60, o); }
        System.out.println("saved target/look/" + name + ".png");
    }
}
