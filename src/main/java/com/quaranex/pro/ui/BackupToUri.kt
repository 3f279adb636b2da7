/*
 * Writes the pending backup text to a chosen URI and reports success or failure through the notice
 * state.
 */
package com.quaranex.pro.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

/**
 * A null pending backup is written as an empty string, and any exception from opening or writing
 * becomes a notice carrying its message.
 */
internal suspend fun backupToUri(context: Context, uri: Uri, pendingBackup: MutableState<String?>, notice: MutableState<String?>) { runCatching { context.contentResolver.openOutputStream(uri)?.bufferedWriter()?.use { it.write(pendingBackup.value.orEmpty()) } }.onSuccess { notice.value = "Đã sao lưu dữ liệu thành công (JSON v2)." }.onFailure { notice.value = "Lỗi khi sao lưu: ${it.message}" } }
