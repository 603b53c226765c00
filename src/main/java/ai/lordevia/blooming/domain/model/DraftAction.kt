/*
 * Draft actions mapped to lowercase strings, e.g. SEND_MODIFIED maps to "send_modified".
 */
package ai.lordevia.blooming.domain.model

enum class DraftAction(val value: String) {
    SELECT("select"), SEND("send"), SEND_MODIFIED("send_modified"), VIEW("view"),
}
