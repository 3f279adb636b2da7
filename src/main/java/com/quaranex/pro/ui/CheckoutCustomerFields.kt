/*
 * Renders a bold heading and three full-width single-line text fields for a customer's name, phone
 * and note, each bound to a MutableState owned by the caller. The class only holds these three
 * states and has no state of its own. CheckoutDebtFields wraps them in an instance and calls its
 * ColumnScope extension Content. Each edit is written straight back into the caller's state, so
 * anything reading it recomposes.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** Thông tin khách nợ. */
internal class CheckoutCustomerFields(
    private val customerName: MutableState<String>,
    private val customerPhone: MutableState<String>,
    private val debtNote: MutableState<String>,
) {
    /**
     * Content is a member extension, so it needs both a ColumnScope receiver and this instance as
     * dispatch receiver, which is why callers reach it through with.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Thông tin khách nợ:", fontWeight = FontWeight.Bold)
            // Reading .value during composition makes the field recompose when the state changes;
            // onValueChange stores the raw text with no trimming or validation.
            OutlinedTextField(
                value = customerName.value,
                onValueChange = { customerName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Tên khách hàng") },
                singleLine = true,
            )
            // The phone keyboard type only changes the soft keyboard shown, so pasted letters
            // still reach customerPhone unchanged.
            OutlinedTextField(
                value = customerPhone.value,
                onValueChange = { customerPhone.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Số điện thoại") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
            )
            OutlinedTextField(
                value = debtNote.value,
                onValueChange = { debtNote.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Ghi chú") },
                singleLine = true,
            )
        }
    }
}

@Composable
internal fun ColumnScope.CheckoutDebtFields(customerName: MutableState<String>, customerPhone: MutableState<String>, debtNote: MutableState<String>) {
    // A fresh wrapper is built on every recomposition; since it only forwards the caller's states,
    // nothing is lost between frames.
    with(CheckoutCustomerFields(customerName, customerPhone, debtNote)) { Content() }
}
