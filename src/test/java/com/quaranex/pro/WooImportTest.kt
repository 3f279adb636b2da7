/*
 * Runs each test against a local Python WooCommerce server that serves a temporary JSON catalog,
 * and drives the import dialog through the UI. startStore writes the catalog, starts the server
 * and reads its address from the first line of stdout; stopStore kills the server.
 * WooCommerceClient.perPage is set to 2 so the three products span two pages, and it is set back
 * to 100 afterward because it outlives the test.
 */
package com.quaranex.pro

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.quaranex.pro.integration.WooCommerceClient
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** Imports from stubs/woo_server.py, started on 127.0.0.1 with the key ck_test / cs_test. */
class WooImportTest : PosTest() {
    private val catalog = File.createTempFile("woo", ".json")
    private lateinit var server: Process
    private lateinit var address: String

    /**
     * Rewrites the catalog file; the server was given its path, so the next import sees the new
     * content.
     */
    private fun catalog(teaPrice: String) = catalog.writeText(
        """[{"name":"Trà sữa","sku":"TS01","regular_price":"$teaPrice","price":"$teaPrice","stock_quantity":10},
            {"name":"Bánh bao","sku":"BB01","regular_price":"","price":"12000","stock_quantity":null},
            {"name":"Nước suối","sku":"NS01","regular_price":"8000","price":"8000","stock_quantity":24}]"""
    )

    @Before
    fun startStore() {
        catalog("30000")
        // stderr is inherited so that server errors appear in the test output.
        server = ProcessBuilder("python3", "stubs/woo_server.py", catalog.path, "--port", "0", "--key", "ck_test", "--secret", "cs_test")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        // Blocks until the server prints its first line, which is used as the store address.
        address = server.inputStream.bufferedReader().readLine()
        // With 2 per page, the 3 products need two pages, so importing all 3 shows that every page
        // was read.
        WooCommerceClient.perPage = 2
    }

    @After
    fun stopStore() {
        server.destroy()
        WooCommerceClient.perPage = 100
    }

    private fun import(key: String) {
        tab("Thêm")
        click("Import WooCommerce")
        type("Địa chỉ cửa hàng", address)
        type("Consumer key", key)
        type("Consumer secret", "cs_test")
        click("Import")
    }

    @Test
    fun importsEveryPageAndUpdatesByBarcode() {
        import("ck_test")
        waitFor("Đã import 3 sản phẩm từ WooCommerce")
        // Raises the tea price before importing again, so the test can check that the existing
        // product is updated.
        catalog("35000")
        import("ck_test")
        // The import dialog closing shows that the second import has finished.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Consumer key").fetchSemanticsNodes().isEmpty() }
        tab("Sản phẩm")
        waitFor("35.000 đ")
        // After two imports exactly one Trà sữa exists, matched by its SKU as barcode and updated
        // rather than duplicated.
        assertEquals(1, rule.onAllNodesWithText("Trà sữa").fetchSemanticsNodes().size)
        rule.onNodeWithText("Bánh bao").assertExists()
        // The null stock_quantity of Bánh bao is expected to show as 0 and out of stock.
        rule.onNodeWithText("Hết hàng (0)", substring = true).assertExists()
        rule.onNodeWithText("Tồn kho: 24", substring = true).assertExists()
    }

    @Test
    fun wrongKeysGive401AndChangeNothing() {
        import("ck_wrong")
        // The server rejects ck_wrong with HTTP 401, which must appear as this error while no
        // product is imported.
        waitFor("Lỗi import WooCommerce: HTTP 401")
        tab("Sản phẩm")
        rule.onNodeWithText("Trà sữa").assertDoesNotExist()
    }
}
