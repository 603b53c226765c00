/*
 * Chooses a ContentItem's source by API level. Animated items below Android P use
 * displayThumbnail, and all others use url.
 */
package app.platform

import android.os.Build
import app.model.ContentItem

private fun isAndroidPOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

fun ContentItem.getPreferredName(): String = if (isAnimated && !isAndroidPOrLater()) displayThumbnail else url

fun ContentItem.isSystemNameEnabled(): Boolean = isAnimated && isAndroidPOrLater()
