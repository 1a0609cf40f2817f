package co.solretra.sdk.client

import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.ParcelUuid
import co.solretra.sdk.internal.model.BluetoothScanSample
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.model.Eddystone
import io.reactivex.Single
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Scans Bluetooth LE for the configured bluetoothScanTime; Eddystone URL and UID frames are
 * decoded into the samples.
 */
internal class BluetoothScanner(private val client: Client) {

    @Volatile
    private var running: Pair<BluetoothLeScanner, ScanCallback>? = null

    fun scan(): Single<List<BluetoothScanSample>> {
        val manager = client.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        val scanner = manager?.adapter?.takeIf { it.isEnabled }?.bluetoothLeScanner ?: return Single.just(emptyList())
        val samples = Collections.synchronizedList(ArrayList<BluetoothScanSample>())
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                samples.add(BluetoothScanSample(result.device?.address, result.rssi, eddystone(result)))
            }
        }
        try {
            scanner.startScan(callback)
        } catch (exception: SecurityException) {
            client.logError("Bluetooth scan is not permitted: ${exception.localizedMessage}")
            return Single.just(emptyList())
        }
        running = scanner to callback
        return Single.timer(client.configuration.bluetoothScanTime, TimeUnit.MILLISECONDS).map {
            stop()
            synchronized(samples) { samples.toList() }
        }
    }

    fun stop() {
        running?.let { (scanner, callback) -> scanner.stopScan(callback) }
        running = null
    }

    private fun eddystone(result: ScanResult): Eddystone? {
        val frame = result.scanRecord?.getServiceData(EDDYSTONE_SERVICE) ?: return null
        return try {
            parseEddystone(frame)
        } catch (exception: Exception) {
            client.report(DeviceError(DeviceError.Code.EDDYSTONE_PARSE, exception, "bluetooth"))
            null
        }
    }

    companion object {
        val EDDYSTONE_SERVICE: ParcelUuid = ParcelUuid.fromString("0000FEAA-0000-1000-8000-00805F9B34FB")
        private const val FRAME_UID = 0x00
        private const val FRAME_URL = 0x10
        private const val FRAME_TLM = 0x20
        private const val FRAME_EID = 0x30
        private val SCHEMES = arrayOf("http://www.", "https://www.", "http://", "https://")
        private val EXPANSIONS = arrayOf(".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov")

        /**
         * The url of a URL frame, the namespace and instance (hex) of a UID frame, nothing for a
         * telemetry or EID frame; anything else throws.
         */
        fun parseEddystone(frame: ByteArray): Eddystone? {
            return when (frame[0].toInt() and 0xFF) {
                FRAME_UID -> {
                    require(frame.size >= 18) { "Eddystone UID frame is ${frame.size} bytes long" }
                    Eddystone(uid = frame.copyOfRange(2, 18).joinToString("") { "%02x".format(it) })
                }
                FRAME_URL -> {
                    require(frame.size >= 3) { "Eddystone URL frame is ${frame.size} bytes long" }
                    val url = StringBuilder(SCHEMES.getOrNull(frame[2].toInt()) ?: throw IllegalArgumentException("Unknown URL scheme ${frame[2]}"))
                    for (index in 3 until frame.size) {
                        val code = frame[index].toInt() and 0xFF
                        when (code) {
                            in EXPANSIONS.indices -> url.append(EXPANSIONS[code])
                            in 0x21..0x7E -> url.append(code.toChar())
                            else -> throw IllegalArgumentException("Invalid URL byte $code")
                        }
                    }
                    Eddystone(url = url.toString())
                }
                FRAME_TLM, FRAME_EID -> null
                else -> throw IllegalArgumentException("Unknown Eddystone frame type ${frame[0]}")
            }
        }
    }
}
