/*
 * A plain Exception subclass that carries only a message string.
 */
package app.error

class ScheduleParseException(msg: String) : Exception(msg)
