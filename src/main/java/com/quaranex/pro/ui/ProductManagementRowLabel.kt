/*
 * Shows a product's stock status. The text and the colour are picked by the same thresholds: out
 * of stock at zero or below, low up to lowStockAt, otherwise the plain count.
 */
package com.quaranex.pro.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.quaranex.pro.data.ProductEntity

internal class ProductManagementRowLabel(
    private val product: ProductEntity,
) {
    @Composable
    operator fun invoke() {
        // Branch order matters. With lowStockAt 5, stock 0 takes the first branch, stock 3 the
        // second and stock 8 the third.
        val status = when {
            product.stock <= 0 -> " Hết hàng (0) "
            product.stock <= product.lowStockAt -> " Sắp hết (${product.stock}) "
            else -> " Tồn kho: ${product.stock} "
        }
        Text(
            status,
            color = when {
                product.stock <= 0 -> MaterialTheme.colorScheme.onErrorContainer
                product.stock <= product.lowStockAt -> Color(0xFF92400E)
                else -> MaterialTheme.colorScheme.onSurfaceVariant
            },
            style = MaterialTheme.typography.labelSmall
        )
    }
}
