package co.solretra.sdk.internal.model

/**
 * An entry of Configuration.applicationPriorities, which nothing fills yet.
 */
class ApplicationPriority
