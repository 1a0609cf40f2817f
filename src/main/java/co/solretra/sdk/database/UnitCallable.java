package co.solretra.sdk.database;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UnitCallable<V> implements Callable {
    public final DatabaseExecutor store;

    public UnitCallable(DatabaseExecutor databaseExecutor) {
        this.store = databaseExecutor;
    }

    @Override
    public Object call() {
        // Clears the table through the executor and returns Unit so the callable has a value.
        this.store.withDatabase(ClearTable.INSTANCE);
        return Unit.INSTANCE;
    }
}
