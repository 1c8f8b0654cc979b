package com.ralrinia.doumao.player;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.calmedex.BaseApp;
import org.calmedex.Logs;

/**
 * Tells the players and the streamer about phone calls on this device, so they pause during a
 * call. Observers get 1 when a call starts ringing or is dialled, 2 when a ringing call is
 * answered (already paused), and 0 when the phone is idle again after a call.
 * The phone state is listened to only while at least one observer is registered.
 */
public class PhoneCallStateObserver {
    private static PhoneCallStateObserver instance;
    private final List<Observer<Integer>> observers = new ArrayList<>();
    private int lastState = TelephonyManager.CALL_STATE_IDLE;
    private TelephonyManager telephonyManager;

    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            onState(state);
        }
    };

    public static synchronized PhoneCallStateObserver getInstance() {
        if (instance == null) {
            instance = new PhoneCallStateObserver();
        }
        return instance;
    }

    /**
     * register true adds the observer, false removes it. Must be called on a thread with a
     * Looper (the main thread), where the phone state listener reports.
     */
    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        ObserverUtils.registerObservers(observers, observer, register);
        if (!observers.isEmpty() && telephonyManager == null) {
            listen(PhoneStateListener.LISTEN_CALL_STATE);
        } else if (observers.isEmpty() && telephonyManager != null) {
            listen(PhoneStateListener.LISTEN_NONE);
        }
    }

    private void listen(int events) {
        Context context = BaseApp.getContext();
        if (context == null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        try {
            tm.listen(listener, events);
            telephonyManager = events == PhoneStateListener.LISTEN_NONE ? null : tm;
            if (telephonyManager == null) {
                lastState = TelephonyManager.CALL_STATE_IDLE;
            }
        } catch (SecurityException e) {
            // Without the phone state permission calls are simply not noticed.
            Logs.w(this, "phone state not readable: " + e.getMessage());
        }
    }

    private void onState(int state) {
        if (state == lastState) {
            return;
        }
        int previous = lastState;
        lastState = state;
        int event;
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            event = 0;
        } else if (previous == TelephonyManager.CALL_STATE_IDLE) {
            event = 1;
        } else {
            event = 2;
        }
        ObserverUtils.notifyObservers(observers, event);
    }
}
