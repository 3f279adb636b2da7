/*
 * Shows a full-width outlined field for a bank code or ID inside a lazy list item, bound to a
 * MutableState that the caller owns.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.StoreConfigBankIdField(bankId: MutableState<String>) {
    // Each edit replaces the whole state value, and that change recomposes this field with the new
    // text.
    OutlinedTextField(value = bankId.value, onValueChange = { bankId.value = it }, label = { Text("Bank Code / Bank ID") }, modifier = Modifier.fillMaxWidth())
}
