// Replacement for Jet (not served): fills @JFindView/@JFindViewOnClick/@JIntent fields, wires @JOnClick methods and asks @JPermission permissions, by reflection.
package com.meiyou.jet.process;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.annotation.JOnClick;
import com.meiyou.jet.annotation.JPermission;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class Jet {
    public static final int PERMISSION_REQUEST_CODE = 0x4A45;

    private Jet() {
    }

    /** Activity: views from its content, extras from its intent, permissions asked. Dialog/View: views only. */
    public static void bind(Object target) {
        if (target instanceof Activity) {
            Activity act = (Activity) target;
            bindViews(target, act.getWindow().getDecorView());
            bind(target, act.getIntent() == null ? null : act.getIntent().getExtras());
            askPermissions(act);
        } else if (target instanceof Dialog) {
            Dialog dialog = (Dialog) target;
            if (dialog.getWindow() != null) bindViews(target, dialog.getWindow().getDecorView());
        } else if (target instanceof View) {
            bindViews(target, (View) target);
        }
    }

    /** Views (and clicks) are looked up under the given root, e.g. a fragment's or dialog's content view. */
    public static void bind(Object target, View root) {
        bindViews(target, root);
    }

    /** @JIntent fields from a Bundle (intent extras or fragment arguments). */
    public static void bind(Object target, Bundle extras) {
        if (target == null || extras == null) return;
        for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JIntent ji = f.getAnnotation(JIntent.class);
                if (ji == null || !extras.containsKey(ji.value())) continue;
                Object v = convert(extras.get(ji.value()), f.getType());
                if (v != null || !f.getType().isPrimitive()) set(f, target, v);
            }
        }
    }

    private static void bindViews(final Object target, View root) {
        if (target == null || root == null) return;
        for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JFindView fv = f.getAnnotation(JFindView.class);
                JFindViewOnClick fc = f.getAnnotation(JFindViewOnClick.class);
                if (fv == null && fc == null) continue;
                View v = root.findViewById(fv != null ? fv.value() : fc.value());
                if (v != null && !f.getType().isInstance(v)) {
                    throw new ClassCastException(v.getClass().getName() + " cannot be assigned to "
                            + c.getName() + "." + f.getName());
                }
                if (v != null) set(f, target, v);
                if (fc != null && v != null && target instanceof View.OnClickListener) {
                    v.setOnClickListener((View.OnClickListener) target);
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                JOnClick oc = m.getAnnotation(JOnClick.class);
                if (oc == null) continue;
                m.setAccessible(true);
                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        invoke(m, target, view);
                    }
                };
                List<Integer> ids = new ArrayList<>();
                if (oc.value() != 0) ids.add(oc.value());
                for (int id : oc.all()) ids.add(id);
                for (int id : ids) {
                    View v = root.findViewById(id);
                    if (v != null) v.setOnClickListener(l);
                }
            }
        }
    }

    private static void invoke(Method m, Object target, View view) {
        try {
            if (m.getParameterTypes().length == 0) m.invoke(target);
            else m.invoke(target, view);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void askPermissions(Activity act) {
        if (Build.VERSION.SDK_INT < 23) return;
        List<String> missing = new ArrayList<>();
        for (Class<?> c = act.getClass(); isOwn(c); c = c.getSuperclass()) {
            JPermission p = c.getAnnotation(JPermission.class);
            if (p == null) continue;
            for (String s : p.all()) {
                if (act.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED && !missing.contains(s)) {
                    missing.add(s);
                }
            }
        }
        if (!missing.isEmpty()) act.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    /** Converts an extra to the field's type: numbers and booleans from numbers or text, text from anything. */
    private static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        if (type == CharSequence.class && v instanceof CharSequence) return v;
        if (type == String.class || type == CharSequence.class) return String.valueOf(v);
        String s = String.valueOf(v).trim();
        try {
            if (type == int.class || type == Integer.class) return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(s);
            if (type == long.class || type == Long.class) return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(s);
            if (type == float.class || type == Float.class) return v instanceof Number ? ((Number) v).floatValue() : Float.valueOf(s);
            if (type == double.class || type == Double.class) return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(s);
            if (type == short.class || type == Short.class) return v instanceof Number ? ((Number) v).shortValue() : Short.valueOf(s);
            if (type == boolean.class || type == Boolean.class) return v instanceof Boolean ? v : Boolean.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
        return type.isInstance(v) ? v : null;
    }

    private static void set(Field f, Object target, Object v) {
        try {
            f.setAccessible(true);
            f.set(target, v);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Fields are looked up in the app's own classes, not in the framework's. */
    private static boolean isOwn(Class<?> c) {
        if (c == null || c == Object.class) return false;
        String n = c.getName();
        return !(n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java."));
    }
}
