/*
 * Shows the in-cart quantity as a bold small label. The quantity is fixed for each instance, so
 * showing a changed quantity needs a new instance.
 */
package com.quaranex.pro.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class ProductSellRowLabel(
    private val inCartQty: Int,
) {
    @Composable
    operator fun invoke() {
        Text(
            " Trong giỏ: $inCartQty ",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
