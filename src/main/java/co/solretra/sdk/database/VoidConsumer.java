package co.solretra.sdk.database;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

public final class VoidConsumer<T> implements Consumer {
    public static final VoidConsumer INSTANCE = new VoidConsumer<>();

    @Override
    public void accept(Object o) {
        // Success emits only Unit, so nothing needs handling beyond the cast.
        Unit unit = (Unit) o;
    }
}
