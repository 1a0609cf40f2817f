/*
 * Defers inserting a list until call() runs, then hands itself to the executor's withDatabase
 * inside an InsertAllBatch and returns Unit.
 */
package co.solretra.sdk.database;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BatchCallable implements Callable<Unit> {
    public final DatabaseExecutor store;
    public final List items;

    public BatchCallable(DatabaseExecutor databaseExecutor, List list) {
        this.store = databaseExecutor;
        this.items = list;
    }

    @Override
    public Unit call() {
        this.store.withDatabase(new InsertAllBatch(this));
        return Unit.INSTANCE;
    }
}
