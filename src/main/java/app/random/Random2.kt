/*
 * nextInt(from, until) builds a bounded draw from nextBits and nextInt. The Default companion
 * forwards every call to one instance taken from RandomSource.
 */
package app.random

import util.RandomSource
import java.io.Serializable

public abstract class Random2 {
    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextInt(): Int

    public abstract fun nextInt(until: Int): Int

    public open fun nextInt(from: Int, until: Int): Int {
        checkRangeBounds(from, until)
        val n = until - from
        // n == Int.MIN_VALUE covers a width of exactly 2^31, such as from = Int.MIN_VALUE and
        // until = 0. That width overflows to MIN_VALUE, yet n and -n still equals n.
        if (n > 0 || n == Int.MIN_VALUE) {
            // Power-of-two widths take the bits directly, others reject values from the incomplete last block
            val offset = if (n and -n == n) {
                nextBits(fastLog2(n))
            } else {
                var bits: Int
                var value: Int
                do {
                    // ushr 1 drops the sign bit, which leaves a non-negative 31-bit value.
                    bits = nextInt() ushr 1
                    value = bits % n
                } while (bits - value + (n - 1) < 0)
                value
            }
            // For example, with from = 5 and until = 8, n = 3 is not a power of two, so the offset
            // is in 0..2 and the result is in 5..7.
            return from + offset
        }
        // The width overflowed Int, so draw full values until one falls inside the range
        while (true) {
            val value = nextInt()
            if (from <= value && value < until) {
                return value
            }
        }
    }

    public abstract fun nextFloat(): Float

    public companion object Default : Random2(), Serializable {
        private val defaultInstance: Random2 = RandomSource.instance.defaultRandom()

        override fun nextBits(bitCount: Int): Int = defaultInstance.nextBits(bitCount)

        override fun nextInt(): Int = defaultInstance.nextInt()

        override fun nextInt(until: Int): Int = defaultInstance.nextInt(until)

        override fun nextInt(from: Int, until: Int): Int = defaultInstance.nextInt(from, until)

        override fun nextFloat(): Float = defaultInstance.nextFloat()
    }
}
