package co.solretra.sdk.device

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.util.SdkPreferences
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.huawei.hms.ads.identifier.AdvertisingIdClient as HmsAdvertisingIdClient

/**
 * Device identifiers and permission states for the device status. None of it may run on the main
 * thread: the advertising id clients block.
 */
internal class DeviceInfoCollector(private val context: Context) {

    /**
     * Stores the IMEIs the platform gives; a refusal is reported as an IMEI error.
     */
    fun readImei() {
        try {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            @Suppress("DEPRECATION")
            val imeis = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and up there is one IMEI per SIM slot, capped at two because only two
                // keys are stored. For example, phoneCount 3 reads slots 0 and 1.
                List(telephony.phoneCount.coerceAtMost(2)) { telephony.getImei(it) }
            } else {
                // Before API 26 only the single device id is available, so IMEI2 is stored as
                // null.
                listOf(telephony.deviceId)
            }
            // getOrNull gives null for a missing slot. Putting null removes whatever IMEI was
            // stored under that key before.
            SdkPreferences.getMigratedPreferences(context).edit()
                .putString(IMEI_KEY, imeis.getOrNull(0))
                .putString(IMEI2_KEY, imeis.getOrNull(1))
                .apply()
        } catch (exception: Exception) {
            // Any failure happens before the edit, so previously stored IMEIs stay as they were.
            DeviceDiagnosticsReporter(context).reportError(DeviceError(DeviceError.Code.IMEI, exception, "imei"))
        }
    }

    val imei: String?
        get() = SdkPreferences.getMigratedPreferences(context).getString(IMEI_KEY, null)

    val imei2: String?
        get() = SdkPreferences.getMigratedPreferences(context).getString(IMEI2_KEY, null)

    /** Null where Google Play services are absent. */
    val advertisingId: String?
        get() = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (exception: Exception) {
            null
        }

    /** Null where HMS Core is absent. */
    val hmsOaid: String?
        get() = try {
            HmsAdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (exception: Exception) {
            null
        }

    /**
     * Returns null when the app requests no permissions. Otherwise every requested permission maps
     * to "granted" or "denied" for this process.
     */
    fun getPermissionStates(): Map<String, String>? {
        val requested = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions ?: return null
        return requested.associateWith {
            if (context.checkPermission(it, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) "granted" else "denied"
        }
    }

    companion object {
        private const val IMEI_KEY = "imei_key"
        private const val IMEI2_KEY = "imei2_key"
    }
}
