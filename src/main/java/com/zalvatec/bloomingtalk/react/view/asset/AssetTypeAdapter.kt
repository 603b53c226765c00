/*
 * Shows AssetType items as single-choice rows and keeps the chosen row index in selectedPosition.
 * A row click in a view holder updates selectedPosition, redraws the old and new rows with
 * notifyItemChanged, then reports the item. onBindViewHolder passes each row's selected flag to
 * bind, which sets the label, checkbox and background.
 */
package com.zalvatec.bloomingtalk.react.view.asset

import ai.lordevia.blooming.domain.model.AssetType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.ItemAssetTypeBinding
import com.zalvatec.bloomingtalk.util.Common

/**
 * 에셋 타입 리스트를 보여주는 RecyclerView Adapter
 * 라디오 버튼 스타일로 하나만 선택 가능
 */
class AssetTypeAdapter(
    private val items: List<AssetType>,
    private val onItemSelected: (AssetType) -> Unit
) : RecyclerView.Adapter<AssetTypeAdapter.AssetTypeViewHolder>() {

    /**
     * NO_POSITION means nothing is chosen, so every row starts unchecked.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetTypeViewHolder {
        val binding = ItemAssetTypeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AssetTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AssetTypeViewHolder, position: Int) {
        // The selected flag comes from the adapter's index, not from the view's own state, so
        // recycled views show the right check.
        holder.bind(items[position], position == selectedPosition)
    }

    override fun getItemCount(): Int = items.size

    inner class AssetTypeViewHolder(private val binding: ItemAssetTypeBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // This is NO_POSITION while the holder is not bound to an item, and clicks are
                // then ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // 이전 선택 위치 저장
                    val previousPosition = selectedPosition
                    // 새로운 선택 설정
                    selectedPosition = position
                    // UI 업데이트
                    if (previousPosition != RecyclerView.NO_POSITION) {
                        // Only the old and new rows rebind. For example, with row 2 chosen, a tap
                        // on row 5 rebinds 2 (unchecked) and 5 (checked). A tap on the chosen row
                        // rebinds it and reports it again.
                        notifyItemChanged(previousPosition)
                    }
                    notifyItemChanged(selectedPosition)
                    // 콜백 호출
                    onItemSelected(items[position])
                }
            }
        }

        /**
         * The label comes from Common.getFanTranslation with "qrcode" and the item's stringCode.
         * The checkbox and background both follow isSelected.
         */
        fun bind(item: AssetType, isSelected: Boolean) {
            val context = binding.root.context

            // 번역 문자열 가져오기
            val displayText = Common.getFanTranslation(
                context,
                "qrcode",
                item.stringCode
            )

            binding.tvAssetName.text = displayText

            // Checkbox 상태를 외부 선택 상태와 동기화
            binding.checkbox.isChecked = isSelected

            // 선택 상태에 따른 배경 변경
            binding.root.setBackgroundResource(
                if (isSelected) R.drawable.bg_asset_type_item_selected
                else R.drawable.bg_asset_type_item
            )
        }
    }
}
