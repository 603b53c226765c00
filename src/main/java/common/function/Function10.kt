package common.function

/**
 * Typed functional base type for functions (higher order functions) that
 * receive 10 params.
 *
 * @param P1 type of first param.
 * @param P2 type of second param.
 * @param P3 type of third param.
 * @param P4 type of fourth param.
 * @param P5 type of fifth param.
 * @param P6 type of sixth param.
 * @param P7 type of sevent param.
 * @param P8 type of eigth param.
 * @param P9 type of ninth param.
 * @param P10 type of tenth param.
 * @param R return type of function.
 *
 */
public fun interface Function10<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, in P10, out R> : Function<R> {
    /**
     * Because every P is declared in, an instance typed with Any? for all ten parameters can be
     * assigned where narrower parameter types are expected.
     */
    public operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5, arg6: P6, arg7: P7, arg8: P8, arg9: P9, arg10: P10): R
}
