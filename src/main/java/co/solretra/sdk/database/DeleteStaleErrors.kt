package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase
import co.solretra.sdk.util.DateFormats
import java.util.Calendar
import java.util.Date

object DeleteStaleErrors : Function1<AppDatabase, Unit> {

    override fun invoke(database: AppDatabase) {

        // Int.MAX_VALUE as the limit loads every stored error row.
        val allErrors = database.sdkDao().getRecentErrors(Int.MAX_VALUE)

        val errorsToDelete = allErrors.filter {

            val date = DateFormats.dateFormat.parse(it.timestamp)

            val calendar = Calendar.getInstance()
            calendar.time = date
            // A row is deleted when its timestamp plus one month is earlier than the current
            // time, i.e. it is older than a month.
            calendar.add(Calendar.MONTH, 1)

            calendar.time < Date()
        }

        errorsToDelete.forEach {

            database.sdkDao().delete(it)

        }

    }

}
