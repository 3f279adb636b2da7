/*
 * Shows a transfer card as a lazy list item. When qrUrl is non-blank, Coil's AsyncImage loads it
 * and the store's bank id, account and optional holder name appear beneath it. Otherwise a
 * placeholder icon and a hint to set up the bank account in store settings appear. The branch
 * depends on qrUrl alone, not on the store fields, so a non-blank URL is shown even when the bank
 * fields are blank. CheckoutTransferInfo builds a CheckoutQrItem and invokes its LazyItemScope
 * extension Content through with.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.quaranex.pro.integration.StoreSettings

/** QR chuyển khoản vs cảnh báo chưa cấu hình ngân hàng. */
internal class CheckoutQrItem(
    private val qrUrl: String,
    private val store: StoreSettings,
) {
    /**
     * The LazyItemScope receiver limits this to item blocks of a lazy list, though nothing inside
     * uses the receiver's members.
     */
    @Composable
    fun LazyItemScope.Content() {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(0.5f),
            ),
        ) {
            Column(
                Modifier.padding(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // isNotBlank treats a whitespace-only URL like an empty one, so a value such as "
                // " takes the hint branch instead of trying to load it.
                if (qrUrl.isNotBlank()) {
                    Text("Quét mã VietQR để thanh toán", fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    // Modifier order matters: size fixes a 200dp square, clip rounds it,
                    // background fills the clipped area white, then padding insets the image. That
                    // leaves a 188dp image inside a 6dp white frame, since 200 − 2 × 6 = 188.
                    AsyncImage(
                        model = qrUrl,
                        contentDescription = "VietQR",
                        modifier = Modifier
                            .size(200.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .padding(6.dp),
                    )
                    Spacer(Modifier.height(8.dp))
                    // Joins the two fields with a middle dot, so bankId "ABC" and account "123"
                    // render as "ABC · 123".
                    Text(
                        "${store.bankId} · ${store.bankAccount}",
                        fontWeight = FontWeight.Bold,
                    )
                    // Skips the holder-name line when blank rather than leaving an empty text row.
                    if (store.bankAccountName.isNotBlank()) {
                        Text(store.bankAccountName, style = MaterialTheme.typography.bodySmall)
                    }
                } else {
                    // A null contentDescription lets accessibility services skip the icon, since
                    // the texts below carry the message.
                    Icon(
                        Icons.Default.QrCode2,
                        null,
                        Modifier.size(48.dp),
                        MaterialTheme.colorScheme.outline,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "Chưa cấu hình tài khoản ngân hàng.",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        "Hãy vào Cài đặt cửa hàng để nhập Số tài khoản & Ngân hàng tạo mã VietQR tự động.",
                        color = MaterialTheme.colorScheme.outline,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

@Composable
internal fun LazyItemScope.CheckoutTransferInfo(qrUrl: String, store: StoreSettings) {
    // The wrapper is rebuilt on each recomposition and keeps nothing beyond the two arguments
    // passed in.
    with(CheckoutQrItem(qrUrl, store)) { Content() }
}
