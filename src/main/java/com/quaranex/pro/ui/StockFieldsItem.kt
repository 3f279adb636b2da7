/*
 * Shows two equal-width numeric text fields side by side, each bound to a caller-owned
 * MutableState string. Every edit is written back only after non-digit characters are removed, so
 * the caller's state holds a digit string or an empty one.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

// Row with the stock and low-stock threshold fields; both accept digits only.
@Composable
internal fun LazyItemScope.StockFields(
    stock: MutableState<String>,
    lowStockAt: MutableState<String>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Filtering in onValueChange enforces the digit rule, because KeyboardType.Number only
        // requests a numeric keypad and pasted text can still arrive. For example, pasting "1a2-3"
        // stores "123", and clearing the field stores "". Minus signs and decimal points are also
        // dropped.
        OutlinedTextField(
            value = stock.value,
            onValueChange = { value -> stock.value = value.filter { ch -> ch.isDigit() } },
            modifier = Modifier.weight(1f),
            label = { Text("В наличии") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        // Uses the same filter as the first field. Because both fields have weight 1f, each takes
        // half of the row's width after the 8.dp gap.
        OutlinedTextField(
            value = lowStockAt.value,
            onValueChange = { value -> lowStockAt.value = value.filter { ch -> ch.isDigit() } },
            modifier = Modifier.weight(1f),
            label = { Text("Мин. остаток") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
    }
}
