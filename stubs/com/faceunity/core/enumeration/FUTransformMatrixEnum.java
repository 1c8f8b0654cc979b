// Stand-in for the FaceUnity beauty SDK (native renderer): input/output transform matrices.
package com.faceunity.core.enumeration;

public enum FUTransformMatrixEnum {
    CCROT0, CCROT0_FLIPVERTICAL, CCROT0_FLIPHORIZONTAL, CCROT180
}
