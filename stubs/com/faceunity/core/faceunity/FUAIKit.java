// Stand-in for the FaceUnity beauty SDK (native renderer): AI (face tracking) settings, kept only.
package com.faceunity.core.faceunity;

public class FUAIKit {
    private static final FUAIKit INSTANCE = new FUAIKit();
    private int maxFaces = 1;

    public static FUAIKit getInstance() {
        return INSTANCE;
    }

    public void setMaxFaces(int maxFaces) {
        this.maxFaces = maxFaces;
    }
}
