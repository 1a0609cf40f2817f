/*
 * Extends AppDatabaseHolder for area data; AreaEntry pairs a Long id with an AreaDto.
 */
package co.solretra.sdk.database

import android.content.Context
import co.solretra.sdk.internal.storage.entities.AreaDto

internal class AreaStore(context: Context, inMemory: Boolean) : AppDatabaseHolder(context, inMemory) {

    class AreaEntry(val id: Long, val area: AreaDto)

}
