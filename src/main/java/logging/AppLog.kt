package logging

import timber.log.Timber

/**
 * The app's one logger, over Timber: what is logged here reaches the trees planted at start.
 * Kotlin calls it directly, Java through AppLog.INSTANCE.
 */
object AppLog {
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    fun warn(t: Throwable, message: String) = Timber.w(t, message)

    fun error(t: Throwable, message: String) = Timber.e(t, message)

    fun log(message: String) = Timber.d(message)

    fun logError(t: Throwable) = Timber.e(t)
}
