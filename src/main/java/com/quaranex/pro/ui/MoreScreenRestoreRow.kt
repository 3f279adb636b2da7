/*
 * Shows a settings row with a restore icon whose action starts restoring from a backup.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Restore
import androidx.compose.runtime.Composable

/**
 * The onRestore callback is passed unchanged to SettingsRow.
 */
@Composable
internal fun LazyItemScope.MoreScreenRestoreRow(onRestore: () -> Unit) { SettingsRow(Icons.Default.Restore, "Khôi phục dữ liệu", "Phục hồi từ bản sao lưu JSON", onRestore) }
