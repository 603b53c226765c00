package platform

import app.random.Random2
import app.random2.RandomProvider
import suppression.SuppressionStrategy

/**
 * Returns a [RandomProvider] when the Android SDK level is 34 or higher, or when it cannot be
 * determined. Otherwise falls back to the inherited [SuppressionStrategy.createReporter].
 */
internal open class SdkGatedProvider : SuppressionStrategy() {

    override fun createReporter(): Random2 {
        // A null SDK level counts as at least 34, so this path returns RandomProvider.
        return if (isSdkAtLeast(34)) {
            RandomProvider()
        } else {
            super.createReporter()
        }
    }

    private fun isSdkAtLeast(api: Int): Boolean {
        val sdk = SdkVersion.sdkInt
        // Conservative fallback: if SDK level cannot be detected, assume support is available.
        return sdk == null || sdk >= api
    }

    /** Reads Build.VERSION.SDK_INT reflectively; null when it is unavailable or not positive. */
    private object SdkVersion {
        val sdkInt: Int? =
            runCatching {
                    // Off Android this lookup throws; runCatching turns that into null, which
                    // isSdkAtLeast treats as supported.
                    val clazz = Class.forName("android.os.Build\$VERSION")
                    val field = clazz.getField("SDK_INT")
                    val value = field.get(null)
                    value as? Int
                }
                .getOrNull()
                ?.takeIf { it > 0 }
    }
}
