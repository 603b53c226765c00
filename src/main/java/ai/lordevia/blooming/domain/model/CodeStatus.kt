/*
 * Code states; getValue lowercases the name, e.g. EVENT_ENDED gives "event_ended".
 */
package ai.lordevia.blooming.domain.model

enum class CodeStatus {
    AVAILABLE, USED, INVALID, EVENT_ENDED, NO_MORE_REWARDS ;

    fun getValue() = this.name.lowercase()
}
