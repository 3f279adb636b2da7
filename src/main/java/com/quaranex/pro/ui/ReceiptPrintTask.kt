/*
 * Reprints a saved sale's receipt over Bluetooth, then reports the outcome through a callback.
 * Store settings and per-line labels and totals are sent to the printer flagged as a reprint. Any
 * exception is captured rather than thrown. The notice is delivered on the main dispatcher.
 */
package com.quaranex.pro.ui

import android.content.Context

import com.quaranex.pro.data.SaleWithItems
import com.quaranex.pro.integration.BluetoothPrinter
import com.quaranex.pro.integration.StoreSettingsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReceiptPrintTask(
    private val context: Context,
    private val saleWithItems: SaleWithItems,
    private val printerAddress: String,
    private val onNotice: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val printError = runCatching {
            val storeSettings = StoreSettingsManager.get(context)
            // Each line becomes a label and a line total: quantity 3 at unit price 2 gives "3x"
            // plus the name, paired with money() of 6.
            val itemPairs = saleWithItems.items.map {
                "${it.quantity}x ${it.productName}" to (it.unitPrice * it.quantity).money()
            }

            // Gọi với isReprint = true
            BluetoothPrinter.printReceipt(
                context = context,
                macAddress = printerAddress,
                storeSettings = storeSettings,
                saleId = saleWithItems.sale.id,
                items = itemPairs,
                total = saleWithItems.sale.total.money(),
                paymentMethod = saleWithItems.sale.paymentMethod,
                createdAt = saleWithItems.sale.createdAt,
                isReprint = true
            )
        }.exceptionOrNull()
        
        // A null error means the print call returned normally. Either way, the callback runs on
        // Main so it can update UI state.
        if (printError == null) {
            withContext(Dispatchers.Main) { onNotice("Đã gửi lệnh in lại hóa đơn #${saleWithItems.sale.id}") }
        } else {
            withContext(Dispatchers.Main) { onNotice("Lỗi in: ${printError.message}") }
        }
    }
}
