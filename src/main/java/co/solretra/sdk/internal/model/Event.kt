/*
 * Describes an event by optional type and time strings plus a map of arbitrary, nullable property
 * values.
 */
package co.solretra.sdk.internal.model

class Event(
    val type: String? = null,
    val time: String? = null,
    val properties: Map<String, Any?>? = null
)
