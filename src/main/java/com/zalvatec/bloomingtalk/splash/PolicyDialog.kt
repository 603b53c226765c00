/*
 * Shows a non-cancelable consent dialog whose text holds two tappable links that open web pages.
 * It reports the user's answer through onClickListener: true for agree, false for disagree. The
 * constructor does all the setup, and neither button dismisses the dialog, so closing it is left
 * to the callback.
 */
package com.zalvatec.bloomingtalk.splash

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.DialogChinaPolicyBinding

class PolicyDialog(
    context: Context,
    val onClickListener: (agree:Boolean) -> Unit
) : Dialog(context) {

    /**
     * The binding is lazy so that it can use the dialog's layoutInflater. init reads it first.
     */
    val binding by lazy {
        DialogChinaPolicyBinding.inflate(layoutInflater)
    }


    init {

        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        // The width is 90% of the screen width in pixels, for example 1080 becomes 972. The height
        // wraps the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        // Back presses and outside taps do nothing, so the two buttons are the only way to answer.
        setCancelable(false)

        val description = binding.description

        applySpannableText(description)

        binding.btnAgree.setOnClickListener {
            onClickListener(true)
        }
        binding.btnDisagree.setOnClickListener {
            onClickListener(false)
        }

    }

    fun applySpannableText(textView: TextView) {
        val wholeText = "本个人信息保护指引将通过《用户协议》与《隐私协议》帮助你了解我们如何收集, 处理个人信息.\n" +
                "1. 我们可能会申请系统设备权限收集设备信息, 日志信息, 用于推送和安全风控, 并申请存储权限, 用于下载及缓存相关文件\n" +
                "2. 麦克风, 相册(上传, 存储)等权限均不会默认或强制开启收集信息. 你有权拒绝开启, 拒绝授权不会影响App提供基本服务."

        // Both link texts must appear verbatim in wholeText. For example, 《用户协议》 is found at index
        // 12 and gets the span from 12 to 18. A text that cannot be found gets no link.
        val userAgreementText = "《用户协议》"
        val privacyPolicyText = "《隐私协议》"

        // SpannableString 생성
        val spannableString = SpannableString(wholeText)

        // 링크 설정 함수 호출
        makeClickable(wholeText, spannableString, this, userAgreementText) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.policy-host.example/policy/yonghuxieyi.html")) // 이동할 URL
            context.startActivity(intent)
        }

        makeClickable(wholeText, spannableString, this, privacyPolicyText) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.policy-host.example/policy/private.html")) // 이동할 URL
            context.startActivity(intent)
        }

        // TextView에 SpannableString 적용
        textView.text = spannableString

        // TextView 설정
        textView.movementMethod = LinkMovementMethod.getInstance()
        // The LinkMovementMethod set above lets the spans receive taps. The transparent highlight
        // hides the background shown on a tap.
        textView.highlightColor = Color.TRANSPARENT
    }

    /**
     * Only the first match of linkText is linked, drawn in blue500 without an underline. dialog is
     * used only for its context.
     */
    private fun makeClickable(wholeText: String, spannableString: SpannableString, dialog: PolicyDialog, linkText: String, onClick: () -> Unit) {
        val startIndex = wholeText.indexOf(linkText)
        if (startIndex >= 0) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = dialog.context.getColor(R.color.blue500)
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(clickableSpan, startIndex, startIndex + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

}
