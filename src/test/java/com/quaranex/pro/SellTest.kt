/*
 * Exercises the sell tab: the empty start state and every tab, the cart's stock limits and totals,
 * and barcode scanning. showToCamera renders an EAN-13 code to a PNG with ZXing and names the file
 * in a system property. ProcessCameraProvider reads that property on each frame, so the scanner
 * decodes whatever image the property names while it is open, and clearing the property stops all
 * frames.
 */
package com.quaranex.pro

import android.Manifest
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SellTest : PosTest() {

    @Test
    fun startsAndOpensEachTab() {
        rule.onNodeWithText("Chưa có sản phẩm").assertExists()
        tab("Sản phẩm")
        rule.onNodeWithText("Thêm mới").assertExists()
        tab("Báo cáo")
        rule.onNodeWithText("Chưa có đơn hàng").assertExists()
        tab("Thêm")
        rule.onNodeWithText("Sổ công nợ").assertExists()
    }

    @Test
    fun cartKeepsToStockAndTotals() {
        // Cà phê has 5 in stock and Bánh mì only 1.
        addProduct("Cà phê", 15_000, 5)
        addProduct("Bánh mì", 20_000, 1)
        tab("Bán hàng")
        click("Cà phê")
        click("Cà phê")
        rule.onNodeWithText("Trong giỏ: 2", substring = true).assertExists()
        click("Bánh mì")
        click("Bánh mì")
        // The second Bánh mì click must leave the count at 1, because only one is in stock.
        rule.onNodeWithText("Trong giỏ: 1", substring = true).assertExists()
        // The summary counts 3 items (2 Cà phê and 1 Bánh mì), and clicking it opens the cart
        // lines.
        click("3 món", substring = true)
        // Unlabelled icon buttons of the cart lines: decrease, increase, remove for each line.
        val lineButtons = rule.onAllNodes(SemanticsMatcher("cart line button") {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
                SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config
        })
        // Index 4 is the increase button for Bánh mì; it is disabled because its only unit is
        // already in the cart.
        lineButtons[4].assertIsNotEnabled()
        // Cà phê goes to 3, so the total is 3 × 15.000 + 20.000 = 65.000 đ.
        lineButtons[1].performClick()
        rule.onNodeWithText("Tổng cộng: 65.000 đ").assertExists()
        // Removing Bánh mì leaves 3 × 15.000 = 45.000 đ.
        lineButtons[5].performClick()
        rule.onNodeWithText("Tổng cộng: 45.000 đ").assertExists()
        // Decreasing Cà phê to 2 leaves 2 × 15.000 = 30.000 đ.
        lineButtons[0].performClick()
        rule.onNodeWithText("Tổng cộng: 30.000 đ").assertExists()
        click("Xóa hết")
        rule.onNodeWithText("Giỏ hàng (0)").assertExists()
    }

    @Test
    fun scannerPutsTheScannedProductInTheCart() {
        addProduct("Sữa", 12_000, 4, barcode = "8934563138165")
        tab("Bán hàng")
        grant(Manifest.permission.CAMERA)
        // The image is named before the scanner opens, so the first frames already carry the code.
        showToCamera("8934563138165")
        rule.onNodeWithContentDescription("Quét mã vạch").performClick()
        waitFor("Trong giỏ: 1")
        rule.onNodeWithText("Quét mã vạch / QR").assertDoesNotExist()

        // No product has this code, so a not-found message naming it is expected.
        showToCamera("4006381333931")
        rule.onNodeWithContentDescription("Quét mã vạch").performClick()
        waitFor("Không tìm thấy sản phẩm có mã 4006381333931")
    }

    @Test
    fun closedScannerStopsReadingTheCamera() {
        addProduct("Sữa", 12_000, 4, barcode = "8934563138165")
        tab("Bán hàng")
        grant(Manifest.permission.CAMERA)
        // With no image named, the camera sends no frames, so nothing is scanned before the dialog
        // closes.
        System.clearProperty(ProcessCameraProvider.IMAGE_PROPERTY)
        rule.onNodeWithContentDescription("Quét mã vạch").performClick()
        // The close control is found as the clickable sibling of the dialog title.
        rule.onNode(hasClickAction() and hasAnySibling(hasText("Quét mã vạch / QR"))).performClick()
        rule.onNodeWithText("Quét mã vạch / QR").assertDoesNotExist()
        showToCamera("8934563138165")
        // Running the main looper for 1 second covers ten 100 ms frame ticks, so a scanner that
        // kept reading frames would put the product in the cart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rule.onNodeWithText("Trong giỏ", substring = true).assertDoesNotExist()
    }

    private fun showToCamera(code: String) {
        // Encodes the code as a 300×120 bar matrix, then paints set cells black and all other
        // cells white.
        val matrix = EAN13Writer().encode(code, BarcodeFormat.EAN_13, 300, 120)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val file = File.createTempFile("barcode", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, file.path)
    }
}
