/*
 * Lists three sort orders, each paired with a fixed lowercase string value.
 */
package app.model

/** 並び順の選択肢。 */
enum class SortOption(val value: String) {
    Recommended("recommended"),
    UpdatedAt("updated_at"),
    HeartScore("heart_score")
}
