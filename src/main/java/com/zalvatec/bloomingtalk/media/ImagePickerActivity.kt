/*
 * Hosts a PictureSelector gallery inside this activity's fragment container and returns the chosen
 * media to the caller as URI strings. Callers build the launch Intent with createIntent, and
 * onCreate reads those extras into fields. launchPicker then uses the fields to set the mime
 * filter, the selection limit, permission handling and optional uCrop cropping. Each permission
 * request first shows a PermissionBanner, which is hidden when the request resolves. The
 * selector's result callback either returns a string list under RESULT_IMAGE_PATHS with RESULT_OK
 * or sets RESULT_CANCELED, and then finishes the activity.
 */
package com.zalvatec.bloomingtalk.media

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.FragmentContainerBinding
import com.zalvatec.bloomingtalk.permission.PermissionBanner
import com.zalvatec.bloomingtalk.util.GlideImageEngine
import com.zalvatec.bloomingtalk.util.VideoThumbnailListener
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.permissions.PermissionResultCallback
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.yalantis.ucrop.model.AspectRatio
import java.io.File

/**
 * 커스텀 이미지 / 미디어 선택 Activity.
 * [PictureSelector] 갤러리를 직접 사용하여 선택 즉시 완료합니다.
 */
class ImagePickerActivity : BaseActivity() {

    companion object {
        /**
         * Key of the string ArrayList extra in the result Intent; each entry is either a content
         * URI string or a file URI string built from a plain path.
         */
        const val RESULT_IMAGE_PATHS = "result_image_paths"

        /**
         * Intent extra keys used only by this class; createIntent writes them and onCreate reads
         * them back, with defaults that match createIntent's parameter defaults.
         */
        private const val EXTRA_IMAGE_SIZE = "extra_image_size"
        private const val EXTRA_IS_CIRCLE_CROP = "extra_is_circle_crop"
        private const val EXTRA_MEDIA_TYPE = "extra_media_type"
        private const val EXTRA_ENABLE_CROP = "extra_enable_crop"

        /**
         * [ImagePickerActivity] launch를 위한 Intent를 생성합니다.
         *
         * @param context 컨텍스트
         * @param imageSize 최대 선택 이미지 수
         * @param isCircleCrop true이면 원형 크롭을 사용합니다
         * @param mediaType media type filter
         * @param enableCrop 이미지 크롭 사용 여부
         */
        fun createIntent(
            context: Context,
            imageSize: Int,
            isCircleCrop: Boolean = false,
            mediaType: MediaType = MediaType.IMAGE_ONLY,
            enableCrop: Boolean = true,
        ): Intent = Intent(context, ImagePickerActivity::class.java).apply {
            putExtra(EXTRA_IMAGE_SIZE, imageSize)
            putExtra(EXTRA_IS_CIRCLE_CROP, isCircleCrop)
            // Stored as the enum name so that onCreate can rebuild it with MediaType.valueOf.
            putExtra(EXTRA_MEDIA_TYPE, mediaType.name)
            putExtra(EXTRA_ENABLE_CROP, enableCrop)
        }
    }

    private lateinit var binding: FragmentContainerBinding

    /**
     * Created on first access and released in onDestroy.
     */
    private val permissionBanner by lazy { PermissionBanner(this) }

