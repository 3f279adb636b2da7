/*
 * Renders the stock-alert settings row, whose tap either requests the notification permission or
 * runs the low-stock check at once, depending on the Android version.
 */
package com.quaranex.pro.ui

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.runtime.Composable
import com.quaranex.pro.integration.StockNotifier

@Composable
internal fun StockAlertRow(
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    context: Context,
    model: PosViewModel,
    onNotice: (String) -> Unit
) {
    SettingsRow(
        Icons.Default.Notifications,
        "Cảnh báo tồn kho",
        "Kiểm tra thông báo sản phẩm sắp hết"
    ) {
        // From Android 13 on, notifications need the runtime permission first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On this branch neither the check nor the notice runs here; what happens after the
            // user answers is left to the launcher's result callback.
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Checks the products list as it is at tap time, read from model.products.
            StockNotifier.checkAndNotify(context, model.products.value)
            // The confirmation notice is sent only on this pre-13 path.
            onNotice("Đã kiểm tra cảnh báo tồn kho")
        }
    }
}
