package common.function

/**
 * Typed functional base type for functions (higher order functions) that
 * receive 0 params.
 *
 * @param R return type of function.
 *
 */
public fun interface Function0<out R> : Function<R> {
    /**
     * Because R is out, a Function0 of a subtype fits a supertype.
     */
    public operator fun invoke(): R
}
