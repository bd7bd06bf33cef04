/*
 * A plain Exception subclass that carries only a message string.
 */
package app.error

class ScheduleDecodeException(msg: String) : Exception(msg)
