package co.solretra.sdk.util

import android.content.Context

/**
 * Expired once [interval] ms have passed since the time stored under [key].
 */
class ThrottleTimer(private val context: Context, private val interval: Long, private val key: String) {

    /**
     * With nothing stored under key the default 0 applies, so the timer reads as expired from the
     * first check.
     */
    val isExpired: Boolean
        get() = System.currentTimeMillis() - SdkPreferences.getMigratedPreferences(context).getLong(key, 0) >= interval

    fun updateLimiterTime() {
        SdkPreferences.getMigratedPreferences(context).edit().putLong(key, System.currentTimeMillis()).apply()
    }
}
