package co.solretra.sdk.database;

import java.util.concurrent.Callable;

public final class FingerprintCountCallable<V> implements Callable {
    public final DatabaseExecutor store;

    public FingerprintCountCallable(DatabaseExecutor databaseExecutor) {
        this.store = databaseExecutor;
    }

    @Override
    public Object call() {
        // The executor result must be an Integer, otherwise this cast throws at call time.
        return (Integer) this.store.withDatabase(FingerprintCountQuery.INSTANCE);
    }
}
