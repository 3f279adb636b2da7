/*
 * Checks adding and editing a product through the product form. Also checks the stock-alert
 * action, whose notifications are read from Robolectric's shadow NotificationManager.
 */
package com.quaranex.pro

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProductsTest : PosTest() {

    @Test
    fun addedProductIsMarkedLowShownForSaleAndEditable() {
        addProduct("Trà đào", 30_000, 3, lowStockAt = 5)
        // Stock 3 is below the threshold of 5, so the low-stock label with the count is expected.
        rule.onNodeWithText("Sắp hết (3)", substring = true).assertExists()
        tab("Bán hàng")
        rule.onNodeWithText("Trà đào").assertExists()
        tab("Sản phẩm")
        click("Trà đào")
        rule.onNodeWithText("Sửa sản phẩm").assertExists()
        // The product was added with a blank barcode, yet the edit form must show one made only of
        // digits.
        val barcode = rule.onNode(hasSetTextAction() and hasText("Mã vạch", substring = true))
            .fetchSemanticsNode().config[SemanticsProperties.EditableText].text
        assertTrue(barcode, barcode.matches(Regex("\\d+")))
        type("Giá bán", "35000")
        click("Lưu")
        // The saved price is expected with dots as thousands separators and the đ sign.
        waitFor("35.000 đ")
    }

    @Test
    fun stockAlertNotifiesOnlyLowProducts() {
        grant(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        addProduct("Trà đào", 30_000, 10, lowStockAt = 5)
        tab("Thêm")
        click("Cảnh báo tồn kho")
        waitFor("Đã kiểm tra cảnh báo tồn kho")
        assertEquals(0, notifications.allNotifications.size)

        addProduct("Bánh flan", 8_000, 2, lowStockAt = 5)
        tab("Thêm")
        click("Cảnh báo tồn kho")
        rule.waitForIdle()
        // single() fails on zero or on several notifications, so the first product, whose stock of
        // 10 is above 5, must not be listed.
        val text = notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT)
        assertEquals("Bánh flan (2)", text)
    }
}
