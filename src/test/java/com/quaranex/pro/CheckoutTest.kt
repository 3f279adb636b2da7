package com.quaranex.pro

import android.Manifest
import android.bluetooth.BluetoothManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import java.util.UUID
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

class CheckoutTest : PosTest() {

    @Test
    fun cashSaleShowsInReportsAndLowersStock() {
        addProduct("Cà phê", 15_000, 5)
        addProduct("Bánh mì", 20_000, 8)
        sell("Cà phê", "Bánh mì")
        tab("Báo cáo")
        waitFor("Đơn #1 · 35.000 đ")
        click("Cà phê x1, Bánh mì x1")
        waitFor("Chưa chọn máy in Bluetooth")
        tab("Sản phẩm")
        waitFor("Sắp hết (4)")
        rule.onNodeWithText("Tồn kho: 7", substring = true).assertExists()
    }

    @Test
    fun debtNeedsACustomerName() {
        addProduct("Cà phê", 15_000, 5)
        openCheckout("Cà phê", method = "Ghi nợ")
        rule.onNodeWithText("Lưu sổ nợ & In").assertIsNotEnabled()
        type("Tên khách hàng", "Chị Lan")
        rule.onNodeWithText("Lưu sổ nợ & In").assertIsEnabled()
        click("Lưu sổ nợ & In")
        tab("Thêm")
        waitFor("Chị Lan")
        rule.onNodeWithText("Chưa thu: 15.000 đ").assertExists()
    }

    @Test
    fun transferWithoutBankAccountShowsTheSetupHint() {
        addProduct("Cà phê", 15_000, 5)
        openCheckout("Cà phê", method = "Chuyển khoản")
        rule.onNodeWithText("Chưa cấu hình tài khoản ngân hàng.").assertExists()
    }

    @Test
    fun receiptGoesToThePickedPrinterWithoutAccents() {
        grant(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("XP-58")
        shadowOf(adapter).setBondedDevices(setOf(device))
        // Robolectric hands every connect the same socket, which the printer closes after each receipt.
        var sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        tab("Thêm")
        click("Máy in Bluetooth ESC/POS")
        click("XP-58")
        addProduct("Cà phê sữa đá", 25_000, 5)
        sell("Cà phê sữa đá")
        val receipt = StringBuilder()
        val readReceipt = {
            receipt.clear()
            rule.waitUntil(10_000) {
                while (sink.available() > 0) receipt.append(sink.read().toChar())
                receipt.contains("hen gap lai")
            }
        }
        readReceipt()
        listOf("LocalPOS Pro", "1x Ca phe sua da", "TONG CONG", "25.000 d", "Tien mat").forEach {
            assertTrue(it, receipt.contains(it))
        }
        assertTrue(!receipt.contains("IN LAI"))
        ShadowBluetoothDevice.reset()
        sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        tab("Báo cáo")
        click("Cà phê sữa đá x1")
        readReceipt()
        assertTrue(receipt.contains("IN LAI") && receipt.contains("HD #1"))
    }
}
