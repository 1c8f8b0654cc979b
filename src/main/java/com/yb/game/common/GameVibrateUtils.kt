/*
 * Triggers a short vibration from any screen by requesting the VIBRATE permission against the
 * current top activity and vibrating for 100 ms only when it is granted.
 */
package com.yb.game.common

import android.Manifest
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.VibrateUtils
import com.tbruyelle.rxpermissions2.RxPermissions

class GameVibrateUtils {
    companion object {
        fun vibrate() {
            RxPermissions(ActivityUtils.getTopActivity())
                .request(Manifest.permission.VIBRATE)
                .subscribe {
                    if (it) {
                        VibrateUtils.vibrate(100)
                    }
                }
        }
    }
}
