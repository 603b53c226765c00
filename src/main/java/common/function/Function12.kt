package common.function

/**
 * Typed functional base type for functions (higher order functions) that
 * receive 12 params.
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
 * @param P11 type of eleventh param.
 * @param P12 type of twelveth param.
 * @param R return type of function.
 *
 */
public interface Function12<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, in P10, in P11, in P12, out R> : Function<R>
