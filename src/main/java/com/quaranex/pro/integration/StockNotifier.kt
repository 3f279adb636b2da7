/*
 * Posts one notification naming every product at or below its low-stock threshold, and does
 * nothing when there are none. Every alert uses the same notification id, so each check replaces
 * the previous alert instead of stacking another.
 */
package com.quaranex.pro.integration

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.quaranex.pro.data.ProductEntity

/** Thông báo các sản phẩm có tồn kho chạm ngưỡng cảnh báo (stock <= lowStockAt). */
object StockNotifier {

    private const val CHANNEL_ID = "stock_alerts"
    private const val NOTIFICATION_ID = 1001

    fun checkAndNotify(context: Context, products: List<ProductEntity>) {
        val low = products.filter { it.stock <= it.lowStockAt }
        if (low.isEmpty()) return
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // Re-creating an existing channel only updates its name, so doing it on every check is
        // harmless.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Cảnh báo tồn kho", NotificationManager.IMPORTANCE_DEFAULT)
        )
        // For example, A at stock 2 and B at stock 0 give "A (2), B (0)". BigTextStyle lets the
        // expanded notification show the whole list.
        val text = low.joinToString(", ") { "${it.name} (${it.stock})" }
        manager.notify(
            NOTIFICATION_ID,
            Notification.Builder(context, CHANNEL_ID).setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("${low.size} sản phẩm sắp hết hàng")
                .setContentText(text)
                .setStyle(Notification.BigTextStyle().bigText(text))
                .build()
        )
    }
}
