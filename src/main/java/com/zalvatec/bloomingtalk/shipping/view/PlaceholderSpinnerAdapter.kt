package com.zalvatec.bloomingtalk.shipping.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

/**
 * 스피너에서 placeholder를 보여주기 위한 ArrayAdapter
 * 
 * @param context 컨텍스트
 * @param layoutResId 스피너 아이템 레이아웃 리소스 ID
 * @param textColorResId 아이템 텍스트 색상 리소스 ID (선택 가능한 아이템용)
 * @param placeholderColorResId placeholder 텍스트 색상 리소스 ID
 * @param initialPlaceholder 초기 placeholder 텍스트
 */
class PlaceholderSpinnerAdapter(
    context: Context,
    private val layoutResId: Int,
    private val textColorResId: Int,
    private val placeholderColorResId: Int,
    initialPlaceholder: String
) : ArrayAdapter<String>(context, layoutResId, mutableListOf()) {
    
    /**
     * placeholder 표시 여부
     * true일 때만 placeholder 텍스트가 표시됨
     */
    var showPlaceholder: Boolean = false
        set(value) {
            // The equality check skips redundant redraws; a real change must notify so the closed
            // spinner re-renders with or without the placeholder.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }
    
    /**
     * placeholder 텍스트
     * showPlaceholder가 true일 때 표시되는 텍스트
     */
    var placeholderText: String = initialPlaceholder
        set(value) {
            // A new placeholder text only shows after a redraw, so a change notifies.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }
    
    /**
     * 아이템 목록 업데이트
     * 
     * @param items 표시할 아이템 목록
     */
    fun updateItems(items: List<String>) {
        clear()
        addAll(items)
        notifyDataSetChanged()
    }
    
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // super.getView inflates or reuses layoutResId and binds the item text, so that layout's
        // root must be a TextView or the cast throws.
        val view = super.getView(position, convertView, parent)
        val textView = view as TextView
        
        // placeholder 표시 조건:
        // - showPlaceholder가 true이고
        // - 아이템이 1개 이상이 있을 때
        if (showPlaceholder && count > 0) {
            // Only the closed spinner's text is swapped; the selected position is unchanged.
            applyPlaceholderStyle(textView)
        } else {
            // The color is reset here because a recycled view may still carry the placeholder
            // color.
            applyItemStyle(textView, position)
        }
        return textView
    }
    
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val dropDownView = super.getDropDownView(position, convertView, parent)
        val textView = dropDownView as TextView
        // 드롭다운 아이템은 항상 일반 스타일로 표시
        applyItemStyle(textView, position)
        return textView
    }
    
    /**
     * placeholder 스타일 적용
     * 
     * @param view 적용할 TextView
     */
    private fun applyPlaceholderStyle(view: TextView) {
        view.text = placeholderText
        view.setTextColor(ContextCompat.getColor(context, placeholderColorResId))
    }
    
    /**
     * 일반 아이템 스타일 적용
     * 
     * @param view 적용할 TextView
     * @param position 아이템 위치
     */
    private fun applyItemStyle(view: TextView, position: Int) {
        view.text = getItem(position)
        view.setTextColor(ContextCompat.getColor(context, textColorResId))
    }
}
