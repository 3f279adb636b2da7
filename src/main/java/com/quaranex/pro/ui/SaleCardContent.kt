/*
 * Renders one reports-list row for a sale. It shows a round receipt badge, a text column with
 * order number and total, an item summary and payment method with time, and a trailing chevron.
 * Every value is read from the given SaleWithItems, and nothing is stored or changed.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.quaranex.pro.data.SaleWithItems

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Content of a sale card in the reports list
@Composable
internal fun ColumnScope.SaleCardContent(item: SaleWithItems) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed 40dp circle with the receipt icon centred. A null content description marks the
        // icon as decorative.
        Surface(
            modifier = Modifier.size(40.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.primaryContainer,
            content = {
                Box(contentAlignment = Alignment.Center) {
                    Icon(Icons.Default.Receipt, contentDescription = null)
                }
            }
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives this column all the width left after the badge, spacer and chevron,
        // which keeps the chevron at the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text("Đơn #${item.sale.id} · ${item.sale.total.money()}", fontWeight = FontWeight.Bold)
            // Lists every item as name and quantity, so two lines become "Tea x2, Cake x1". An
            // order with no items falls back to a fixed label.
            val summary = if (item.items.isNotEmpty()) {
                item.items.joinToString(", ") { "${it.productName} x${it.quantity}" }
            } else {
                "Chi tiết đơn hàng"
            }
            // Limited to one line with an ellipsis, so long item lists are cut off instead of
            // making the card taller.
            Text(summary, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // createdAt is read as epoch milliseconds and shown as day/month/year with 24-hour
            // time in the default time zone. A new formatter is built on each recomposition.
            val dateStr = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("vi", "VN")).format(Date(item.sale.createdAt))
            Text("${item.sale.paymentMethod} · $dateStr",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.outline)
        }
        Icon(Icons.Default.ChevronRight, contentDescription = null, tint = MaterialTheme.colorScheme.outline)
    }
}
