package co.solretra.sdk.client

import io.reactivex.functions.Function

/**
 * Identity mapper that returns the same list instance it receives.
 */
internal object ListPassthroughMapper: Function<List<*>, List<*>> {
    override fun apply(list: List<*>): List<*> = list
}
