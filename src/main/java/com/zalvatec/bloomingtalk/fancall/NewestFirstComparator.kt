package com.zalvatec.bloomingtalk.fancall

import java.io.File

/** Newest files first by lastModified. */
class NewestFirstComparator : Comparator<File> {
	/**
	 * Operands swapped for descending order: time 200 sorts before 100.
	 */
	override fun compare(a: File, b: File): Int = b.lastModified().compareTo(a.lastModified())
}
