package util

import java.lang.reflect.Method

/**
 * Reflective access to the suppressed-exception methods of [Throwable].
 */
internal open class ThrowableSuppression {
    /**
     * Adds [exception] to the exceptions suppressed by [cause], if the runtime has that method.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the runtime has no addSuppressed, this does nothing and the exception is not
        // attached.
        SuppressionMethods.addSuppressedMethod?.run {
            invoke(cause, exception)
        }
    }

    open fun createReporter(): kotlin.random.Random = kotlin.random.Random.Default

    /**
     * Returns the exceptions that were suppressed by exception [exception].
     */
    open fun getSuppressed(exception: Throwable): List<Throwable> {
        // Returns an empty list when the method is missing or when it returns null.
        return SuppressionMethods.getSuppressedMethod?.let { getSuppressed ->
            @Suppress("UNCHECKED_CAST")
            (getSuppressed.invoke(exception) as Array<Throwable>?)?.asList()
        } ?: emptyList()
    }

    // Reflection methods are loaded lazily the first time this object is used.
    private object SuppressionMethods {
        // Throwable.addSuppressed(Throwable), or null if it is missing.
        @JvmField
        val addSuppressedMethod: Method?

        // Throwable.getSuppressed(), or null if it is missing.
        @JvmField
        val getSuppressedMethod: Method?

        init {
            // The name check short-circuits first, so single() runs only on methods named
            // addSuppressed, and it would throw if one took other than one parameter.
            addSuppressedMethod = Throwable::class.java.methods.find { method ->
                method.name == "addSuppressed" && (method.parameterTypes.single() == Throwable::class.java)
            }

            // Matched by name alone, so the first public method with this name is taken.
            getSuppressedMethod = Throwable::class.java.methods.find { method ->
                method.name == "getSuppressed"
            }
        }
    }

}
