// Stand-in for the FaceUnity beauty SDK (native renderer): AI processor kinds in track status.
package com.faceunity.core.enumeration;

public enum FUAIProcessorEnum {
    FACE_PROCESSOR, HUMAN_PROCESSOR
}
