package co.solretra.sdk.database;

import co.solretra.sdk.Configuration;
import co.solretra.sdk.util.Logger;

import io.reactivex.functions.Consumer;

public final class ErrorTracer<T> implements Consumer {
    public static final ErrorTracer INSTANCE = new ErrorTracer<>();

    @Override
    public void accept(Object o) {
        Throwable e = (Throwable) o;
        Configuration configuration = Logger.configuration;
        // Stack traces are printed only when a configuration exists and debug logs are on;
        // otherwise errors are silently dropped.
        if (configuration != null && configuration.getDebugLogsOn()) {
            e.printStackTrace();
        }
    }
}
