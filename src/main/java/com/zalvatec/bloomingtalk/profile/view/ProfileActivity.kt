/*
 * Hosts the Compose profile screen and handles the two ways of leaving it: going back with a
 * result, or logging out completely. Back press from ProfileScreen calls finishWithResult, which
 * sends RESULT_PROFILE_UPDATED only if onDone fired earlier. Logout runs when performLogout is
 * called directly, or through minorModeVerifyLauncher after the verification activity returns
 * RESULT_OK. It cancels alarms, resumes pending payments and calls pref.resetPreserving, then logs
 * out of the IM SDK. On either IM outcome it uninitializes the SDK and clears the task to
 * onboarding, while errors from the view model's errorEvent show a toast.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.onboarding.view.OnboardingActivity
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileActivity : BaseComposeActivity() {

    /**
     * Only written through setInitCalled, which performLogout calls with false before the IM
     * logout starts.
     */
    private var isInitCalled = false

    /**
     * Set by ProfileScreen's onDone callback and read only by finishWithResult, so one completed
     * edit marks the session as updated.
     */
    private var isProfileUpdated = false

    private val viewModel: ProfileViewModel by viewModel()
    private val tencentObject: V2TIMManager by inject()
    private val alarmScheduler by inject<AlarmScheduler>()
    private val paymentHelper: MembershipPaymentHelper by inject()

    /**
     * Registered while the activity is being constructed, since result launchers must be
     * registered before the activity reaches STARTED.
     */
    val minorModeVerifyLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // 未成年モードの認証に成功した場合だけログアウト
        if (result.resultCode == RESULT_OK) {
            performLogout()
        }
    }

    companion object {
        /**
         * Sent only when isProfileUpdated is true; otherwise no result is set and the caller
         * receives RESULT_CANCELED.
         */
        const val RESULT_PROFILE_UPDATED = 1

        /**
         * プロフィール画面を開く Intent を生成。
         */
        fun createIntent(context: Context) = Intent(context, ProfileActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    ProfileScreen(
                        activity = this,
                        pref = pref,
                        viewModel = viewModel,
                        onBackPress = { finishWithResult() },
                        onDone = { isProfileUpdated = true }
                    )
                }
            }
        }

        // センシティブ写真アップロードエラーをトースト表示
        viewModel.errorEvent.observe(this) {
            // A null lookup becomes an empty string, so the toast still appears, just without
            // text.
            val errorMsg = LocalizedStrings.getString(this, "global", "error_msg_sensitive_photo") ?: ""
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 初期化済みフラグを設定。
     */
    fun setInitCalled(value: Boolean) {
        isInitCalled = value
    }

    /**
     * ログアウト処理。
     * アラームキャンセル → 課金リカバリ → プリファレンスリセット → TencentIM ログアウト → 初期化画面遷移。
     */
    fun performLogout(): Job = lifecycleScope.launch {
        // アラームを全てキャンセル
        alarmScheduler.cancelAllAlarms()
        paymentHelper.resumeAllPending()

        pref.resetPreserving()

        // ログイン済み状態をリセット
        setInitCalled(false)
        // IMログアウト
        tencentObject.logout(object : V2TIMCallback {
            // The error code is ignored, and both callbacks do the same cleanup, so a failed IM
            // logout still ends on onboarding.
            override fun onError(code: Int, desc: String?) {
                tencentObject.unInitSDK()
                navigateToOnboarding()
            }

            override fun onSuccess() {
                tencentObject.unInitSDK()
                navigateToOnboarding()
            }
        })
    }

    /**
     * 結果コードを設定して Activity を終了。
     */
    private fun finishWithResult() {
        if (isProfileUpdated) {
            setResult(RESULT_PROFILE_UPDATED)
        }
        finish()
    }

    /**
     * 初期化（オンボーディング）画面へ遷移。
     */
    private fun navigateToOnboarding() {
        startActivity(OnboardingActivity.createIntent(this))
        // Finishes this activity and every one below it in the task, so Back from onboarding
        // cannot reach logged-in screens.
        finishAffinity()
    }
}
