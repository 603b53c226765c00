/*
 * Sends suppressed-exception calls to Throwable's own addSuppressed and suppressed when the SDK
 * level is at least KITKAT, and otherwise to the base class's versions.
 */
package suppression

import util.ThrowableSuppression

internal open class SuppressionStrategy : ThrowableSuppression() {
    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // A null SDK level, for example off Android or after failed reflection, counts as new
        // enough.
        return sdkInt == null || sdkInt >= version
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(android.os.Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> {
        if (isSdkAtLeast(android.os.Build.VERSION_CODES.KITKAT)) {
            return exception.suppressed.toList()
        }
        return super.getSuppressed(exception)
    }

    private object SdkVersion {
        /**
         * Read once by reflection; any exception or a non-positive value yields null.
         */
        val sdkInt: Int? = try {
            val clazz = Class.forName("android.os.Build\$VERSION")
            clazz.getField("SDK_INT").get(null) as? Int
        } catch (ex: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
