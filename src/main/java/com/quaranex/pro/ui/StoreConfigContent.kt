/*
 * Shows an editable store settings form: a header with a close button, a scrolling list of text
 * fields and a full-width save button at the bottom. Each field reads and writes one of the
 * caller's MutableState holders on every keystroke. Nothing is stored until the save button is
 * pressed. Saving builds a StoreSettings from the current values, hands it to
 * StoreSettingsManager.save and then calls onSaved.
 */
package com.quaranex.pro.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quaranex.pro.integration.StoreSettings
import com.quaranex.pro.integration.StoreSettingsManager

/**
 * The caller owns every MutableState, so it sets the starting values and decides how long they
 * live; this function only reads and writes their value.
 */
@Composable
internal fun ColumnScope.StoreConfigContent(
    context: Context,
    onSaved: () -> Unit,
    onDismiss: () -> Unit,
    name: MutableState<String>,
    phone: MutableState<String>,
    address: MutableState<String>,
    footer: MutableState<String>,
    bankId: MutableState<String>,
    bankAccount: MutableState<String>,
    bankAccountName: MutableState<String>,
) {
    Column(Modifier.padding(16.dp).fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("Cài đặt cửa hàng", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            IconButton(onClick = onDismiss) { Text("✕", fontSize = 18.sp) }
        }
        // weight(1f) gives the list all the height left after the header and the button, so the
        // save button stays pinned at the bottom while the fields scroll.
        LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item { Text("Thông tin cửa hàng", fontWeight = FontWeight.Bold) }
            item { OutlinedTextField(name.value, { name.value = it }, label = { Text("Tên cửa hàng") }, singleLine = true, modifier = Modifier.fillMaxWidth()) }
            item { OutlinedTextField(phone.value, { phone.value = it }, label = { Text("Số điện thoại") }, singleLine = true, modifier = Modifier.fillMaxWidth()) }
            // Address is the only field allowed to wrap, up to two lines; every other field is
            // single-line.
            item { OutlinedTextField(address.value, { address.value = it }, label = { Text("Địa chỉ") }, maxLines = 2, modifier = Modifier.fillMaxWidth()) }
            item { OutlinedTextField(footer.value, { footer.value = it }, label = { Text("Lời cảm ơn trên hoá đơn") }, singleLine = true, modifier = Modifier.fillMaxWidth()) }
            // The spacer sits in the same item as the heading, so its 4dp is added on top of the
            // list's 10dp gap before this section.
            item { Spacer(Modifier.height(4.dp)); Text("Tài khoản ngân hàng (để tạo mã QR)", fontWeight = FontWeight.Bold) }
            item { OutlinedTextField(bankId.value, { bankId.value = it }, label = { Text("Mã ngân hàng (VD: MB, VCB, ACB, TCB...)") }, singleLine = true, modifier = Modifier.fillMaxWidth()) }
            item { OutlinedTextField(bankAccount.value, { bankAccount.value = it }, label = { Text("Số tài khoản") }, singleLine = true, modifier = Modifier.fillMaxWidth()) }
            item { OutlinedTextField(bankAccountName.value, { bankAccountName.value = it }, label = { Text("Tên chủ tài khoản") }, singleLine = true, modifier = Modifier.fillMaxWidth()) }
        }
        Spacer(Modifier.height(8.dp))

        // Blank name, footer and bank id fall back to defaults before saving
        val onSave = remember(context, onSaved) { {
                val n = name.value.ifBlank { "LocalPOS Pro" }
                val p = phone.value
                val a = address.value
                val f = footer.value.ifBlank { "Cảm ơn quý khách và hẹn gặp lại!" }
                val bid = bankId.value.ifBlank { "MB" }
                val bacc = bankAccount.value
                val bname = bankAccountName.value
                // onSaved runs only after save returns; if save throws, the callback is skipped.
                StoreSettingsManager.save(context, StoreSettings(n, p, a, f, bid, bacc, bname))
                onSaved()
            } }
        Button(onClick = onSave, modifier = Modifier.fillMaxWidth()) { Text("Lưu cài đặt") }
    }
}
