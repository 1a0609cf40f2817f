/*
 * Rx consumer that passes each emitted Long unchanged to a one-argument Kotlin callback,
 * discarding whatever the callback returns.
 */
package co.solretra.sdk.database;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class LongResultConsumer implements Consumer<Long> {
    public final Function1 callback;

    public LongResultConsumer(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public void accept(Long result) {
        this.callback.invoke(result);
    }
}
