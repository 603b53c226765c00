/*
 * Shows a permission notice as a Compose view laid over the activity's content, one banner at a
 * time. show attaches the view, and hide only flips the shared isVisible state that the content
 * reads. remove detaches the view and clears bannerView so a later show builds a new one. When
 * notices are turned off or a banner already exists, show calls onShown right away.
 */
package com.zalvatec.bloomingtalk.permission

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings

class PermissionBanner(private val activity: Activity) {
    enum class PermissionType(val purpose: String) {
        STORAGE(purpose = "当您使用APP时，会访问您的存储权限，用于上传头像、保存照片等场景。"),
        CAMERA(purpose = "当您使用APP时，会访问您的相机权限，用于上传头像等场景。"),
        AUDIO(purpose = "当您使用APP时，会访问您的音频权限，用于AI 语音通话等场景。");

        /**
         * Each type's purpose text gets the same fixed suffix appended.
         */
        val description get() = "${purpose}不授权上述权限，也不会影响APP其他功能使用。"
    }

    private var bannerView: ComposeView? = null
    /**
     * This is Compose state, so changing it recomposes the banner content. It is set back to true
     * in show because a previous hide leaves it false.
     */
    private val isVisible = mutableStateOf(true)

    fun release() {
        remove()
    }

    private fun remove() {
        bannerView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        // Clearing the reference reopens the guard in show, so the next call creates and attaches
        // a fresh view.
        bannerView = null
    }

    fun show(type: PermissionType, onShown: () -> Unit) {
        if (!LocalizedStrings.isPermissionNoticeEnabled()) {
            onShown()
            return
        }

        // A second show while a banner exists does not swap the banner to the new type. The
        // existing banner stays and only onShown runs.
        if (bannerView != null) {
            onShown()
            return
        }

        isVisible.value = true
        bannerView = ComposeView(activity).apply {
            setContent {
                AppTheme{
                    PermissionBannerContent(type = type, visible = isVisible.value, onShown = onShown) { remove() }
                }
            }
        }.also { composeView ->
            activity.addContentView(
                composeView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Hiding keeps the view attached; it is detached only through remove or release.
     */
    fun hide() {
        if (bannerView == null) {
            return
        }
        isVisible.value = false
    }
}
