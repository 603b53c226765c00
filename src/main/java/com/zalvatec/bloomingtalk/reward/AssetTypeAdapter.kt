/*
 * A RecyclerView adapter for a single-choice list of asset types. The adapter holds the selected
 * position; a row click in the view holder updates it, rebinds the old and new rows, and reports
 * the chosen item through onItemSelected. Binding reads the selected position to set each row's
 * checkbox and background.
 */
package com.zalvatec.bloomingtalk.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.databinding.AssetTypeItemBinding
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import ai.lordevia.blooming.domain.model.AssetType

class AssetTypeAdapter(
    private val items: List<AssetType>,
    private val onItemSelected: (AssetType) -> Unit,
) : RecyclerView.Adapter<AssetTypeAdapter.AssetTypeViewHolder>() {

    /**
     * NO_POSITION means nothing is selected, which is the starting state.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetTypeViewHolder {
        val binding = AssetTypeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return AssetTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AssetTypeViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position == selectedPosition)
    }

    /**
     * Inner, so the click handler can read and write selectedPosition and call notifyItemChanged
     * on the adapter.
     */
    inner class AssetTypeViewHolder(
        private val binding: AssetTypeItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                val pos = bindingAdapterPosition
                // The position can be NO_POSITION while the list is being changed; such clicks are
                // ignored.
                if (pos != RecyclerView.NO_POSITION) {
                    val previousPosition = selectedPosition
                    selectedPosition = pos
                    // Rebinding the previous row clears its check; tapping the already selected
                    // row notifies it twice and reports it again.
                    if (previousPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(previousPosition)
                    }
                    notifyItemChanged(pos)
                    onItemSelected(items[pos])
                }
            }
        }

        fun bind(assetType: AssetType, isSelected: Boolean) {
            // The label is looked up in the "qrcode" group by the type's stringCode.
            val label = LocalizedStrings.getString(binding.root.context, "qrcode", assetType.stringCode)
            binding.tvAssetName.text = label

            binding.checkbox.isChecked = isSelected
            binding.root.setBackgroundResource(
                if (isSelected) DrawableResources.bg_asset_type_item_selected
                else DrawableResources.bg_asset_type_item,
            )
        }
    }
}
