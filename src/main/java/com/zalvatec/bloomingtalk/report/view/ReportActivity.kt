/*
 * Hosts the report screen in Compose. The activity gets its view model from Koin and builds a
 * gallery launcher capped at three images. The picked URIs go to the view model as strings. The
 * activity passes that launcher and finish to ReportScreen as callbacks. Other screens start it
 * through newIntent.
 */
package com.zalvatec.bloomingtalk.report.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.media.GalleryImagePicker
import com.zalvatec.bloomingtalk.report.viewmodel.ReportViewModel
import com.zalvatec.bloomingtalk.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 反馈页，可从相册选择图片加入反馈。
 */
class ReportActivity : BaseComposeActivity() {

    private val viewModel: ReportViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val pickImages = GalleryImagePicker.rememberLauncher(
                    maxCount = MAX_REPORT_IMAGES,
                    false,
                ) { uris ->
                    viewModel.uploadImages(uris.map { uri -> uri.toString() })
                }
                ReportScreen(
                    viewModel = viewModel,
                    onAddImageClick = pickImages,
                    onNavigateBack = ::finish
                )
            }
        }
    }

    companion object {
        /**
         * This cap is passed to the launcher as maxCount.
         */
        private const val MAX_REPORT_IMAGES = 3

        fun newIntent(context: Context): Intent = Intent(context, ReportActivity::class.java)
    }
}
