package common.function

/**
 * Typed functional base type for functions (higher order functions) that
 * receive 8 params.
 *
 * @param P1 type of first param.
 * @param P2 type of second param.
 * @param P3 type of third param.
 * @param P4 type of fourth param.
 * @param P5 type of fifth param.
 * @param P6 type of sixth param.
 * @param P7 type of sevent param.
 * @param P8 type of eigth param.
 * @param R return type of function.
 *
 */
public fun interface Function8<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, out R> : Function<R> {
    /**
     * As a fun interface this needs exactly one abstract member, so FunctionBase must not declare
     * abstract members of its own.
     */
    public operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5, arg6: P6, arg7: P7, arg8: P8): R
}
