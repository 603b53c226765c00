/*
 * Holds draft strings with expand and animate flags as one immutable value, changed by copying.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

data class DraftState(
    val drafts: List<String> = emptyList(),
    val isExpanded: Boolean = true,
    val shouldAnimate: Boolean = false
) {

    fun hasNonEmptyDraft(): Boolean {
        // Returns false when collapsed, even if drafts hold text; an empty list also gives false.
        return isExpanded && drafts.any {
            it.isNotEmpty()
        }
    }

    override fun toString(): String {
        return "DraftState(" +
                "drafts=$drafts, " +
                "isExpanded=$isExpanded, " +
                "shouldAnimate=$shouldAnimate" +
                ")"
    }

}
