/*
 * Shows one table-icon settings row whose tap calls the caller's onCsv callback directly. All
 * export work happens in that callback, and this class keeps no state.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TableView
import androidx.compose.runtime.Composable

internal class CsvExportItem(private val onCsv: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SettingsRow(
            icon = Icons.Default.TableView,
            title = "Xuất Excel (CSV)",
            subtitle = "Danh sách sản phẩm, đơn hàng & công nợ",
            onClick = onCsv
        )
    }
}
