// Stand-in for the FaceUnity beauty SDK: camera sensor orientation of the camera with the given facing
// (android.hardware.Camera.CameraInfo facing: 0 back, 1 front); 270 front / 90 back when no such camera.
package com.faceunity.core.utils;

import android.hardware.Camera;

public final class CameraUtils {
    public static final CameraUtils INSTANCE = new CameraUtils();

    private CameraUtils() {
    }

    @SuppressWarnings("deprecation")
    public int getCameraOrientation(int cameraFacing) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraFacing) return info.orientation;
            }
        } catch (RuntimeException ignored) {
        }
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }
}
