package kotlin.jvm.internal

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The schedulers of a BackgroundTask: e() works off the main thread, Y() on it. */
object i_2 {
    private val background = Executors.newCachedThreadPool()

    // Handed over by the Application
    lateinit var main: Executor

    fun e(): Executor = background

    fun Y() = main
}
