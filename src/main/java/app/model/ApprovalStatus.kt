/*
 * Enumerates approval states, each paired with the string it is parsed from.
 */
package app.model

enum class ApprovalStatus(val value: String) {
    APPROVE("approve"),
    PENDING("pending"),
    REJECTED("rejected"),
    HIDE("hide"),
    UNKNOWN("");

    companion object {
        /**
         * A null or unmatched string yields UNKNOWN instead of throwing.
         */
        fun from(value: String?): ApprovalStatus =
            entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
