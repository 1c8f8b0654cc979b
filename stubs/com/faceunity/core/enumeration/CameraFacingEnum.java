// Stand-in for the FaceUnity beauty SDK (native renderer): camera facing.
package com.faceunity.core.enumeration;

public enum CameraFacingEnum {
    CAMERA_FRONT, CAMERA_BACK
}
