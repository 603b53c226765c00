/*
 * Immutable state for composing a post from images and text.
 */
package moment

data class MomentPostState(
    val imageUrls: List<String> = emptyList(),
    val text: String = "",
    val isUploading: Boolean = false,
    val isPosting: Boolean = false,
    val isImagePickerRequested: Boolean = false,
) {
    /**
     * Needs non-blank text, at least one image, and no upload or post in progress.
     */
    val canPost: Boolean get() = !text.isBlank() && imageUrls.isNotEmpty() && !isUploading && !isPosting
}
