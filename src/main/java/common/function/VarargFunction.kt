package common.function

import kotlin.jvm.internal.FunctionBase

/**
 * Typed functional base type for functions (higher order functions) that
 * receive more than 12 params or vararg of one defined type.
 *
 * @param R return type of function.
 *
 */
public interface VarargFunction<out R> : Function<R>, FunctionBase<R> {
    /**
     * Arguments arrive as Any?, so the compiler checks neither their count nor their types.
     */
    fun invoke(vararg args: Any?): R
}
