/*
 * Lists four visibility levels; KCallable.visibility is nullable, so a callable may report none of
 * them.
 */
package app.reflect.model

enum class KVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
