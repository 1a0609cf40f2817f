/*
 * Exposes one shared SimpleDateFormat built from a fixed pattern, reachable both statically and
 * through the INSTANCE singleton.
 */
package co.solretra.sdk.util;

import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;

public final class DateFormats {

    public static final DateFormats INSTANCE = new DateFormats();
    /**
     * ZZZ writes the zone as a signed hour-minute offset, for example +0100.
     */
    @NotNull
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZZZ";

    @NotNull
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);

    @NotNull
    public final SimpleDateFormat getDateFormat() {
        return dateFormat;
    }
}
