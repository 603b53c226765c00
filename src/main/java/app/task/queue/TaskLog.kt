package app.task.queue

import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import java.util.logging.Logger

/** Logs [info] for this task on [queue]. */
fun Task2.log(queue:TaskQueue, info: String) {
    writeLog(this, queue, info)
}

/**
 * Formats [nanos] as a rounded duration with a value and unit, padded to six characters.
 */
fun formatDuration(nanos: Long): String {
    // Integer division truncates toward zero, so half a unit is added for positives and subtracted
    // for negatives; for example, -1500000 gives -2 ms and 1499999 gives 1 ms.
    val result = when {
        nanos <= -999500000 -> "${(nanos - 500000000) / 1000000000} s "
        nanos <= -999500 -> "${(nanos - 500000) / 1000000} ms" // ‐999ms 500µs < nanos ≤ ‐999µs 500ns
        nanos <= 0 -> "${(nanos - 500) / 1000} µs" // ‐999µs 500ns < nanos ≤ 0
        nanos < 999500 -> "${(nanos + 500) / 1000} µs" // 1ns ≤ nanos < 999µs 500ns
        nanos < 999500000 -> "${(nanos + 500000) / 1000000} ms" // 999µs 500ns ≤ nanos < 999ms 500µs
        else -> "${(nanos + 500000000) / 1000000000} s " // 999ms 500µs ≤ nanos

    }
    // Units are padded to three characters, as in "s ", so results line up when right-aligned.
    return "%6s".format(result)
}


/**
 * Writes a line of the form `queue label: task` to the log at fine level.
 */

private fun writeLog(task: Task2, queue: TaskQueue, label: String) {
    val tag: Logger = TaskRunner.logger
    tag.fine("$queue ${"%-22s".format(label)}: ${task.name}")
}
