package com.jz.bincar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the backend stand-in answers on OkHttp's threads. */
public final class Pump {
    private Pump() {
    }

    public static boolean until(BooleanSupplier done) {
        return until(done, 15000);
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

    /** Lets replies that are already on their way arrive. */
    public static void settle() {
        until(() -> false, 1500);
    }
}
