package com.quaranex.pro.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** Picks the product's image with the OpenDocument picker; the Uri is kept as a string. */
@Composable
fun ImagePickerField(imagePicker: ManagedActivityResultLauncher<Array<String>, Uri?>, imageUri: MutableState<String?>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = { imagePicker.launch(arrayOf("image/*")) }) {
            Icon(Icons.Default.Image, null)
            Text(if (imageUri.value == null) " Chọn ảnh" else " Đổi ảnh")
        }
        if (imageUri.value != null) TextButton(onClick = { imageUri.value = null }) { Text("Xóa ảnh") }
    }
}

@Composable
fun ImageUriPreview(imageUri: MutableState<String?>) {
    AsyncImage(
        model = imageUri.value,
        contentDescription = "Ảnh sản phẩm",
        modifier = Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(12.dp)),
        contentScale = ContentScale.Crop
    )
}

@Composable
fun NameField(name: MutableState<String>) {
    OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("Tên sản phẩm") }, singleLine = true)
}

@Composable
fun BarcodeField(barcode: MutableState<String>) {
    OutlinedTextField(barcode.value, { barcode.value = it }, Modifier.fillMaxWidth(), label = { Text("Mã vạch (để trống sẽ tự tạo)") }, singleLine = true)
}

@Composable
fun PriceField(price: MutableState<String>) {
    OutlinedTextField(
        price.value, { price.value = it }, Modifier.fillMaxWidth(), label = { Text("Giá bán (đ)") }, singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
    )
}
