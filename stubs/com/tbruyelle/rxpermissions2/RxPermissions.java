// Replacement for RxPermissions (not served): checks permissions with ContextCompat and asks for missing ones through a
// headless fragment, emitting the outcome as RxJava 2 Observables (granted = true).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {
    private static final String TAG = "RxPermissionsRequest";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One true when every permission is granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> list) {
                for (Permission p : list) if (!p.granted) return false;
                return true;
            }
        }).toObservable();
    }

    /** One Permission per name, in the order asked; subscribe on the main thread. */
    public Observable<Permission> requestEach(final String... permissions) {
        // A name given twice yields one Permission here, because results are keyed by name;
        // RxPermissions emits once per argument. Passing no names gives an empty stream (and true
        // from request), where RxPermissions throws IllegalArgumentException.
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final Map<String, Boolean> result = new LinkedHashMap<>();
                List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    boolean granted = isGranted(p);
                    result.put(p, granted);
                    if (!granted) missing.add(p);
                }
                if (missing.isEmpty() || Build.VERSION.SDK_INT < 23 || activity.isFinishing()) {
                    emit(emitter, result);
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.onResult = new RequestFragment.OnResult() {
                    @Override
                    public void onResult(String[] names, int[] grants) {
                        for (int i = 0; i < names.length && i < grants.length; i++) {
                            result.put(names[i], grants[i] == PackageManager.PERMISSION_GRANTED);
                        }
                        emit(emitter, result);
                    }
                };
                FragmentManager fm = activity.getFragmentManager();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
                fragment.requestPermissions(missing.toArray(new String[0]), 42);
            }
        });
    }

    private static void emit(ObservableEmitter<Permission> emitter, Map<String, Boolean> result) {
        for (Map.Entry<String, Boolean> e : result.entrySet()) emitter.onNext(new Permission(e.getKey(), e.getValue()));
        emitter.onComplete();
    }

    /** Headless fragment that receives the system's permission answer, then removes itself. */
    public static class RequestFragment extends android.app.Fragment {
        interface OnResult {
            void onResult(String[] names, int[] grants);
        }

        OnResult onResult;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grants) {
            if (onResult != null) onResult.onResult(names, grants);
            onResult = null;
            // Removes itself after one answer, whereas the RxPermissions fragment stays attached
            // to serve later requests.
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
