package common.function

/**
 * Typed functional base type for functions (higher order functions) that
 * receive 6 params.
 *
 * @param P1 type of first param.
 * @param P2 type of second param.
 * @param P3 type of third param.
 * @param P4 type of fourth param.
 * @param P5 type of fifth param.
 * @param P6 type of sixth param.
 * @param R return type of function.
 *
 */
public fun interface Function6<in P1, in P2, in P3, in P4, in P5, in P6, out R> : Function<R> {
    /**
     * Parameters are contravariant and the result covariant, so an instance taking broader types
     * and returning a narrower one is assignable here.
     */
    public operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5, arg6: P6): R
}
