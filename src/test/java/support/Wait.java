package support;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for asynchronous work (e.g. Ion requests, whose callbacks run on background threads and
 * post to the main looper): idles the main looper with short sleeps until the condition holds.
 */
public final class Wait {
    public static final long TIMEOUT_MS = 10_000;

    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        until("the condition", condition);
    }

    /** Fails with "timed out after 10 s waiting for " + what. */
    public static void until(String what, BooleanSupplier condition) {
        // counted in sleeps: the sandbox's System.currentTimeMillis is Robolectric's paused clock
        for (long slept = 0; ; slept += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (slept >= TIMEOUT_MS)
                throw new AssertionError("timed out after " + TIMEOUT_MS / 1000 + " s waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
