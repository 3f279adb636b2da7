/*
 * Builds the body of a checkout dialog: a title row with a close button, a scrollable list of cart
 * lines and payment methods, optional extra sections for the chosen method, and a confirm button.
 * The selected method and the customer fields are MutableState objects owned by the caller.
 * Reading selectedMethod.value here makes Compose recompose when it changes, which adds or removes
 * the sections and updates the button's label and enabled state. On confirm, onPay gets the method
 * string and, only for "Ghi nợ", the three customer fields.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.quaranex.pro.integration.StoreSettings

/**
 * Methods are matched by exact string equality. Any value other than "Chuyển khoản" or "Ghi nợ"
 * shows no extra section and passes nulls to onPay.
 */
@Composable
internal fun ColumnScope.CheckoutDialogContent(
    total: Long,
    cart: List<CartLine>,
    qrUrl: String,
    onPay: (method: String, customerName: String?, customerPhone: String?, note: String?) -> Unit,
    onDismiss: () -> Unit,
    selectedMethod: MutableState<String>,
    store: StoreSettings,
    customerName: MutableState<String>,
    customerPhone: MutableState<String>,
    debtNote: MutableState<String>
) {
    Column(modifier = Modifier.padding(16.dp).fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Thanh toán đơn hàng", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, null) }
        }
        // weight(1f) gives the list only the height left after the title row, spacer and button.
        // This keeps the confirm button on screen while the list scrolls.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item { CheckoutCartLines(total, cart) }
            item { CheckoutPaymentMethods(selectedMethod) }
            // The list's items change with the selected method, so switching from "Chuyển khoản"
            // to "Ghi nợ" swaps the transfer item for the debt card.
            if (selectedMethod.value == "Chuyển khoản") {
                item {
                    CheckoutTransferInfo(qrUrl, store)
                }
            }
            if (selectedMethod.value == "Ghi nợ") {
                item {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f))
                    ) {
                        CheckoutDebtFields(customerName, customerPhone, debtNote)
                    }
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        // A debt entry needs a customer name before it can be saved
        val confirmEnabled = selectedMethod.value != "Ghi nợ" || customerName.value.isNotBlank()
        // Values are read when the button is clicked. For "Ghi nợ" the phone and note are passed
        // as they are, even if empty, while the other methods get null for all three.
        Button(
            enabled = confirmEnabled,
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                onPay(
                    selectedMethod.value,
                    if (selectedMethod.value == "Ghi nợ") customerName.value else null,
                    if (selectedMethod.value == "Ghi nợ") customerPhone.value else null,
                    if (selectedMethod.value == "Ghi nợ") debtNote.value else null
                )
            }
        ) {
            Icon(Icons.Default.Check, null)
            Spacer(Modifier.width(8.dp))
            Text(if (selectedMethod.value == "Ghi nợ") "Lưu sổ nợ & In" else "Hoàn tất & In hóa đơn")
        }
    }
}
