/*
 * A plain Exception subclass that carries only a message string.
 */
package app.error

class ScheduleStorageException(msg: String) : Exception(msg)
