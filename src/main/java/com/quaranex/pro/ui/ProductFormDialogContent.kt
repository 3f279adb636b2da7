/*
 * Renders a product form whose fields read and write caller-owned MutableState text holders, then
 * turns that text into typed values for the save callback. The class keeps no state of its own:
 * the field composables update the shared holders, and reading those holders here drives
 * recomposition, for example showing the image preview or enabling Save. Fields stay raw strings
 * until save, where the numbers are parsed.
 */
package com.quaranex.pro.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class ProductFormDialogContent(
    private val title: String,
    private val imagePicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val imageUri: MutableState<String?>,
    private val name: MutableState<String>,
    private val barcode: MutableState<String>,
    private val price: MutableState<String>,
    private val stock: MutableState<String>,
    private val lowStockAt: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onSave: (String, String, Long, Int, Int, String?) -> Unit,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Numeric text that cannot be parsed falls back instead of failing. For example, price
        // "12a" becomes 0L, stock "" becomes 0 and lowStockAt "x" becomes 5. The name is trimmed
        // but a non-blank barcode is passed unchanged.
        fun save() {
            // A blank barcode is replaced by the current timestamp
            val finalBarcode = barcode.value.ifBlank { System.currentTimeMillis().toString() }
            // The argument order must match onSave's parameters: name, barcode, price, stock,
            // low-stock threshold, then image URI.
            onSave(
                name.value.trim(),
                finalBarcode,
                price.value.toLongOrNull() ?: 0L,
                stock.value.toIntOrNull() ?: 0,
                lowStockAt.value.toIntOrNull() ?: 5,
                imageUri.value
            )
        }

        Column(Modifier
                   .padding(16.dp)
                   .fillMaxSize()
        ) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(12.dp))

            // weight(1f) gives the list only the height left after the title and button row, so
            // the buttons stay on screen while the fields scroll.
            LazyColumn(
                modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                item {
                    ImagePickerField(imagePicker = imagePicker, imageUri = imageUri)
                }

                // The preview item exists only while imageUri holds a value. Because this check
                // reads the state inside the list builder, setting or nulling the URI adds or
                // drops the item on recomposition.
                if (imageUri.value != null) {
                    item {
                        ImageUriPreview(imageUri = imageUri)
                    }
                }

                item {
                    NameField(name = name)
                }

                item {
                    BarcodeField(barcode = barcode)
                }

                item {
                    PriceField(price = price)
                }

                item {
                    StockFields(stock = stock, lowStockAt = lowStockAt)
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel calls onDismiss directly and leaves every field state as it was.
                TextButton(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text("Hủy") }
                // Save is enabled only when name and price are non-blank. A whitespace-only price
                // keeps it disabled, but a non-numeric price such as "abc" enables it and is then
                // saved as 0.
                Button(
                    onClick = { save() },
                    modifier = Modifier.weight(1f),
                    enabled = name.value.isNotBlank() && price.value.isNotBlank()
                ) {
                    Text("Lưu")
                }
            }
        }
    }
}
