package text

/**
 * Null-safe text checks the screens use: null counts as empty and as blank.
 */
object StringUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
