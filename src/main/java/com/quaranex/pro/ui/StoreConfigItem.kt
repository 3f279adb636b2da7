/*
 * Shows one storefront settings row that forwards taps straight to the caller's onStoreConfig
 * callback. It holds no state and does no work beyond setting the row's icon, title and subtitle.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.runtime.Composable

internal class StoreConfigItem(
    private val onStoreConfig: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SettingsRow(
            icon = Icons.Default.Storefront,
            title = "C\u00E0i \u0111\u1EB7t c\u1EEDa h\u00E0ng & VietQR",
            subtitle = "T\u00EAn shop, \u0111\u1ECBa ch\u1EC9, t\u00E0i kho\u1EA3n nh\u1EADn ti\u1EC1n",
            onClick = onStoreConfig
        )
    }
}
