/*
 * Rx error consumer that prints the stack trace only when a configuration is set and debug logs
 * are on, and otherwise swallows the error silently.
 */
package co.solretra.sdk.database;

import co.solretra.sdk.Configuration;
import co.solretra.sdk.util.Logger;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public void accept(Throwable e) {
        Configuration configuration = Logger.configuration;
        if (configuration != null && configuration.getDebugLogsOn()) {
            e.printStackTrace();
        }
    }
}
