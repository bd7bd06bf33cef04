/*
 * A plain Exception subclass that carries only a message string.
 */
package app.error

class ScheduleFetchException(msg: String) : Exception(msg)
