/*
 * Renders the import settings row; a tap only sets showWooDialog to true, so the caller that owns
 * this state shows the dialog and must reset the flag.
 */
package com.quaranex.pro.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun WooImportRow(showWooDialog: MutableState<Boolean>) {
    SettingsRow(
        Icons.Default.Sync,
        "Import WooCommerce",
        "Đồng bộ sản phẩm qua REST API"
    ) {
        showWooDialog.value = true
    }
}
