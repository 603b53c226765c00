/*
 * Enumerates four update states, so any exhaustive when over it must cover all four, including
 * ERROR.
 */
package ai.lordevia.blooming.domain.model

enum class UpdateType {
    FORCE,
    RECOMMENDED,
    ACTIVE,
    ERROR
}
