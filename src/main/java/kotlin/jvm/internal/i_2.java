package kotlin.jvm.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The schedulers of a BackgroundTask: e() works off the main thread, Y() on it, as the
 * Application hands it over.
 */
public final class i_2 {
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();
    public static Executor main;

    public static Executor e() {
        return BACKGROUND;
    }

    public static Executor Y() {
        return main;
    }
}