    /**
     * Launch options; onCreate overwrites them from the Intent before launchPicker reads them.
     */
    private var imageSize: Int = 1
    private var isCircleCrop: Boolean = false
    private var mediaType: MediaType = MediaType.IMAGE_ONLY
    private var enableCrop: Boolean = true

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When the gallery fragment is on the back stack, back pops it and also closes the
        // activity, so no empty container is left on screen; this path sets no result itself.
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_picker)

        // Pads the container's bottom by the navigation bar height, then passes on insets with the
        // navigation bar zeroed so children don't apply it again; for example, a 48px bar gives
        // 48px of bottom padding and children see 0.
        ViewCompat.setOnApplyWindowInsetsListener(binding.fragmentContainer) { view, insets ->
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, nav.bottom)
            WindowInsetsCompat.Builder(insets)
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.NONE)
                .build()
        }

        imageSize = intent.getIntExtra(EXTRA_IMAGE_SIZE, 1)
        isCircleCrop = intent.getBooleanExtra(EXTRA_IS_CIRCLE_CROP, false)
        enableCrop = intent.getBooleanExtra(EXTRA_ENABLE_CROP, true)
        // A missing extra falls back to IMAGE_ONLY; an unrecognized name makes valueOf throw
        // IllegalArgumentException.
        val mediaTypeName = intent.getStringExtra(EXTRA_MEDIA_TYPE) ?: MediaType.IMAGE_ONLY.name
        mediaType = MediaType.valueOf(mediaTypeName)

        // Launches only on first creation, so a recreated activity does not add a second gallery
        // on top of the fragment the fragment manager restores.
        if (savedInstanceState == null) {
            launchPicker()
        }
    }

    private fun launchPicker() {
        val mime = when (mediaType) {
            MediaType.IMAGE_ONLY -> SelectMimeType.ofImage()
            MediaType.VIDEO_ONLY -> SelectMimeType.ofVideo()
            MediaType.ALL -> SelectMimeType.ofAll()
        }

        // The selection limit comes from imageSize, the camera tile is hidden, and video
        // thumbnails are written under getThumbnailDirectory.
        val selector = PictureSelector.create(this)
            .openGallery(mime)
            .setImageEngine(GlideImageEngine.getInstance())
            .setMaxSelectNum(imageSize)
            .setVideoThumbnailListener(VideoThumbnailListener(getThumbnailDirectory()) { onVideoThumbnail(it) })
            .isDisplayCamera(false)
            .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                private fun requestPermissionsFromInterceptor(
                    fragment: Fragment,
                    permissionArray: Array<String>,
                    call: OnRequestPermissionListener,
                ) {
                    requestPermissionsWithCallback(fragment, permissionArray, call)
                }

                // Checks permissions against this activity rather than the fragment it is given.
                override fun hasPermissions(fragment: Fragment, permissionArray: Array<String?>): Boolean =
                    PermissionChecker.isCheckSelfPermission(this@ImagePickerActivity, permissionArray)

                // The system permission request is deferred until the banner invokes its callback,
                // so the banner always comes before the dialog.
                override fun requestPermission(fragment: Fragment, permissionArray: Array<String>, call: OnRequestPermissionListener) {
                    permissionBanner.show(
                        determinePermissionType(permissionArray)
                    ) {
                        requestPermissionsFromInterceptor(fragment, permissionArray, call)
                    }
                }
            })

        // Without a crop engine there is no crop step, and onResult reads only availablePath.
        if (enableCrop) {
            selector.setCropEngine { fragment, srcUri, destUri, dataSource, requestCode ->
                startCrop(fragment, srcUri, destUri, dataSource, requestCode)
            }
        }

        // The gallery fragment is placed in fragment_container, so that id must exist in the
        // inflated layout.
        selector.buildLaunch(
            com.zalvatec.bloomingtalk.R.id.fragment_container,
            object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                    setResult(RESULT_CANCELED)
                    finish()
                }

                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isNotEmpty()) {
                        // mapNotNull drops items that have no usable path, so the returned list
                        // can be shorter than the selection.
                        val paths = result.mapNotNull { media ->
                            val raw = if (enableCrop) {
                                // When cropping is enabled, cutPath is preferred unless it is null
                                // or empty; otherwise availablePath is used.
                                media.cutPath?.takeIf { it.isNotEmpty() } ?: media.availablePath
                            } else {
                                media.availablePath
                            }
                            raw?.let { if (it.startsWith("content")) it else Uri.fromFile(File(it)).toString() }
                        }
                        val resultIntent = Intent().apply {
                            putStringArrayListExtra(RESULT_IMAGE_PATHS, ArrayList(paths))
                        }
                        setResult(RESULT_OK, resultIntent)
                    } else {
                        // An empty selection is reported as a cancel.
                        setResult(RESULT_CANCELED)
                    }
                    finish()
                }
            }
        )
    }

    /** 카메라 외 권한이 하나라도 있으면 저장소 권한 배너를, 아니면 카메라 권한 배너를 사용합니다. */
    private fun determinePermissionType(permissions: Array<String>): PermissionBanner.PermissionType {
        // Any non-camera entry selects STORAGE. For example, [CAMERA, READ_MEDIA_IMAGES] gives
        // STORAGE, while [CAMERA] or an empty array gives CAMERA.
        for (permission in permissions) {
            if (permission != Manifest.permission.CAMERA) {
                return PermissionBanner.PermissionType.STORAGE
            }
        }
        return PermissionBanner.PermissionType.CAMERA
    }

    /**
     * Creates a Thumbnail folder under the app-specific external files directory if it is absent,
     * and returns its path ending in a separator.
     */
    private fun getThumbnailDirectory(): String {
        val dir = java.io.File(getExternalFilesDir("")?.absolutePath, "Thumbnail")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath + java.io.File.separator
    }

    /**
     * Thumbnail paths from the listener are accepted and ignored.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onVideoThumbnail(path: String) { /* no-op */ }

    private fun startCrop(
        fragment: Fragment,
        srcUri: Uri,
        destUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int,
    ) {
        // Copies the selector's source list into a new ArrayList before passing it to UCrop.of.
        val options = buildCropOptions()
        val cropSources = ArrayList<String>()
        for (i in 0 until dataSource.size) {
            cropSources.add(dataSource[i])
        }
        val uCrop = UCrop.of(srcUri, destUri, cropSources)
        uCrop.withOptions(options)
        uCrop.setImageEngine(GlideCropImageEngine())
        // Starts uCrop through the fragment, so the crop result comes back to the picker fragment
        // under the selector's requestCode.
        uCrop.start(fragment.requireActivity(), fragment, requestCode)
    }

    /**
     * Setters run in order, so where one is called twice the later value is kept; free-style
     * cropping ends up enabled.
     */
    private fun buildCropOptions(): UCrop.Options = UCrop.Options().apply {
        setHideBottomControls(false)
        setFreeStyleCropEnabled(false)
        setShowCropFrame(true)
        setShowCropGrid(true)

        // Circle mode uses a 1:1 ratio with a circular dim layer; otherwise the ratio is 3:4.
        // Either way, that ratio is registered as option index 0.
        if (isCircleCrop) {
            setCircleDimmedLayer(true)
            withAspectRatio(1f, 1f)
            setAspectRatioOptions(0, AspectRatio("1:1", 1f, 1f))
        } else {
            setCircleDimmedLayer(false)
            withAspectRatio(3f, 4f)
            setAspectRatioOptions(0, AspectRatio("3:4", 3f, 4f))
        }

        // Cropped output files are written to the app cache directory.
        setCropOutputPathDir(cacheDir.path)
        isCropDragSmoothToCenter(false)
        setSkipCropMimeType(null)
        isForbidCropGifWebp(false)
        isForbidSkipMultipleCrop(true)
        setMaxScaleMultiplier(100f)
        setHideBottomControls(false)
        setFreeStyleCropEnabled(true)
        setShowCropFrame(true)
        setShowCropGrid(true)
        setStatusBarColor(getColor(com.zalvatec.bloomingtalk.R.color.coolGrey1000))
        setToolbarColor(getColor(com.zalvatec.bloomingtalk.R.color.coolGrey1000))
        setToolbarWidgetColor(getColor(com.zalvatec.bloomingtalk.R.color.white))
    }

    private fun requestPermissionsWithCallback(
        fragment: Fragment,
        permissionArray: Array<String>,
        call: OnRequestPermissionListener,
    ) {
        // The banner is hidden on both outcomes before the result is forwarded to
        // PictureSelector's listener, along with the same permission array and a granted flag.
        PermissionChecker.getInstance().requestPermissions(
            fragment,
            permissionArray,
            object : PermissionResultCallback {
                override fun onGranted() {
                    permissionBanner.hide()
                    call.onCall(permissionArray, true)
                }

                override fun onDenied() {
                    permissionBanner.hide()
                    call.onCall(permissionArray, false)
                }
            },
        )
    }

    /**
     * Loads crop previews from a URL string with Glide, sized to 900 by 1200.
     */
    private class GlideCropImageEngine : UCropImageEngine {
        override fun loadImage(context: Context, url: String?, imageView: ImageView) {
            Glide.with(context).load(url).override(900, 1200).into(imageView)
        }

        override fun loadImage(
            context: Context?,
            uri: Uri?,
            width: Int,
            height: Int,
            call: UCropImageEngine.OnCallbackListener<Bitmap>?,
        ) {}
    }

    /**
     * Releases the banner when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        permissionBanner.release()
    }
}
