package com.ralrinia.doumao;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Start command (README): mvn -q test-compile exec:java — launches the app from SplashAct under Robolectric. */
public class StartApp {
    public static void main(String[] args) {
        String arch = System.getProperty("os.arch");
        boolean nativeGraphics = "amd64".equals(arch) || "x86_64".equals(arch);
        Result r = new JUnitCore().run(Request.aClass(nativeGraphics ? StartNativeRun.class : StartRun.class));
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
