package kotlin.jvm.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The schedulers of a BackgroundTask: e() runs work off the main thread, Y() on it.
 */
public final class i_2 {
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    /**
     * The main thread's scheduler, which the Application hands over.
     */
    public static Executor main;

    public static Executor e() {
        return BACKGROUND;
    }

    public static Executor Y() {
        return main;
    }
}
