package uz.myid.android.sdk

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Executor that runs commands only while [shutdown] is not set.
 */
internal class GuardedExecutor(private val executor: Executor) : Executor {

    val shutdown = AtomicBoolean()

    override fun execute(command: Runnable) {
        // The flag is checked before queueing and again before running. A command queued before
        // shutdown but run after it is skipped.
        if (!shutdown.get()) {
            executor.execute { runIfNotShutdown(command) }
        }
    }

    private fun runIfNotShutdown(command: Runnable) {
        if (!shutdown.get()) {
            command.run()
        }
    }
}
