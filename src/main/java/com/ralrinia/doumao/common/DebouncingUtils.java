package com.ralrinia.doumao.common;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Filters repeated taps: a view counts as validly clicked only when its last accepted click is at
 * least DURATION ms ago.
 */
public class DebouncingUtils {

    private static final long DURATION = 1000;
    private static final Map<View, Long> LAST = new WeakHashMap<>();

    public static boolean isValid(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(view);
        if (last != null && now - last < DURATION) {
            return false;
        }
        LAST.put(view, now);
        return true;
    }
}
