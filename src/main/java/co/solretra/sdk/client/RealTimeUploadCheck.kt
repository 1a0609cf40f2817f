/*
 * Gives true when the last sample is at most maxSampleAgeToInitiateRealTimeUpload milliseconds
 * old, and a null time gives false. With a limit of 60000, an age of exactly 60000 still gives
 * true.
 */
package co.solretra.sdk.client

import java.util.Calendar

internal class RealTimeUploadCheck(private val owner: Client, private val callback: (Boolean) -> Unit): (Long?) -> Unit {
    override fun invoke(lastSampleTime: Long?) {
        val withinThreshold = lastSampleTime?.let { Calendar.getInstance().timeInMillis - it <= owner.configuration.maxSampleAgeToInitiateRealTimeUpload } ?: false
        callback(withinThreshold)
    }
}
