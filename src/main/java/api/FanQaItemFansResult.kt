/*
 * Groups FanQaMember entries with a question string and the item's type and Long id.
 */
package api

import app.model.FanQaMember

data class FanQaItemFansResult(val members: List<FanQaMember>, val representativeQuestion: String, val itemType: String, val itemId: Long)
