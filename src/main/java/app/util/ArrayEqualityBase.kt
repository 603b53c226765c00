package app.util

/** Common base of the array helpers; it adds no members of its own. */
abstract class ArrayEqualityBase
