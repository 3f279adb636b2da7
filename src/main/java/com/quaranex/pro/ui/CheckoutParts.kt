/*
 * Two pieces of the checkout dialog. The first is a read-only summary of the cart lines, each with
 * its subtotal, followed by the total. The second is a row of chips that chooses the payment
 * method. The chosen method is written into a MutableState owned by the caller, so no callback is
 * needed to pass it back.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The payment methods, cash first (the default); CheckoutDialogContent matches these strings. */
val PAYMENT_METHODS = listOf("Tiền mặt", "Chuyển khoản", "Ghi nợ")

/**
 * The total is passed in rather than summed here. What the caller computed is what shows, even if
 * it differs from the sum of the lines.
 */
@Composable
fun CheckoutCartLines(total: Long, cart: List<CartLine>) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        cart.forEach { line ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("${line.quantity}x ${line.product.name}", Modifier.weight(1f))
                // A line's subtotal is price times quantity. For example, 2 at 15000 shows 30.000
                // đ.
                Text(money(line.product.price * line.quantity))
            }
        }
        HorizontalDivider()
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("Tổng cộng", fontWeight = FontWeight.Bold)
            Text(money(total), fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
        }
    }
}

@Composable
fun CheckoutPaymentMethods(selectedMethod: MutableState<String>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A chip is selected only when the state equals its string exactly. A value outside
        // PAYMENT_METHODS leaves every chip unselected.
        PAYMENT_METHODS.forEach { method ->
            FilterChip(
                selected = selectedMethod.value == method,
                onClick = { selectedMethod.value = method },
                label = { Text(method) }
            )
        }
    }
}
