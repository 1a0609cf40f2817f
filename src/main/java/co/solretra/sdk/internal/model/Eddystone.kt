/*
 * Holds an Eddystone beacon's optional URL and UID strings, both defaulting to null.
 */
package co.solretra.sdk.internal.model

class Eddystone(val url: String? = null, val uid: String? = null)
