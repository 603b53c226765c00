/*
 * Discards logs, because minimum NONE rejects DEBUG through ERROR and write does nothing even if
 * reached.
 */
package app.logging2

class SilentLogger : Logger2(minLevel = LogLevel.NONE) {
    override fun write(level: LogLevel, msg: String) {
        // no-op
    }
}
