/*
 * Artist suggestion that carries bio entries and a music flag.
 */
package app.model

data class ArtistSuggestionModel(
    val id: Long,  val name: String,  val profileImage: String?,  val bioTexts: List<BioText>,  val hasMusic: Boolean,
) {
     data class BioText(
      val code: String?,    val value: String?,
    ) {
        /**
         * Prints the label BioTextModel rather than the class name.
         */
        override fun toString(): String {
            return "BioTextModel(code=$code, value=$value)"
        }
    }
}
