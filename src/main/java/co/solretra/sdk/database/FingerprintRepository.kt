/*
 * Persists fingerprints asynchronously and reads stored areas synchronously, both through the
 * withDatabase helper inherited from AppDatabaseHolder. Saving builds an Rx chain: the insert
 * returns a row id, RowIdCheck turns a non-positive id into an error, and SuccessCallback logs and
 * forwards valid ids.
 */
package co.solretra.sdk.database

import android.content.Context
import android.database.sqlite.SQLiteException
import co.solretra.sdk.internal.model.LocalFingerprint
import co.solretra.sdk.internal.storage.AppDatabase
import co.solretra.sdk.internal.storage.entities.AreaDto
import co.solretra.sdk.util.Logger
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal open class FingerprintRepository(
    context: Context,
    inMemory: Boolean
) : AppDatabaseHolder(context, inMemory) {

    /**
     * Converts on the calling thread, inserts on the io scheduler; the callback receives the new
     * row id as an Int; a failed insert calls the error callback.
     */
    fun saveFingerprint(fingerprint: LocalFingerprint, errorCallback: () -> Unit = {}, successCallback: (Int) -> Unit) {
        val dto = converter.toFingerprintDto(fingerprint)
        // Because RowIdCheck runs in doOnSuccess, its exception reaches doOnError and ErrorLogger,
        // so a row id of 0 fires errorCallback and never the success callback.
        Single
            .fromCallable { withDatabase(InsertFingerprint(dto)) }
            .doOnSuccess(RowIdCheck)
            .doOnError { errorCallback() }
            .subscribeOn(Schedulers.io())
            .subscribe(SuccessCallback(successCallback), ErrorLogger.INSTANCE)
    }

    /**
     * Blocks the calling thread until the query returns; no scheduler is applied here.
     */
    fun loadAreas(): List<AreaDto> = withDatabase(AreaQuery)

    object AreaQuery : ((AppDatabase) -> ArrayList<AreaDto>) {
        override fun invoke(database: AppDatabase): ArrayList<AreaDto> {
            return ArrayList(database.sdkDao().getAreas())
        }
    }

    object RowIdCheck : Consumer<Long> {
        override fun accept(rowId: Long) {
            if (rowId <= 0) {
                throw SQLiteException("Unable to add new fingerprint, rowId: $rowId")
            }
        }
    }

    class SuccessCallback(private val successCallback: (Int) -> Unit) : Consumer<Long> {
        override fun accept(rowId: Long) {
            Logger.log("SolretraSDK", "Fingerprint added")
            // The Long row id is narrowed with toInt before it reaches the caller.
            successCallback(rowId.toInt())
        }
    }
}
