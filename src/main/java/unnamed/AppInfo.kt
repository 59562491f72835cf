/*
 * A snapshot of app and device facts that the Component builds once; it is sent as the
 * startSession body, keyed by these property names.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/**
 * The app and device that the SDK headers and the session name.
 */
data class AppInfo(
    val appId: String,
    val appVersion: String,
    val appBuild: String,
    val deviceModel: String,
    val manufacturer: String,
    val androidVersion: String
) {
    companion object {
        fun from(context: Context): AppInfo {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionName can be null, so it becomes an empty string; getLongVersionCode covers
            // both the old int code and the newer long one.
            return AppInfo(
                context.packageName,
                info.versionName ?: "",
                PackageInfoCompat.getLongVersionCode(info).toString(),
                Build.MODEL,
                Build.MANUFACTURER,
                Build.VERSION.RELEASE
            )
        }
    }
}
