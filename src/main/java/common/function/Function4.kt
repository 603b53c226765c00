package common.function

/**
 * Typed functional base type for functions (higher order functions) that
 * receive 4 params.
 *
 * @param P1 type of first param.
 * @param P2 type of second param.
 * @param P3 type of third param.
 * @param P4 type of fourth param.
 * @param R return type of function.
 *
 */
public fun interface Function4<in P1, in P2, in P3, in P4, out R> : Function<R> {
    /**
     * The operator invoke lets an instance be called like a plain function, as f(a, b, c, d).
     */
    public operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4): R
}
