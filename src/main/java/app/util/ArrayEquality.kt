/*
 * Null-tolerant equality and string forms for primitive arrays, exposed as static methods for Java
 * callers. Equality delegates to java.util.Arrays, so two null arrays compare equal while a null
 * and a non-null array do not. The string forms print each element read as unsigned.
 */
package app.util

import java.util.Arrays

/**
 * Equality and string helpers for primitive arrays. The string forms print the
 * elements as unsigned values.
 */
@OptIn(ExperimentalUnsignedTypes::class)
object ArrayEquality : ArrayEqualityBase() {
    @JvmStatic
    fun shortArrayEquals(a1: ShortArray?, a2: ShortArray?): Boolean = Arrays.equals(a1, a2)
    @JvmStatic
    fun intArrayEquals(a1: IntArray?, a2: IntArray?): Boolean = Arrays.equals(a1, a2)
    @JvmStatic
    fun byteArrayEquals(a1: ByteArray?, a2: ByteArray?): Boolean = Arrays.equals(a1, a2)
    @JvmStatic
    fun longArrayEquals(a1: LongArray?, a2: LongArray?): Boolean = Arrays.equals(a1, a2)
    @JvmStatic
    fun byteArrayToString(a: ByteArray?): String {
        // Each byte is read as unsigned, so a byte of -1 prints as 255 and [-1, 2] becomes "[255,
        // 2]"; a null array yields "null".
        return a?.asUByteArray()?.joinToString(", ", "[", "]") ?: "null"
    }
    @JvmStatic
    fun intArrayToString(a: IntArray?): String {
        return a?.asUIntArray()?.joinToString(", ", "[", "]") ?: "null"
    }
    @JvmStatic
    fun shortArrayToString(a: ShortArray?): String {
        return a?.asUShortArray()?.joinToString(", ", "[", "]") ?: "null"
    }
    @JvmStatic
    fun longArrayToString(a: LongArray?): String {
        return a?.asULongArray()?.joinToString(", ", "[", "]") ?: "null"
    }
}
