/*
 * Packs image strings and a selected index into a bridge map tagged as event type 10 and sends it
 * through the chat fragment.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.facebook.react.bridge.Arguments

class ImagesHandler(
    private val chatFragment: ChatFragment
) : Function2<List<String>, Int, Unit> {
    override fun invoke(images: List<String>, i: Int) {
        val map = Arguments.createMap()
        val imageArray = Arguments.createArray()
        // The list order is kept, so the index refers to the same position in the sent array.
        images.forEach { imageArray.pushString(it) }
        map.putArray("images", imageArray)
        map.putInt("index", i)
        map.putInt("type", 10)
        chatFragment.sendEvent(map)
    }
}
