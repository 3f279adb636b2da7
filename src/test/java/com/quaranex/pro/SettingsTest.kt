/*
 * Checks the store settings dialog. Saved values must show again when it is reopened, a blank name
 * and footer must fall back to defaults, and the bank code and account must appear in the VietQR
 * transfer image URL. Coil's image loader is replaced with one whose interceptor records each
 * requested URL and returns an error, so the test reads URLs instead of loading images.
 */
package com.quaranex.pro

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import coil.Coil
import coil.ImageLoader
import coil.intercept.Interceptor
import coil.request.ErrorResult
import org.junit.Test

class SettingsTest : PosTest() {

    private fun openStoreSettings() {
        tab("Thêm")
        click("Cài đặt cửa hàng & VietQR")
    }

    /**
     * Matches a text field whose content equals the value exactly, so it checks what the field
     * holds rather than its label.
     */
    private fun assertField(value: String) = rule.onNode(hasSetTextAction() and hasText(value)).assertExists()

    @Test
    fun savedBankAccountIsShownAndUsedForTheTransferQr() {
        val requested = mutableListOf<String>()
        Coil.setImageLoader(ImageLoader.Builder(app).components {
            add(Interceptor { chain ->
                requested += chain.request.data.toString()
                ErrorResult(null, chain.request, IllegalStateException("no network in tests"))
            })
        }.build())
        openStoreSettings()
        type("Tên cửa hàng", "Quán Mơ")
        type("Mã ngân hàng", "vcb")
        type("Số tài khoản", "0123456789")
        click("Lưu cài đặt")
        waitFor("Đã lưu cài đặt cửa hàng")
        click("Cài đặt cửa hàng & VietQR")
        assertField("Quán Mơ")
        // The code was typed as lowercase vcb, so it is expected to be stored upper-cased.
        assertField("VCB")
        assertField("0123456789")
        click("✕")

        addProduct("Cà phê", 15_000, 5)
        openCheckout("Cà phê", method = "Chuyển khoản")
        rule.onNodeWithText("VCB · 0123456789").assertExists()
        // The QR image loads asynchronously, so this polls until the interceptor has seen a URL
        // with the lowercase bank code, the account and the 15000 total as the amount.
        rule.waitUntil(10_000) {
            rule.waitForIdle()
            requested.any { it.startsWith("https://img.vietqr.io/image/vcb-0123456789-compact2.png?amount=15000&") }
        }
    }

    @Test
    fun blankNameAndFooterFallBackAndAboutShowsTheVersion() {
        openStoreSettings()
        // A single space counts as blank, so the name falls back to LocalPOS Pro.
        type("Tên cửa hàng", " ")
        type("Lời cảm ơn", "")
        click("Lưu cài đặt")
        waitFor("Đã lưu cài đặt cửa hàng")
        click("Cài đặt cửa hàng & VietQR")
        assertField("LocalPOS Pro")
        assertField("Cảm ơn quý khách và hẹn gặp lại!")
        click("✕")

        click("Giới thiệu LocalPOS Pro")
        waitFor("Phiên bản 1.2.0")
        click("Đóng")
        rule.onNodeWithText("Phiên bản 1.2.0", substring = true).assertDoesNotExist()
    }
}
