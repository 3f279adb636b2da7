/*
 * Renders one settings row that, when tapped, either requests the Bluetooth connect permission or
 * loads the paired printers straight into the shared printers state. The caller supplies both the
 * permission launcher and that state, so handling the permission result and showing the list
 * happen elsewhere.
 */
package com.quaranex.pro.ui

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.quaranex.pro.integration.BluetoothPrinter

internal class BluetoothPrinterItem(
    private val btPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val context: Context,
    private val printers: MutableState<List<BluetoothPrinter.Printer>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The click lambda is remembered, keyed on the launcher and context, so the same instance
        // is reused across recompositions until either one changes.
        SettingsRow(
            icon = Icons.Default.Print,
            title = "M\u00E1y in Bluetooth ESC/POS",
            subtitle = "Gh\u00E9p \u0111\u00F4i v\u00E0 ch\u1ECDn m\u00E1y in nhi\u1EC7t bill",
            onClick = remember(btPermission, context) {
                {
                    // Android 12+ needs the runtime permission before listing paired devices
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        btPermission.launch(Manifest.permission.BLUETOOTH_CONNECT)
                    } else {
                        // No runtime grant is requested on older versions. Assigning a new list to
                        // printers.value recomposes everything that reads this state.
                        printers.value = BluetoothPrinter.paired(context)
                    }
                }
            }
        )
    }
}
