package co.solretra.sdk.database

import co.solretra.sdk.dao.LocationStorageDaoImpl
import co.solretra.sdk.util.DateFormats
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import java.util.Date

// Emits the newest fingerprint creation time for the given upload mode, or completes if there is none.
internal class LatestUploadTimeSource(val database: DatabaseExecutor, val realTimeUpload: Boolean) : MaybeOnSubscribe<Long> {
    /**
     * Works in millisecond epoch values taken from the formatted creation-time strings. A string
     * that DateFormats.dateFormat cannot parse throws a parse exception instead of being skipped.
     */
    override fun subscribe(emitter: MaybeEmitter<Long>) {
        val result = database.withDatabase<Long?> {
            (it.sdkDao() as LocationStorageDaoImpl).getFingerprintLatestTime(realTimeUpload).map(DateFormats.dateFormat::parse)
                .map(Date::getTime).maxOrNull()
        }
        // An empty result list gives a null from maxOrNull, so the Maybe completes empty rather
        // than emitting.
        if (result == null) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(result)
        }
    }
}
