package co.solretra.sdk.database;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class LongResultConsumer<T> implements Consumer {
    public final Function1 callback;

    public LongResultConsumer(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public void accept(Object o) {
        // The cast fails if the stream emits anything but a Long; a null result is passed through.
        Long result = (Long) o;
        this.callback.invoke(result);
    }
}
