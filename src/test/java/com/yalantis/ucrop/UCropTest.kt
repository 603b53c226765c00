package com.yalantis.ucrop

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yalantis.ucrop.model.AspectRatio
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The crop the image picker starts (media/ImagePickerActivity.kt, 3:4 options) comes back centre-cropped to 3:4. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UCropTest {

    @Test
    fun landscapePhotoIsCroppedToThreeByFour() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "picker").commitNow()
        val src = File(host.cacheDir, "src.png")
        src.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dest = File(host.cacheDir, "CROP_1.jpg")

        UCrop.of(Uri.fromFile(src), Uri.fromFile(dest), arrayListOf(src.path)).apply {
            withOptions(UCrop.Options().apply {
                withAspectRatio(3f, 4f)
                setAspectRatioOptions(0, AspectRatio("3:4", 3f, 4f))
                setCropOutputPathDir(host.cacheDir.path)
            })
        }.start(host, fragment, 69)

        val crop = Robolectric.buildActivity(UCropActivity::class.java, shadowOf(host).nextStartedActivity).create().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!crop.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val result = shadowOf(crop).resultIntent
        assertEquals(result.getSerializableExtra(UCrop.EXTRA_ERROR).toString(), Activity.RESULT_OK, shadowOf(crop).resultCode)
        val output = dest.inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(listOf(300, 400), listOf(output.width, output.height))
        assertEquals(300, result.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 0))
    }
}
