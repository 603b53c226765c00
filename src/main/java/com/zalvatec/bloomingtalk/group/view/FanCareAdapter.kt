/*
 * Paged RecyclerView adapter for fan care items. Each holder gets its own inflated
 * ItemFanCareBinding plus every click callback, and FanCareViewHolder binds each loaded item,
 * while FanCareDiff decides item identity for paging updates.
 */
package com.zalvatec.bloomingtalk.group.view

import ai.lordevia.blooming.domain.model.FanCareItemModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.zalvatec.bloomingtalk.databinding.ItemFanCareBinding

class FanCareAdapter(
    val onClickList: (cohortId: Long, name: String?) -> Unit,
    val onClickResend: (item: FanCareItemModel) -> Unit,
    val onClickCancel: (id: Long) -> Unit,
    val onLongClick: (item: FanCareItemModel, view: View, onClickDislike: (item: FanCareItemModel) -> Unit) -> Unit,
    val onClickImage: (imageList: List<String>, position: Int) -> Unit,
) : PagingDataAdapter<FanCareItemModel, FanCareViewHolder>(
    FanCareDiff
) {
    override fun onBindViewHolder(holder: FanCareViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet, and such a holder keeps
        // its previous contents.
        getItem(position)?.also { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FanCareViewHolder {
        // Passing attachToParent false lets RecyclerView add the row itself while the parent still
        // supplies layout params.
        return FanCareViewHolder(
            ItemFanCareBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClickList,
            onClickResend,
            onClickCancel,
            onLongClick,
            onClickImage,
        )
    }
}
