package common.function

/**
 * Typed functional base type for functions (higher order functions) that
 * receive 1 param.
 *
 * @param P1 type of first param.
 * @param R return type of function.
 *
 */
public fun interface Function1<in P1, out R> : Function<R> {
    /**
     * A function accepting a supertype of P1 may stand in here.
     */
    public operator fun invoke(arg1: P1): R
}
