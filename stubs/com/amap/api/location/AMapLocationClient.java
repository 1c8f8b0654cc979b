// Stand-in for AMap location SDK: reports a fix taken from the system properties amap.lat, amap.lng,
// amap.province, amap.city on the main thread, repeating every option interval until stopLocation().
// Without a location permission it answers error 12; with lat/lng unset or 0 it answers error 13 (no fix).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation fix = currentFix();
            if (listener != null) listener.onLocationChanged(fix);
            // An interval of 0 or less ends after one report here; this stub's option has no
            // once-location setting, unlike AMap's.
            if (started && option.interval > 0) main.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        main.post(report);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(report);
    }

    private AMapLocation currentFix() {
        AMapLocation loc = new AMapLocation("lbs");
        boolean permitted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Unlike AMap, coordinates come only from these properties; text that does not parse
        // counts as 0.
        double lat = number(System.getProperty("amap.lat"));
        double lng = number(System.getProperty("amap.lng"));
        if (!permitted) {
            loc.setErrorCode(12);
            loc.setErrorInfo("缺少定位权限");
        } else if (lat == 0 && lng == 0) {
            loc.setErrorCode(13);
            loc.setErrorInfo("网络定位失败，请检查设备是否插入sim卡、开启移动网络或开启了wifi模块");
        } else {
            loc.setLatitude(lat);
            loc.setLongitude(lng);
            loc.setProvince(System.getProperty("amap.province", ""));
            loc.setCity(System.getProperty("amap.city", ""));
            loc.setTime(System.currentTimeMillis());
        }
        return loc;
    }

    private static double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
