/*
 * Shows a full-width outlined field for an account number, bound both ways to a MutableState owned
 * by the caller, and callable only inside a lazy list item.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

@Composable
internal fun LazyItemScope.StoreConfigBankAccountField(bankAccount: MutableState<String>) {
    // The number keyboard is only a hint to the input method, and onValueChange stores whatever
    // text it receives, including an empty string, without changing it.
    OutlinedTextField(value = bankAccount.value, onValueChange = { bankAccount.value = it }, label = { Text("Account Number") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
}
