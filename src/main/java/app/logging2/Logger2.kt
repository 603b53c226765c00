/*
 * Filters messages by level and hands the ones that pass to a subclass's write; every public call
 * goes through isEnabled.
 */
package app.logging2

abstract class Logger2(
    private val minLevel: LogLevel
) {

    /**
     * With minLevel WARNING (ordinal 2), DEBUG (0) is dropped and ERROR (3) passes.
     */
    fun isEnabled(level: LogLevel): Boolean {
        // DEBUG < INFO < WARNING < ERROR < NONE
        return minLevel.ordinal <= level.ordinal
    }

    fun debug(msg: String) = log(LogLevel.DEBUG, msg)
    fun info(msg: String) = log(LogLevel.INFO, msg)
    fun warning(msg: String) = log(LogLevel.WARNING, msg)
    fun error(msg: String) = log(LogLevel.ERROR, msg)

    // دوال أساسية
    fun log(level: LogLevel, msg: String) {
        if (!isEnabled(level)) return
        write(level, msg)
    }

    // دالة مختصرة للرسائل المكلفة
    fun logLazy(level: LogLevel, msg: () -> String) {
        if (!isEnabled(level)) return
        // msg is invoked only here, after the check, so a disabled level never builds the string.
        write(level, msg.invoke())
    }

    abstract fun write(level: LogLevel, msg: String)
}
