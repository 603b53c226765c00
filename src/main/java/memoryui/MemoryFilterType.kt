/*
 * Enumerates the three visibility filters a memory list can apply.
 */
package memoryui

enum class MemoryFilterType { ALL, PUBLIC, PRIVATE }
