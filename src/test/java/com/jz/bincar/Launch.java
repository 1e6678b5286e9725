/*
 * Runs AppLauncher through JUnit from a plain main method, prints each failure's header and trace
 * to stderr, and exits with 0 on success or 1 on any failure.
 */
package com.jz.bincar;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's main(): runs AppLauncher through JUnit. */
public final class Launch {
    private Launch() {
    }

    public static void main(String[] args) {
        // Robolectric's preinstrumented jars are switched off only when no value was passed with
        // -D, so an explicit setting wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "launched OK: screens in target/screens" : "launch FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
