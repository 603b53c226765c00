package util

internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // If start already reaches end, end comes back unchanged. Example: start 1, end 9, step 3
    // gives 9 - differenceModulo(9, 1, 3) = 9 - 2 = 7.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    // Example: start 10, end 1, step -3 gives 1 + differenceModulo(10, 1, 3) = 1 + 0 = 1.
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw kotlin.IllegalArgumentException("Step is zero.")
}

private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    // Reducing each operand first keeps the difference between -(c-1) and c-1, so the subtraction
    // cannot overflow.
    return positiveModulo(positiveModulo(a, c) - positiveModulo(b, c), c)
}

/** Computes ((a % b) + b) % b */
private fun positiveModulo(a: Int, b: Int): Int {
    val mod = a % b
    // Kotlin's % keeps the dividend's sign: -7 % 3 is -1, which is shifted here to 2.
    return if (mod >= 0) mod else mod + b
}

/**
 * Returns the last element in the progression series. [step] must not be zero. The elements
 * progress from [start] to the last element that is less than or equal to [end] if [step] is
 * positive, or greater than or equal to [end] if [step] is negative.
 */
internal fun getProgressionLastElement(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

// Long counterparts of the Int helpers above.
private fun differenceModulo(a: Long, b: Long, c: Long): Long {
    return positiveModulo(positiveModulo(a, c) - positiveModulo(b, c), c)
}

private fun positiveModulo(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod >= 0L) mod else mod + b
}
