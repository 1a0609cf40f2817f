/*
 * Runs after a cached fingerprint is saved and ignores the count. It schedules an upload only when
 * the owner's fingerprintId is null, and otherwise logs that the send is skipped.
 */
package co.solretra.sdk.client

internal class FingerprintUpdateCallback(private val owner: Client): (Int) -> Unit {
    override fun invoke(count: Int) {
        owner.logInfo("Saved fingerprint from cache")
        if (owner.fingerprintId == null) owner.scheduleUpload(false) else owner.logInfo("Skipping send fingerprints action: Collecting samples for fingerprint update is in progress")
    }
}
