package com.ralrinia.doumao;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's App under test (robolectric.properties): when a test ends, every screen it left open is paused, stopped
 * and destroyed, newest first, as leaving the app does, and its requests still in flight are cancelled, so no screen
 * or answer of one test acts in the next.
 */
public class TestApp extends App implements TestLifecycleApplication {

    /** Screens not yet destroyed: 0 created, 1 started, 2 resumed. */
    private final Map<Activity, Integer> open = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { open.put(a, 0); }
            public void onActivityStarted(Activity a) { open.put(a, 1); }
            public void onActivityResumed(Activity a) { open.put(a, 2); }
            public void onActivityPaused(Activity a) { open.put(a, 1); }
            public void onActivityStopped(Activity a) { open.put(a, 0); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { open.remove(a); }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // the test's requests still in flight, and answers already handed to the main thread, reach no screen
        org.calmedex.net.HttpUtils.cacaelAll();
        com.lzy.okgo.OkGo.getInstance().getDelivery().removeCallbacksAndMessages(null);
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        List<Activity> left = new ArrayList<>(open.keySet());
        Collections.reverse(left);
        for (Activity a : left) {
            if (open.get(a) == 2) in.callActivityOnPause(a);
            if (open.get(a) == 1) ReflectionHelpers.callInstanceMethod(Activity.class, a, "performStop",
                    ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test ended"));
            a.finish();
            in.callActivityOnDestroy(a);
        }
        ShadowLooper.idleMainLooper();
    }
}
