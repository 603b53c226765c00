/*
 * Holds one block of semaphore slots, identified by id and linked to prev, in an atomic array that
 * the Segment base addresses through slotsPerSegment; cancelling one waiter touches only that
 * waiter's slot.
 */
package app.concurrent

import internal.Segment
import java.util.concurrent.atomic.AtomicReferenceArray
import coroutines.ResultValue

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) :
    Segment<SemaphoreSegment>(id, prev, pointers) {
    /**
     * Sized by the same call that slotsPerSegment returns, so the two always agree.
     */
    val slots = AtomicReferenceArray<Any?>(ValueAction.segmentSize())

    override val slotsPerSegment: Int
        get() = ValueAction.segmentSize()

    override fun onCancellation(index: Int, cause: Throwable?, context: ResultValue) {
        // Mark the slot as cancelled, then let the segment account for the cleaned slot.
        slots.set(index, ValueAction.cancelledMarker())
        onSlotCleaned()
    }

    override fun toString(): String = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
