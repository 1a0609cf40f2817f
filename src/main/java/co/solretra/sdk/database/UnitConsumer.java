package co.solretra.sdk.database;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

public final class UnitConsumer<T> implements Consumer {
    public static final UnitConsumer INSTANCE = new UnitConsumer<>();

    @Override
    public void accept(Object o) {
        // Deliberately ignores the Unit emitted on success; only the cast is performed.
        Unit unit = (Unit) o;
    }
}
