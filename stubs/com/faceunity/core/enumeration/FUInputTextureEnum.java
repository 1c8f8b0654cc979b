// Stand-in for the FaceUnity beauty SDK (native renderer): input texture kind.
package com.faceunity.core.enumeration;

public enum FUInputTextureEnum {
    FU_ADM_FLAG_COMMON_TEXTURE
}
