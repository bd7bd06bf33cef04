/*
 * A plain Exception subclass that carries only a message string.
 */
package app.error

class ScheduleAuthException(msg: String) : Exception(msg)
