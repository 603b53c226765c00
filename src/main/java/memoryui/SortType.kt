/*
 * Sort orders for memories, each paired with a lowercase string value.
 */
package memoryui

enum class SortType(val value: String) { TIMESTAMP("timestamp"), SIGNIFICANCE("significance") }
