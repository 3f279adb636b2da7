/*
 * Shows a settings row with a cloud upload icon whose action starts a backup.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.runtime.Composable

/**
 * The onBackup callback is passed unchanged to SettingsRow as its last argument.
 */
@Composable
internal fun LazyItemScope.MoreScreenBackupRow(onBackup: () -> Unit) { SettingsRow(Icons.Default.CloudUpload, "Sao lưu dữ liệu (Google Drive / JSON)", "Lưu trữ toàn bộ database an toàn", onBackup) }
