package co.solretra.sdk.internal.model

/**
 * contains [results] of WiFi scan and information when [results] are from cache.
 * If [startTime] and [endTime] are not known [results] are from cache.
 * otherwise that are actual scan results.
 */
internal class ScanResultsWrapper(val results: List<SignalSample>, val startTime: Long? = null, val endTime: Long? = null) {

    /**
     * True only when both times are null; a single known time still counts as a fresh scan.
     */
    val areResultsFromCache: Boolean = startTime == null && endTime == null
}
