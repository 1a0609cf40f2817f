/*
 * Initializer for lazy delegates that creates a new Jackson ObjectMapper on each call.
 */
package co.solretra.sdk.client

import com.fasterxml.jackson.databind.ObjectMapper

internal object ObjectMapperFactory: () -> ObjectMapper {
    override fun invoke(): ObjectMapper = ObjectMapper()
}
