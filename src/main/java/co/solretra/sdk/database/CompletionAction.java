/*
 * Adapts a one-argument Kotlin callback to an Rx Action, so on completion the callback runs once
 * with null.
 */
package co.solretra.sdk.database;

import io.reactivex.functions.Action;

import kotlin.jvm.functions.Function1;

public final class CompletionAction implements Action {
    public final Function1 callback;

    public CompletionAction(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void run() {
        this.callback.invoke(null);
    }
}
