package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.RelationModel

import android.widget.ImageView
import android.widget.TextView

import com.zalvatec.bloomingtalk.R

/**
 * 하트 레벨을 업데이트하는 리스너입니다.
 *
 * 목적: 하트 레벨과 포인트 변경 시 UI를 업데이트합니다.
 * - tvHeartPoints: 하트 포인트 표시 TextView
 * - ivHeartLevel: 하트 레벨 아이콘 표시 ImageView
 */
internal class HeartLevelUpdater(
    private val tvHeartPoints: TextView,
    private val ivHeartLevel: ImageView
) : (RelationModel?) -> Unit {
    override fun invoke(relationModel: RelationModel?) {
        // A null relation leaves both views showing their previous values.
        relationModel?.let {
            tvHeartPoints.text = it.point.toString()

            // 레벨에 따른 하트 이미지 변경
            val heartResId = when (it.level.toInt()) {
                0 -> R.drawable.app_asset_image_white_heart
                1 -> R.drawable.app_asset_image_blue_heart
                2 -> R.drawable.app_asset_image_purple_heart
                else -> R.drawable.app_asset_image_white_heart
            }
            ivHeartLevel.setImageResource(heartResId)
        }
    }
}
