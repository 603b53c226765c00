/*
 * Provides a Compose entry point for picking gallery images: rememberLauncher returns a callback
 * that checks media read permissions, requests them if needed, and then opens ImagePickerActivity
 * for a result. When everything except partial-selection access is already granted, the picker
 * opens directly. Otherwise a permission request runs, after the banner is shown when an Activity
 * exists. That request's result opens the picker if any media permission is held, else shows a
 * toast. Picked path strings come back as Uris, and the banner is released when the composition
 * disposes it.
 */
package com.zalvatec.bloomingtalk.media

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.permission.PermissionBanner
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/** The Activity behind a (possibly wrapped) Compose context, or null. */
private tailrec fun Context.findActivity(): Activity? =
    this as? Activity ?: (this as? android.content.ContextWrapper)?.baseContext?.findActivity()

/**
 * Stateless apart from the composable's remembered values, so every permission check re-reads the
 * current grants.
 */
object GalleryImagePicker {

    // 按系统版本返回所需的媒体读取权限
    private fun getRequiredPermissions(): Array<String> {
        val sdk = Build.VERSION.SDK_INT
        // On API 34 and above, the user-selected permission is requested alongside
        // READ_MEDIA_IMAGES so the user can grant access to chosen photos only.
        if (sdk >= 34) {
            return arrayOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
            )
        }
        if (sdk >= 33) {
            return arrayOf("android.permission.READ_MEDIA_IMAGES")
        }
        return arrayOf("android.permission.READ_EXTERNAL_STORAGE")
    }

    // 除部分选择权限外，所需权限是否全部已授予
    private fun hasAllMediaPermissions(context: Context): Boolean {
        // Skipping the partial permission means a user who shared only selected photos fails this
        // check on every tap and goes through the request path again.
        return getRequiredPermissions()
            .filter { it != "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" }
            .all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    // 是否至少授予了一项媒体权限
    private fun hasAnyMediaPermission(context: Context): Boolean {
        // Unlike the check above, this counts the partial permission, so READ_MEDIA_IMAGES denied
        // but VISUAL_USER_SELECTED granted still returns true.
        return getRequiredPermissions().any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 记住图库图片选择启动器，返回先检查权限再打开选择器的函数
     */
    @Composable
    fun rememberLauncher(
        maxCount: Int,
        allowMultiple: Boolean,
        onResult: (List<Uri>) -> Unit
    ): () -> Unit {
        val context = LocalContext.current
        // Null when no Activity is found through the wrapper chain; keyed on context so a new
        // context gets a new banner.
        val banner = remember(context) { context.findActivity()?.let(::PermissionBanner) }
        DisposableEffect(banner) {
            onDispose {
                // Runs when the composable leaves composition or the banner key changes.
                banner?.release()
            }
        }

        val imagePickerLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A cancelled result, null data, a missing extra or an empty list all skip
                    // onResult; each path string is parsed into a Uri as it stands.
                    result.data?.getStringArrayListExtra(
                        "result_image_paths"
                    )?.takeIf { it.isNotEmpty() }?.let { paths ->
                        onResult(paths.map { Uri.parse(it) })
                    }
                }
            }
        )

        // 启动图片选择器
        val launchPicker: () -> Unit = {
            val intent = ImagePickerActivity.createIntent(
                context = context,
                imageSize = maxCount,
                enableCrop = !allowMultiple
            )
            imagePickerLauncher.launch(intent)
        }

        // 多个媒体权限请求启动器
        val permissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
            onResult = { _ ->
                // 处理权限结果
                banner?.hide()

                if (hasAnyMediaPermission(context)) {
                    // Also reached with only partial access, so the picker may see a limited set
                    // of images.
                    launchPicker()
                } else {
                    // 没有任何媒体权限时显示错误信息
                    Toast.makeText(
                        context,
                        LocalizedStrings.getLocalizedString(context, "settings", "permission_none_library"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )

        // 发送权限请求
        val launchPermissionRequest = {
            permissionLauncher.launch(getRequiredPermissions())
        }

        // 权限检查和启动
        val onPermissionAction = {
            if (hasAllMediaPermissions(context)) {
                // No banner and no request when access is already complete.
                launchPicker()
            } else if (banner != null) {
                // 权限不足时先显示说明再请求权限
                banner.show(
                    type = PermissionBanner.PermissionType.STORAGE,
                    onShown = launchPermissionRequest
                )
            } else {
                // Without an Activity there is no banner, so the system request is shown directly.
                launchPermissionRequest()
            }
        }

        // The returned lambda captures this composition's launchers, so it should be invoked from
        // UI events rather than during composition.
        return onPermissionAction
    }
}
