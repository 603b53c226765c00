package app.reflect.model

import kotlin.Function as FunctionBase

interface KFunction<out R> : KCallable<R>, FunctionBase<R> {
    public val isInline: Boolean

    public val isExternal: Boolean

    public val isOperator: Boolean

    public val isInfix: Boolean

    /**
     * Restates KCallable's member, so implementations supply one value for both.
     */
    override val isSuspend: Boolean
}
