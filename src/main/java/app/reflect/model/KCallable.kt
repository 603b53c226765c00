/*
 * Declares what all callables in this reflection model share: a name, signature, modifier flags,
 * and two ways to invoke them.
 */
package app.reflect.model

import kotlin.reflect.KAnnotatedElement

interface KCallable<out R> : KAnnotatedElement {
    public val name: String

    public val parameters: List<Any?>

    public val returnType: KType

    public val typeParameters: List<Any?>

    public val visibility: KVisibility?

    public val isFinal: Boolean

    public val isOpen: Boolean

    public val isAbstract: Boolean

    public val isSuspend: Boolean

    /**
     * Takes arguments keyed by parameter instead of by position, unlike call.
     */
    public fun callBy(args: Map<Any?, Any?>): R

    public fun call(vararg args: Any?): R
}
