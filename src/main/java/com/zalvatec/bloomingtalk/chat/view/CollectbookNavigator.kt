/*
 * Function object that forwards an artist id to the activity's onCollectbookOpened handler.
 */
package com.zalvatec.bloomingtalk.chat.view

class CollectbookNavigator(
    private val activity: ChatActivity,
) : (Long) -> Unit {
    override fun invoke(artistId: Long) = activity.onCollectbookOpened(artistId)
}
