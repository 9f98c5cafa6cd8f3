package tasks

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** io() works off the main thread, main() on it, as the Application hands it over. */
object Schedulers {
    private val background = Executors.newCachedThreadPool()

    lateinit var mainExecutor: Executor

    fun io() = background

    fun main() = mainExecutor
}
