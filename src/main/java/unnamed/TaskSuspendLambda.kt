/*
 * Runs one task of a captured object, chosen by kind. Kinds 1 and 6 return the task's result; the
 * others return Unit, except a failed session start.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.work.impl.workers.ConstraintTrackingWorker

class TaskSuspendLambda(private val captured: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Any? {

    // The kind picks which captured task is run.
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // A capture of the wrong type for its kind fails with ClassCastException at the cast.
        return when (this.kind) {
            0 -> {
                with(this.captured as SuspendWork) { execute() }
                Unit
            }
            1 -> (this.captured as ConstraintTrackingWorker).b()
            2 -> {
                with(this.captured as Flow<*>) {
                    collect(DefaultCollector)
                }
                Unit
            }
            3 -> {
                try {
                    with(this.captured as SessionRunner) { startSession() }
                    Unit
                } catch (exception: Throwable) {
                    Log.e("GlanceRemoteViewService", "Error when trying to start session for list items", exception)
                }
            }
            4 -> {
                with(this.captured as Loader) { load() }
                Unit
            }
            5 -> {
                // Each invocation builds a new WidgetUpdater from the captured context.
                with(WidgetUpdater(this.captured as Context)) { update() }
                Unit
            }
            6 -> with(this.captured as Repository) { query() }
            else -> {
                with(this.captured as Reader) { read() }
                Unit
            }
        }
    }
}
