/*
 * Pages fan care items from ChatAPI, passing the id of the previous page's last item as the lastId
 * cursor. The first page also appends queued messages. For that page, the last fan care item also
 * gets up to 30 replies, translated through UtilAPI. A failure while loading those replies is
 * printed and ignored, but any other exception ends the load as LoadResult.Error.
 */
package ai.lordevia.blooming.data.source

import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.model.TextBulk
import api.model.TranslateTextItem
import app.mapper.ModelMappers
import app.model.FanCareItem

class FanCarePagingSource(
    private val api: ChatAPI,
    private val utilAPI: UtilAPI,
) : PagingSource<Long, FanCareItem>() {

    override fun getRefreshKey(state: PagingState<Long, FanCareItem>): Long? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, FanCareItem> { return try {
        val key = params.key
        // A key of 0 means the start, so no earlier page is offered; any other key, null included,
        // is passed through unchanged as prevKey.
        val prevKey = if (key == 0L) null else key

        // The `!!` throws when the body, data or list is missing, and the outer catch turns that
        // into LoadResult.Error.
        var data = api.getFanCare(size = 30, lastId = key).body()?.data?.fanCareList!!.map {
            ModelMappers.toEvent(it)
        }

        val endKey = if (data.size > 1) data.last().id else key
        // Paging stops when the page is empty, when endKey equals the request key, or when fewer
        // than 10 items arrive. For example, 30 items ending at id 812 give a nextKey of 812.
        val nextKey = if (data.isEmpty() || key == endKey || data.size < 10) null else data.last().id

        // On the first page, queued messages are appended and the replies of the last fan care item are loaded
        if (key == null || key == 0L) {
            val messageQueue = api.getMessageQueue().body()?.data?.messageList!!.map {
                ModelMappers.toEvent(it)
            }
            // Queued messages with a null rejected flag default to false.
            messageQueue.forEach { item ->
                if (item.rejected == null) item.rejected = false
            }
            // The fan care list is kept apart, so the reply lookup below uses the last fan care
            // item and never a queued message.
            val fanCareData = data
            data = (data + messageQueue).toList()


            if (data.isEmpty()) {
                return LoadResult.Page(
                    data = data,
                    prevKey = prevKey,
                    nextKey = null,
                )
            }

            val lastItem = fanCareData.lastOrNull() ?: return LoadResult.Page(data = data, prevKey = prevKey, nextKey = nextKey)
            try {
                // An item with a null id is looked up as 0.
                val lastArtistMessage = api.getFanCareReplies(lastItem.id ?: 0L, 30, null).body()?.data?.replies!!.map {
                    ModelMappers.toSchedule(it)
                }
                if (lastArtistMessage.isEmpty()) {
                    return LoadResult.Page(
                        data = data,
                        prevKey = prevKey,
                        nextKey = nextKey,
                    )
                }
                // Translations are matched back to replies by id. A reply with no returned
                // translation keeps its translateText and isTranslate as mapped.
                utilAPI.translateTextBulk(TextBulk(
                    lastArtistMessage.map { TranslateTextItem(it.id, it.text) }
                )).body()?.data?.texts?.forEach { translation ->
                    lastArtistMessage.find { it.id == translation.id }?.translateText = translation.text
                    lastArtistMessage.find { it.id == translation.id }?.isTranslate = true
                }
                lastItem.replies = lastArtistMessage
            } catch (err: Exception) {
                err.printStackTrace()
            }
        }

        LoadResult.Page(
            data = data,
            prevKey = prevKey,
            nextKey = nextKey,
        )
    } catch (error: Exception) {
        error.printStackTrace()
        LoadResult.Error(error)
    } }
}
