package com.dorvarel.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Entry point for `mvn -q test-compile exec:java@run-app`: runs {@link LaunchApp} once, outside surefire. */
public class RunApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "launch ok" : "launch FAILED");
        // Robolectric's non-daemon "SDK 35 Main Thread" keeps the JVM alive: exit explicitly.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
