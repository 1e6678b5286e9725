package com.jz.bincar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the backend stand-in answers on OkHttp's threads. */
public final class Pump {
    private Pump() {
    }

    /** Waits for what a test reads next; a slow machine makes it slower, not red. */
    public static boolean until(BooleanSupplier done) {
        return until(done, 60000);
    }

    public static boolean until(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
