package co.solretra.sdk.client

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EddystoneTest {

    private fun frame(vararg bytes: Int) = ByteArray(bytes.size) { bytes[it].toByte() }

    @Test
    fun uidAndUrlFramesAreDecodedTelemetryCarriesNeither() {
        val uid = frame(0x00, 0xEB, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0xA1, 0xA2, 0xA3, 0xA4, 0xA5, 0xA6, 0, 0)
        // The 16 bytes after the two header bytes give 32 hex characters. The two trailing bytes
        // are not part of the uid.
        assertEquals("0102030405060708090aa1a2a3a4a5a6", BluetoothScanner.parseEddystone(uid)!!.uid)
        assertEquals("http://www.shop.com/x", BluetoothScanner.parseEddystone(frame(0x10, 0xEB, 0x00, 's'.code, 'h'.code, 'o'.code, 'p'.code, 0x00, 'x'.code))!!.url)
        // A telemetry frame yields null rather than a result.
        assertNull(BluetoothScanner.parseEddystone(frame(0x20, 0x00, 0x0B, 0xB8)))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aShortUidFrameIsRefused() {
        // Three id bytes are too few for a UID frame.
        BluetoothScanner.parseEddystone(frame(0x00, 0xEB, 1, 2, 3))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aUrlByteOutsideTheEncodingIsRefused() {
        // A byte outside the URL encoding throws rather than being skipped.
        BluetoothScanner.parseEddystone(frame(0x10, 0xEB, 0x02, 'a'.code, 0x20))
    }
}
