/*
 * Picks a connectivity monitor by permission. When the app holds ACCESS_NETWORK_STATE it returns a
 * RealConnectivityMonitor bound to the context and listener. Otherwise it returns a
 * NoopConnectivityMonitor, built without either of them.
 */
package app.request;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class ConnectivityMonitorFactoryImpl implements MonitorFactory {
  private static final String TAG = "ConnectivityMonitor";

  @NonNull
  @Override
  public ConnectivityMonitor create(
      @NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
    // Checked on each create call, so a permission granted later applies to monitors created
    // afterward.
    boolean publicPermissionGranted =
        (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED);

    // The message is built only when debug logging is enabled for this tag.
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(
          TAG,
          publicPermissionGranted
              ? "ACCESS_NETWORK_STATE permission granted,"
              + " registering connectivity monitor"
              : "ACCESS_NETWORK_STATE permission missing,"
              + " cannot register connectivity monitor");
    }
    return publicPermissionGranted
        ? new RealConnectivityMonitor(context, listener)
        : new NoopConnectivityMonitor();
  }
}
