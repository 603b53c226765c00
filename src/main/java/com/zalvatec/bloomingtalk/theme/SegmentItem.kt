/*
 * Pairs a segment's label with its badge count as an immutable value.
 */
package com.zalvatec.bloomingtalk.theme

data class SegmentItem(val label: String, val badgeCount: Int)
