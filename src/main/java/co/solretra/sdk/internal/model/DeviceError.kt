/*
 * Models one error report about the device: a code string, optional string properties, a creation
 * timestamp formatted with DateFormats.dateFormat, an occurrence count starting at 1 and an
 * optional custom user id. The two secondary constructors build it from a Code and a caught
 * throwable, storing the constant's name as the code and the message, newline-joined stack trace
 * and subsystem as properties.
 */
package co.solretra.sdk.internal.model

import co.solretra.sdk.util.DateFormats
import java.util.Date

internal class DeviceError(
    val code: String,
    val properties: Map<String, String>? = null,
    val timestamp: String = DateFormats.dateFormat.format(Date()),
    val count: Int = 1,
    var customUserId: String? = null
) {

    /**
     * Each constant carries a backend code string, but the constructors below store the constant's
     * name.
     */
    enum class Code(val backendCode: String) {
        CONFIGURATION("A-00001"),
        DEVICE_STATUS("A-00002"),
        DEVICE_DIAGNOSTICS("A-00003"),
        APP_PRIORITY("A-00004"),
        IBEACON_PARSE("A-00005"),
        EDDYSTONE_PARSE("A-00006"),
        DB_UPDATE("A-00007"),
        IMEI("A-00008"),
        APP_LIST("A-00009"),
        FINGERPRINTS_COLLECTING("A-00010"),
        DATA_UPLOAD("A-00011"),
        RECORD_EVENT("A-00012"),
        SERVICE("A-00013"),
        GEOFENCING("A-0014"),
        FINGERPRINT_UPDATER("A-00015"),
        UNKNOWN("A-00000");

        companion object {
            /**
             * Matches the argument against constant names, so "DB_UPDATE" gives DB_UPDATE;
             * anything unmatched gives UNKNOWN.
             */
            fun fromString(backendCode: String) = values().firstOrNull { it.name == backendCode } ?: UNKNOWN
        }
    }

    /**
     * Kotlin picks this overload over the Throwable one for Exception arguments, and only it adds
     * underlyingErrorDomain from getPackageName; a null message becomes "Unknown message".
     */
    constructor(code: Code, e: Exception, subsystem: String) : this(
        code = code.name,
        properties = mapOf(
            "underlyingErrorDomain" to e.getPackageName(),
            "message" to (e.message ?: "Unknown message"),
            "stackTrace" to e.stackTrace.joinToString("\n"),
            "subsystem" to subsystem
        )
    )

    /**
     * Reached by non-Exception throwables such as Errors; it builds the same properties minus
     * underlyingErrorDomain.
     */
    constructor(code: Code, e: Throwable, subsystem: String) : this(
        code = code.name,
        properties = mapOf(
            "message" to (e.message ?: "Unknown message"),
            "stackTrace" to e.stackTrace.joinToString("\n"),
            "subsystem" to subsystem
        )
    )
}

// Package of the class at the top of the stack trace, or "None" when there is no stack trace.
fun Exception.getPackageName(): String {
    return (stackTrace.takeIf { it.isNotEmpty() }?.first()?.className?.let { it.substring(0, it.lastIndexOf('.')) } ?: "None")
}
