package kotlin.jvm.internal

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** e() works off the main thread, Y() on it, as the Application hands it over. */
object i_2 {
    private val background = Executors.newCachedThreadPool()

    lateinit var main: Executor

    fun e() = background

    fun Y() = main
}
