// Stand-in for the FaceUnity beauty SDK (native renderer): keeps the camera/matrix settings, reports
// onPrepare/onRelease to the listener, and passes frames through unchanged (no beauty drawn).
package com.faceunity.nama;

import android.content.Context;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.nama.listener.FURendererListener;

public class FURenderer {
    private static final FURenderer INSTANCE = new FURenderer();

    private Context context;
    private FURendererListener listener;
    private CameraFacingEnum cameraFacing = CameraFacingEnum.CAMERA_FRONT;
    private FUInputTextureEnum inputTextureType;
    private FUTransformMatrixEnum inputBufferMatrix, inputTextureMatrix, outputMatrix;
    private int inputOrientation, deviceOrientation = 90;
    private boolean markFps, prepared;

    public static FURenderer getInstance() {
        return INSTANCE;
    }

    public void setup(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCameraFacing(CameraFacingEnum facing) {
        cameraFacing = facing;
    }

    public void setInputOrientation(int orientation) {
        inputOrientation = orientation;
    }

    public void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    /**
     * Only stored here, and neither onFpsChanged nor onTrackStatusChanged is ever sent, while the
     * library reports the frame rate through the listener when this flag is on and reports
     * tracking changes as frames are drawn.
     */
    public void setMarkFPSEnable(boolean enable) {
        markFps = enable;
    }

    public void setInputBufferMatrix(FUTransformMatrixEnum matrix) {
        inputBufferMatrix = matrix;
    }

    public void setInputTextureMatrix(FUTransformMatrixEnum matrix) {
        inputTextureMatrix = matrix;
    }

    public void setOutputMatrix(FUTransformMatrixEnum matrix) {
        outputMatrix = matrix;
    }

    public void setInputTextureType(FUInputTextureEnum type) {
        inputTextureType = type;
    }

    public void setFURendererListener(FURendererListener listener) {
        this.listener = listener;
    }

    public void prepareRenderer() {
        prepared = true;
        if (listener != null) listener.onPrepare();
    }

    /** Returns the texture to publish: the input itself, since nothing is drawn here. */
    public int onDrawFrameSingleInputReturn(int textureId, int width, int height) {
        return textureId;
    }

    public void release() {
        boolean was = prepared;
        prepared = false;
        if (was && listener != null) listener.onRelease();
    }
}
