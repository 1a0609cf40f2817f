/*
 * When call() runs, sends the FingerprintCountQuery singleton through the executor's withDatabase
 * and returns the Integer it yields.
 */
package co.solretra.sdk.database;

import java.util.concurrent.Callable;

public final class FingerprintCountCallable implements Callable<Integer> {
    public final DatabaseExecutor store;

    public FingerprintCountCallable(DatabaseExecutor databaseExecutor) {
        this.store = databaseExecutor;
    }

    @Override
    public Integer call() {
        return this.store.withDatabase(FingerprintCountQuery.INSTANCE);
    }
}
