/*
 * Lets the user pick a backend environment, records the choice in two LocalizedStrings flags, and
 * closes with RESULT_OK for the caller to act on. A separate button resets preferences through
 * resetPreserving and uninitializes the Tencent IM SDK, leaving the screen open.
 */
package com.zalvatec.bloomingtalk.splash

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalvatec.bloomingtalk.databinding.ActivitySelectServerBinding
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.applyFontScale
import com.tencent.imsdk.v2.V2TIMManager
import org.koin.android.ext.android.inject
import prefs.PreferenceStore

class SelectServerActivity: AppCompatActivity() {
    private val binding by lazy {
        ActivitySelectServerBinding.inflate(layoutInflater)
    }
    val tencentObject by inject<V2TIMManager> ()
    val pref by inject<PreferenceStore> ()

    /**
     * Applies the app's font scaling to the base context before the activity uses it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(applyFontScale(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = binding.root
        setContentView(view)

        binding.prdServer.setOnClickListener {
            finishWithServer(resetServer = false, clearData = false)
        }

        binding.testServer.setOnClickListener {
            finishWithServer(resetServer = true, clearData = false)
        }

        binding.stagingServer.setOnClickListener {
            finishWithServer(resetServer = true, clearData = true)
        }

        binding.deleteDataButton.setOnClickListener {
            Toast.makeText(this, "데이터가 초기화 되었습니다", Toast.LENGTH_SHORT).show()
            pref.resetPreserving()
            tencentObject.unInitSDK()
        }
    }

    /**
     * The buttons map to flag pairs: production gives (false, false), test gives (true, false),
     * and staging gives (true, true), so staging also sets isDev.
     */
    private fun finishWithServer(resetServer: Boolean, clearData: Boolean) {
        LocalizedStrings.isDev = resetServer
        LocalizedStrings.isStaging = clearData
        setResult(RESULT_OK)
        finish()
    }
}
