// Stand-in for the FaceUnity beauty SDK (native renderer): render-kit settings, kept only.
package com.faceunity.core.faceunity;

public class FURenderKit {
    private static final FURenderKit INSTANCE = new FURenderKit();
    private boolean readBackSync;

    public static FURenderKit getInstance() {
        return INSTANCE;
    }

    public void setReadBackSync(boolean sync) {
        readBackSync = sync;
    }
}
