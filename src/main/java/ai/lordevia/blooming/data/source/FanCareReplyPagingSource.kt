/*
 * Pages the replies of one fan care item, 10 per request, using the last reply's id as the cursor.
 * The whole page is sent to UtilAPI for translation, and each returned text is written onto the
 * reply with the same id. Any exception, including a missing body, ends the load as
 * LoadResult.Error.
 */
package ai.lordevia.blooming.data.source

import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.model.TextBulk
import api.model.TranslateTextItem
import app.mapper.ModelMappers
import app.model.FanCareReplyItem

class FanCareReplyPagingSource(
    private val api: ChatAPI,
    private val utilAPI: UtilAPI,
    private val fanCareId: Long,
) : PagingSource<Long, FanCareReplyItem>() {

    /**
     * The refresh key is one past the closest page's prevKey, or one before its nextKey when
     * prevKey is null; for example, a prevKey of 40 gives 41.
     */
    override fun getRefreshKey(state: PagingState<Long, FanCareReplyItem>): Long? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, FanCareReplyItem> = try {
        val key: Long? = params.key

        val data = api.getFanCareReplies(fanCareId, 10, key).body()?.data?.replies?.map {
            ModelMappers.toSchedule(it)
        }!!

        val replyTranslatedTexts = utilAPI.translateTextBulk(TextBulk(
            data.map { TranslateTextItem(it.id, it.text) }
        )).body()?.data?.texts

        replyTranslatedTexts?.forEach { translation ->
            data.firstOrNull { it.id == translation.id }?.translateText = translation.text
            data.firstOrNull { it.id == translation.id }?.isTranslate = true
        }


        val endKey = if (data.size > 1) data.last().id else key
        // A full page of 10 whose last id differs from the request key returns that id as nextKey,
        // and fewer than 10 replies end paging.
        val nextKey = if (data.isEmpty() || key == endKey || data.size < 10) null else data.last().id

        val prevKey = if (params.key == 0L) null else params.key

        LoadResult.Page(data, prevKey, nextKey)
    } catch (error: Exception) {
        error.printStackTrace()
        LoadResult.Error(error)
    }
}
