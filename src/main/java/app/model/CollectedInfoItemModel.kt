/*
 * One collected-info entry, with its key, collected flag, count and picker option.
 */
package app.model

data class CollectedInfoEntry(
    val key: String,
    val collected: Boolean,
    val count: Int,
    val value: PickerOption
)
