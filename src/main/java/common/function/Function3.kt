package common.function

/**
 * Typed functional base type for functions (higher order functions) that
 * receive 3 params.
 *
 * @param P1 type of first param.
 * @param P2 type of second param.
 * @param P3 type of third param.
 * @param R return type of function.
 *
 */
public fun interface Function3<in P1, in P2, in P3, out R> : Function<R> {
    /**
     * Being a fun interface, a lambda with three parameters converts to it directly.
     */
    public operator fun invoke(arg1: P1, arg2: P2, arg3: P3): R
}
