/*
 * Adds function-only modifier flags to KCallable and makes each KFunction usable as a Kotlin
 * Function returning R.
 */
package app.reflect.model

interface KFunction<out R> : KCallable<R>, Function<R> {
    public val isInline: Boolean

    public val isExternal: Boolean

    public val isOperator: Boolean

    public val isInfix: Boolean

    override val isSuspend: Boolean
}
