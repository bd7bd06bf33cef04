package logging

import timber.log.Timber

/**
 * The app's one logger: debug lines through Timber, under every name its callers use
 * (Logger.log / d / debug / info, Logger.instance.log, Logger.logger.log, logger(...)).
 */
class Logger private constructor() {

    fun log(message: String?) = Timber.d(message)

    companion object {
        val instance = Logger()
        // logger and instance are the same object.
        val logger get() = instance

        fun log(message: String?) = instance.log(message)
        fun logger(message: String?) = instance.log(message)
        fun d(message: String?) = instance.log(message)
        fun debug(message: String?) = instance.log(message)
        // info is the only alias that logs at info level; every other alias logs at debug.
        fun info(message: String?) = Timber.i(message)
    }
}
