/*
 * Feeds a string list to a dropdown-style widget and can swap the selected-item view for
 * placeholder text. Callers load items with replaceItems and switch the placeholder with
 * setShowPlaceholder or setPlaceholderText. Each change calls notifyDataSetChanged so views are
 * rebound. getView draws either the placeholder in its own colour or the item in the normal
 * colour, while getDropDownView always lists the real items.
 */
package com.zalvatec.bloomingtalk.shipping.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/**
 * Both view methods cast the inflated view to TextView, so the layout's root must be a TextView.
 */
class PlaceholderArrayAdapter(
    context: Context,
    @LayoutRes private val layoutResId: Int,
    @ColorRes private val textColorResId: Int,
    @ColorRes private val placeholderColorResId: Int,
    initialPlaceholder: String
) : ArrayAdapter<String>(context, layoutResId, arrayListOf()) {

    private var showPlaceholder = false

    private var placeholderText: String = initialPlaceholder

    /**
     * Notifies only on an actual change, avoiding needless rebinds when the same value is set
     * repeatedly.
     */
    fun setPlaceholderText(value: String) {
        if (placeholderText != value) {
            placeholderText = value
            notifyDataSetChanged()
        }
    }

    fun setShowPlaceholder(showPlaceholder: Boolean) {
        if (this.showPlaceholder != showPlaceholder) {
            this.showPlaceholder = showPlaceholder
            notifyDataSetChanged()
        }
    }

    fun replaceItems(items: List<String>) {
        clear()
        addAll(items)
        notifyDataSetChanged()
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        bindItem(view, position)
        return view
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = super.getView(position, convertView, parent) as TextView
        // The placeholder replaces the item only when the list has at least one entry.
        if (showPlaceholder && count > 0) {
            bindPlaceholder(view)
        } else {
            bindItem(view, position)
        }
        return view
    }

    /**
     * The colour is reset on every bind because a recycled view may still carry the placeholder
     * colour.
     */
    private fun bindItem(view: TextView, position: Int) {
        view.text = getItem(position)
        view.setTextColor(ContextCompat.getColor(context, textColorResId))
    }

    private fun bindPlaceholder(view: TextView) {
        view.text = placeholderText
        view.setTextColor(ContextCompat.getColor(context, placeholderColorResId))
    }
}
