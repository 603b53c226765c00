package app.concurrent

interface Semaphore {
    /**
     * Returns the current number of permits available in this semaphore.
     */
    val availablePermits: Int

    /**
     * acquire may suspend the caller; release is not a suspend function and cannot suspend.
     */
    suspend fun acquire()

    fun release()
}
