// Stand-in for AMap location SDK: receives each fix (or failure) on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
