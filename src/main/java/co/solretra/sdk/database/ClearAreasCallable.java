/*
 * Defers work until call() runs, then passes the ClearAreas singleton to the executor's
 * withDatabase and returns Unit afterwards.
 */
package co.solretra.sdk.database;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ClearAreasCallable implements Callable<Unit> {
    public final DatabaseExecutor store;

    public ClearAreasCallable(DatabaseExecutor databaseExecutor) {
        this.store = databaseExecutor;
    }

    @Override
    public Unit call() {
        this.store.withDatabase(ClearAreas.INSTANCE);
        return Unit.INSTANCE;
    }
}
