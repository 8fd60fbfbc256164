// Stand-in for anko's doAsync/uiThread (org.jetbrains.anko), which no registry here serves: the
// block runs on a shared background pool, exceptions in it are logged rather than thrown, and
// uiThread posts back to the main looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** Receiver of a doAsync block; gives uiThread the object doAsync was called on. */
class AnkoAsyncContext<T> internal constructor(internal val ankoAsyncReceiver: T)

private const val TAG = "AnkoAsync"

private val threadCount = AtomicInteger()

private val backgroundPool: ExecutorService =
    Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) { runnable ->
        Thread(runnable, "anko-async-${threadCount.incrementAndGet()}").apply { isDaemon = true }
    }

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [task] on the shared background pool. An exception it throws is logged, not rethrown. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit) {
    val context = AnkoAsyncContext(this)
    backgroundPool.execute {
        try {
            context.task()
        } catch (e: Exception) {
            Log.e(TAG, "doAsync task failed", e)
        }
    }
}

/** Posts [f] to the main looper, called with the object doAsync was called on. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit) {
    // Anko holds the receiver weakly and skips f once it is gone, but here it is held strongly, so
    // f always runs.
    val receiver = ankoAsyncReceiver
    mainHandler.post { f(receiver) }
}
