/*
 * Lets a diagnostics report through only when it holds at least one error, so sendDiagnostics
 * skips posting empty reports.
 */
package co.solretra.sdk.client

import co.solretra.sdk.internal.model.DiagnosticInformation
import io.reactivex.functions.Predicate

internal object NonEmptyErrorsPredicate: Predicate<DiagnosticInformation> {
    override fun test(t: DiagnosticInformation): Boolean = t.errors.isNotEmpty()
}
