package web

import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * The member policy page the settings screen opens; the China region gets the default
 * page, others its en variant.
 */
object WebPages {
    fun url(): String =
        if (LocalizedStrings.isChinaRegion()) "https://www.fanapp.example/policy/member.html"
        else "https://www.fanapp.example/policy/en/member.html"
}
