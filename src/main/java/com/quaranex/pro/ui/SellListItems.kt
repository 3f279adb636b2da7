package com.quaranex.pro.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.quaranex.pro.data.ProductEntity

/**
 * The sell tab's list: a header with the scan button, the cart (a summary bar, or its lines while
 * showCart is set) and one row per product; tapping a product hands it to onFound.
 */
internal fun sellListItems(
    items: List<ProductEntity>,
    itemsState: State<List<ProductEntity>>,
    selectedIndex: MutableIntState,
    context: Context,
    showDialog: MutableState<Boolean>,
    showScanner: MutableState<Boolean>,
    onScan: () -> Unit,
    cameraLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    showCart: MutableState<Boolean>,
    onBack: () -> Unit,
    onCheckout: () -> Unit,
    onClear: () -> Unit,
    onAddItem: () -> Unit,
    detailState: MutableState<Pair<String, String>?>,
    pickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult?>,
    model: PosViewModel,
    onFound: (ProductEntity?) -> Unit,
    onDismissAll: () -> Unit,
    scope: LazyListScope,
) = with(scope) {
    val cart = model.cart
    item {
        Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Bán hàng", Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            IconButton(onClick = onScan) { Icon(Icons.Default.QrCodeScanner, "Quét mã vạch") }
        }
    }
    if (showCart.value) {
        item {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Quay lại") }
                Text("Giỏ hàng (${cart.size})", Modifier.weight(1f), fontWeight = FontWeight.Bold)
                TextButton(onClick = onClear) { Text("Xóa hết") }
            }
        }
        val key = CartDetailKeyWrapper({ it.product.id }, cart)
        val line = CartDetailItemContent(cart, model::decrease, model::addToCart, model::remove)
        items(cart.size, { key(it)!! }, CartDetailTypeWrapper(CartDetailNullKey, cart)) { line(this, it) }
        item {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Tổng cộng: ${money(model.cartTotal)}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Button(onClick = onCheckout, enabled = cart.isNotEmpty(), modifier = Modifier.fillMaxWidth()) { Text("Thanh toán") }
            }
        }
    } else {
        if (cart.isNotEmpty()) item {
            Card(onClick = { showCart.value = true }, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.ShoppingCart, null)
                    Text(" ${cart.sumOf { it.quantity }} món · ${money(model.cartTotal)}", Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    Button(onClick = onCheckout) { Text("Thanh toán") }
                }
            }
        }
        if (items.isEmpty()) item {
            EmptyState("Chưa có sản phẩm", "Thêm sản phẩm để bắt đầu bán hàng.")
            TextButton(onClick = onAddItem, modifier = Modifier.fillMaxWidth()) { Text("Thêm sản phẩm") }
        }
        items(items, key = { it.id }) { product ->
            val quantity = cart.find { it.product.id == product.id }?.quantity ?: 0
            Row(
                Modifier.fillMaxWidth().clickable { onFound(product) }.padding(16.dp, 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                ProductThumbnail(product.imageUri, 48.dp)
                Column(Modifier.weight(1f)) {
                    Text(product.name, fontWeight = FontWeight.SemiBold)
                    Text(money(product.price), color = MaterialTheme.colorScheme.primary)
                }
                if (quantity > 0) Surface(color = MaterialTheme.colorScheme.primaryContainer, shape = MaterialTheme.shapes.small) {
                    ProductSellRowLabel(quantity)()
                }
            }
        }
    }
}
