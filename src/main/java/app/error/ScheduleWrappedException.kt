/*
 * Exception carrying a message, with the given exception kept as cause.
 */
package app.error

class ScheduleWrappedException(msg: String, parent: Exception) : Exception(msg, parent)
