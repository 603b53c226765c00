/*
 * Declaration order sets severity, since Logger2 compares ordinals, so NONE as the minimum blocks
 * DEBUG through ERROR.
 */
package app.logging2

enum class LogLevel { DEBUG, INFO, WARNING, ERROR, NONE }
