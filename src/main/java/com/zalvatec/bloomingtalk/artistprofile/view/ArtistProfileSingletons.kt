/*
 * Holds one shared composable lambda with a fixed key and no tracking that draws nothing, so every
 * caller reuses the same instance.
 */
package com.zalvatec.bloomingtalk.artistprofile.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ArtistProfileSingletons {
	// Empty composable content; only skips when nothing changed.
	@Suppress("UNCHECKED_CAST")
	val emptyContent: (Composer, Int) -> Unit = composableLambdaInstance(
		key = 240831501,
		tracked = false,
		block = { composer: Composer, changed: Int ->
			if ((changed and 3) == 2 && composer.skipping) {
				// Skipping requires both the low two bits of changed to equal 2 and a skipping
				// composer.
				composer.skipToGroupEnd()
			}
		}
	) as (Composer, Int) -> Unit
}
