/*
 * Reads a file chosen by URI and hands its whole text to the view model's JSON restore.
 */
package com.quaranex.pro.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

/**
 * Exceptions from opening, reading or restoreJson become a failure notice with the message, and
 * use closes the reader either way.
 */
internal suspend fun restoreFromUri(context: Context, uri: Uri, model: PosViewModel, notice: MutableState<String?>) { runCatching { context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { model.restoreJson(it.readText()) } }.onSuccess { notice.value = "Khôi phục dữ liệu thành công!" }.onFailure { notice.value = "Không thể khôi phục: ${it.message}" } }
