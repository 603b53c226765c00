/*
 * Describes one media item, with an optional thumbnail and optional collectbook details.
 * displayThumbnail falls back to url only when thumbnail is null. For example, a null thumbnail
 * with url "a.jpg" yields "a.jpg".
 */
package app.model

/**
 * 內容項目資料類別
 *
 * @param id 內容項目 ID
 * @param url 媒體 URL
 * @param type 類型
 * @param thumbnail 縮圖 URL
 * @param isAnimated 是否為動態圖
 * @param collectbook 收藏冊資訊，可為 null
 */
data class ContentItem(
    val id: Long,
    val url: String,
    val type: String,
    val thumbnail: String?,
    val isAnimated: Boolean,
    val collectbook: CollectbookOpen?
) {
    /**
     * 取得顯示用縮圖 URL，沒有縮圖時使用原始 URL
     */
    val displayThumbnail: String
        get() = thumbnail ?: url

    /**
     * displayThumbnail is a getter, not a constructor property, so it is left out of toString,
     * equals and hashCode.
     */
    override fun toString(): String =
        "ContentItemModel(id=$id, url=$url, type=$type, thumbnail=$thumbnail, isAnimated=$isAnimated, " +
            "collectbook=$collectbook)"
}
