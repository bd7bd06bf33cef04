/*
 * Reports connectivity from ConnectivityManager's active network. The two public checks differ:
 * isNetworkConnected needs the active network to be connected, while checkConnectivity only needs
 * one to exist. checkConnectivity can also show a toast when there is none.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Toast
import com.bean.vn.schedule.R

object NetworkUtil {

    private fun activeNetworkInfo(context: Context): NetworkInfo? {
        // A missing service gives null info and so a false result.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo
    }

    @JvmStatic
    fun isNetworkConnected(mContext: Context): Boolean {
        val info = activeNetworkInfo(mContext)
        return info != null && info.isConnected
    }

    fun checkConnectivity(context: Context, showMessage: Boolean = false): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // A network that exists but is still connecting counts as connected here.
        val isConnected: Boolean = activeNetwork != null
        if (!isConnected) {
            if (showMessage) {
                Toast.makeText(context, context.getString(R.string.disconnect), Toast.LENGTH_LONG).show()
            }
        }
        return isConnected
    }
}
