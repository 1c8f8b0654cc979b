/*
 * Supplies one device identifier. It prefers an OAID kept in memory and in MMKV under the key
 * oaid, then falls back to an IMEI read once the phone-state permission is granted, then to
 * DeviceUtils' unique device id.
 */
package com.ralrinia.doumao.common;

import android.app.Activity;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Consumer;

import org.calmedex.Logs;

public class UniqueDeviceUtils {
    private static String OAID = "";
    private static String imei = "";
    private static final String UUID_FILE_NAME = "rabbituuid";

    public static void init(Activity activity) {
        // The permission result arrives asynchronously. When the permission is denied, or the IMEI
        // comes back empty, imei takes the device's unique id instead.
        new RxPermissions(activity).requestEach("android.permission.READ_PHONE_STATE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            imei = PhoneUtils.getIMEI();
                        }

                        if (StringUtils.isEmpty(imei)) {
                            //取不到IMEI时使用设备唯一ID
                            imei = DeviceUtils.getUniqueDeviceId();
                        }
                    }
                });
    }

    public static String getUniqueDeviceId() {
        if (!StringUtils.isEmpty(OAID)) {
            return OAID;
        }
        // On the first call in a process the in-memory OAID is empty, so the stored value is
        // loaded here and kept for later calls.
        OAID = MMKV.defaultMMKV().decodeString("oaid");
        if (!StringUtils.isEmpty(OAID)) {
            return OAID;
        }
        Logs.i("UniqueDeviceUtils", "oaid:" + OAID);
        if (StringUtils.isEmpty(imei)) {
            imei = DeviceUtils.getUniqueDeviceId();
        }
        return imei;
    }


    public static void setOAID(String oaid) {
        // A null OAID is stored as an empty string, which makes getUniqueDeviceId fall through to
        // the IMEI path.
        if (oaid == null) {
            oaid = "";
        }
        MMKV.defaultMMKV().encode("oaid", oaid);
        OAID = oaid;
    }
}
