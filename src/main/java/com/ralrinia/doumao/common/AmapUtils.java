/*
 * Wraps one lazily created AMap location client in a process-wide singleton that gets a single
 * location fix and hands it to a caller's listener. start stops any running request, stores the
 * listener and mode, and starts the client. The client then calls onLocationChanged on this
 * object, which stops the client and forwards either the real fix or a fixed fallback position.
 * After the first callback, isGet makes later start calls return at once. getLocation returns the
 * last stored position, or a fallback when none exists.
 */
package com.ralrinia.doumao.common;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ralrinia.doumao.App;

import org.calmedex.Logs;

/**
 * description：高德定位
 */
public class AmapUtils implements AMapLocationListener {


    /**
     * Created once by getAMapClient; go through that method so the listener and options are set
     * before use.
     */
    public AMapLocationClient mlocationClient;
    /**
     * Set on the first callback, whether it succeeds or fails, and never cleared here.
     */
    public boolean isGet;
    private AMapLocation location;
    private AMapLocationListener aMapLocationListener;
    /**
     * When true, a failed fix is passed on unchanged instead of being replaced by the fallback
     * position.
     */
    private boolean isMustOpen;

    private static AmapUtils instance;

    public static AmapUtils getInstance() {
        if (instance == null) {
            instance = new AmapUtils();
        }
        return instance;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        isGet=true;
        // An error code of 0 marks a usable fix. The client is stopped in both branches, so one
        // start gives one answer even though the interval is 2 seconds.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            location = aMapLocation;
            Logs.i(this, "aMapLocation:" + aMapLocation);
            getAMapClient().stopLocation();
        } else {
            getAMapClient().stopLocation();
            if (aMapLocation != null) {
                Logs.w(this, aMapLocation.getErrorCode() + " error :" + aMapLocation.getErrorInfo());
            }
            // The fallback gets error code 0, so listeners see it as a success.
            if (!isMustOpen) {
                location = new AMapLocation("未知");
                location.setLatitude(31.861190);
                location.setLongitude(117.283042);
                location.setErrorCode(0);
            } else {
                location = aMapLocation;
            }
        }
        if (aMapLocationListener != null) {
            aMapLocationListener.onLocationChanged(location);
        }
    }

    public AMapLocation getLocation() {
        // Unlike the failure path in onLocationChanged, this fallback does not set the error code.
        if (location == null) {
            location = new AMapLocation("未知");
            location.setLatitude(31.861190);
            location.setLongitude(117.283042);
        }
        return location;
    }

    public AMapLocationClient getAMapClient() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(App.getContext());
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置高德定位模式：高精度／Hight_Accuracy
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2 * 1000);

            mlocationClient.setLocationOption(mLocationOption);
        }
        return mlocationClient;
    }

    public void start(AMapLocationListener listener) {
        start(listener, false);
    }

    public void start(AMapLocationListener listener, boolean isMustOpen) {
        if(isGet)return;
        this.isMustOpen = isMustOpen;
        // Stopping first lets a new request replace one that is still running.
        getAMapClient().stopLocation();
        aMapLocationListener = listener;
        getAMapClient().startLocation();
    }

}
