package co.solretra.sdk.database;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

public final class UnitConsumer implements Consumer<Unit> {
    public static final UnitConsumer INSTANCE = new UnitConsumer();

    @Override
    public void accept(Unit unit) {
        // Deliberately ignores the Unit emitted on success.
    }
}
