package app.task.queue

import okhttp3.internal.concurrent.TaskQueue

/**
 * A unit of work which can be enqueued. Subclasses implement [execute].
 */
abstract class Task2 (val name: String, val enabled: Boolean = true) {
    /** The queue this task is assigned to. */
    var queue: TaskQueue? = null
      /**
       * Only assignQueue can set this, so the one-queue rule always holds.
       */
      private set

    /** Time to run this task; -1 until set. */
    var scheduledTime = -1L

    /**
     * Attempts to assign a queue to this task object, and fails if the task is already assigned to
     * another queue.
     */
    fun assignQueue(queue: TaskQueue) {
        // Assigning the same queue again does nothing, so repeated calls are allowed; only a
        // different queue fails the check.
        if (this.queue === queue) return
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    /** Do the work of this task. */
    abstract fun execute(): Long

    override fun toString(): String {
        return name
    }
}
