/*
 * Concrete subclass of AppDatabaseHolder that passes context and inMemory through unchanged.
 */
package co.solretra.sdk.database

import android.content.Context

internal class AppDatabaseHolderImpl(
    context: Context,
    inMemory: Boolean
) : AppDatabaseHolder(context, inMemory)
