/*
 * Renders one cart line as a lazy-list item. It is called with an item index, looks up that
 * CartLine, and draws a card with a thumbnail, the name, a price breakdown and quantity controls.
 * The three callbacks are stored as fields, and each button passes them the line's product, so the
 * caller decides how quantities change or lines are removed.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.quaranex.pro.data.ProductEntity

/**
 * Implements the composable (LazyItemScope, Int) content signature, so every index it receives
 * must be a valid position in items.
 */
internal class CartDetailItemContent(
    private val items: List<CartLine>,
    private val onDecrease: (ProductEntity) -> Unit,
    private val onIncrease: (ProductEntity) -> Unit,
    private val onRemove: (ProductEntity) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so the item count supplied with this content has to equal
        // items.size.
        val line = items[index]
        Card(
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ProductThumbnail(line.product.imageUri, size = 44.dp)
                Spacer(Modifier.width(10.dp))
                // Weight 1 gives the text column all the width left after the thumbnail and
                // buttons, which keeps the buttons visible while long names stay on one line.
                Column(modifier = Modifier.weight(1f)) {
                    Text(line.product.name, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    // For a price of 2.5 and quantity 3 this reads money(2.5) x 3 = money(7.5).
                    Text(
                        "${money(line.product.price)} x ${line.quantity} = ${money(line.product.price * line.quantity)}",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Only the increase button has an enabled condition: with stock 5 it is enabled at
                // quantity 4 and disabled at 5, while decrease stays clickable at any quantity.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Each click lambda is remembered per callback and line, so it is rebuilt only
                    // when either changes and passes the current line's product.
                    IconButton(
                        onClick = remember(onDecrease, line) { { onDecrease(line.product) } },
                        modifier = Modifier.size(32.dp),
                    ) {
                        Icon(Icons.Rounded.Remove, null)
                    }
                    Text(
                        line.quantity.toString(),
                        modifier = Modifier.padding(horizontal = 4.dp),
                        fontWeight = FontWeight.Bold,
                    )
                    // Increasing is only allowed while stock remains
                    IconButton(
                        onClick = remember(onIncrease, line) { { onIncrease(line.product) } },
                        modifier = Modifier.size(32.dp),
                        enabled = line.quantity < line.product.stock,
                    ) {
                        Icon(Icons.Rounded.Add, null)
                    }
                    IconButton(
                        onClick = remember(onRemove, line) { { onRemove(line.product) } },
                        modifier = Modifier.size(32.dp),
                    ) {
                        Icon(Icons.Rounded.DeleteOutline, null)
                    }
                }
            }
        }
    }
}
