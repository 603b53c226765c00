/*
 * Maps route name strings to the artist content tabs.
 */
package app.artist.content

enum class ArtistContentTab(val routeName: String) {
  MEMBERSHIP("membership"),
  HEART("heart"),
  COLLECTBOOK("collectbook"),
  ;

  companion object {
    /**
     * A null or unmatched name yields COLLECTBOOK.
     */
    fun findByRouteName(routeName: String?): ArtistContentTab =
      entries.find { it.routeName == routeName } ?: COLLECTBOOK
  }
}
