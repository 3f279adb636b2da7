/*
 * Shows a full-width outlined field for the account holder name inside a lazy list item, reading
 * from and writing to a MutableState that the caller owns.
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
internal fun LazyItemScope.StoreConfigBankAccountNameField(bankAccountName: MutableState<String>) {
    // No keyboard options are set here, so the default text keyboard is used.
    OutlinedTextField(value = bankAccountName.value, onValueChange = { bankAccountName.value = it }, label = { Text("Account Holder Name") }, modifier = Modifier.fillMaxWidth())
}
