/*
 * Orders chat item wrappers by sortOrder through compareValues, which places null values before
 * non-null ones.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper

// Sorts wrappers by ascending sort order
internal class RefreshUnifiedListComparator : Comparator<ChatItemWrapper> {
    override fun compare(a: ChatItemWrapper, b: ChatItemWrapper): Int {
        return compareValues(a.sortOrder, b.sortOrder)
    }
}
