package com.ralrinia.doumao;

import org.robolectric.annotation.GraphicsMode;

/** StartRun with Robolectric's native graphics, where its libraries exist for this machine (x86_64). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartNativeRun extends StartRun {
}
