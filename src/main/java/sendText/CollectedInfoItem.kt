package sendText

/**
 * One collected-information row as the detail screen shows it, already localized by
 * app.privacy.PrivacyItemMapper (the only producer).
 */
data class CollectedInfoItem(
    val id: String,
    val label: String,
    val value: String,
    val purpose: String,
    val scene: String,
    val collectedLabel: String,
    val isCollected: Boolean,
)
