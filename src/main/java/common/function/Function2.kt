package common.function

/**
 * Typed functional base type for functions (higher order functions) that
 * receive 2 params.
 *
 * @param P1 type of first param.
 * @param P2 type of second param.
 * @param R return type of function.
 *
 */
public fun interface Function2<in P1, in P2, out R> : Function<R> {
    /**
     * Arguments are positional: arg1 takes P1 and arg2 takes P2, matching declaration order.
     */
    public operator fun invoke(arg1: P1, arg2: P2): R
}
