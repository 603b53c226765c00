/*
 * Describes one policy version, with effectiveAt held as a string rather than a parsed date.
 */
package app.model

data class PolicyVersion(
    val policyVersionId: Long,
    val type: String,
    val version: String,
    val effectiveAt: String,
    val url: String
)
