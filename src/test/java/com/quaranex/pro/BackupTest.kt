package com.quaranex.pro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BackupTest : PosTest() {

    /** Answers the document picker that the last click opened with this file. */
    private fun pick(file: File) {
        val activity = shadowOf(rule.activity)
        rule.waitUntil(10_000) {
            rule.waitForIdle()
            activity.peekNextStartedActivityForResult() != null
        }
        val request = activity.nextStartedActivityForResult
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun restore(file: File) {
        tab("Thêm")
        click("Khôi phục dữ liệu")
        pick(file)
    }

    @Test
    fun restoreBringsBackTheBackedUpData() {
        addProduct("Cà phê", 15_000, 5)
        sell("Cà phê", method = "Ghi nợ", customer = "Chị Lan")
        val backup = File.createTempFile("backup", ".json")
        tab("Thêm")
        click("Sao lưu dữ liệu (Google Drive / JSON)")
        pick(backup)
        waitFor("Đã sao lưu dữ liệu thành công (JSON v2).")

        addProduct("Bánh mì", 20_000, 3)
        restore(backup)
        waitFor("Khôi phục dữ liệu thành công!")
        rule.onNodeWithText("Chị Lan").assertExists()
        tab("Sản phẩm")
        waitFor("Sắp hết (4)")
        rule.onNodeWithText("Bánh mì").assertDoesNotExist()
        tab("Báo cáo")
        waitFor("Đơn #1 · 15.000 đ")
        rule.onNodeWithText("Cà phê x1").assertExists()
    }

    @Test
    fun restoringAnotherFileKeepsTheData() {
        addProduct("Cà phê", 15_000, 5)
        restore(File.createTempFile("notes", ".json").apply { writeText("ghi chú, không phải sao lưu") })
        waitFor("Không thể khôi phục")
        tab("Sản phẩm")
        rule.onNodeWithText("Cà phê").assertExists()
    }

    @Test
    fun csvExportHoldsProductsOrdersAndDebts() {
        addProduct("Cà phê \"đá\", ly lớn", 15_000, 5, barcode = "893001")
        sell("Cà phê \"đá\", ly lớn", method = "Ghi nợ", customer = "Chị Lan")
        val csv = File.createTempFile("export", ".csv")
        tab("Thêm")
        click("Xuất Excel (CSV)")
        pick(csv)
        waitFor("Đã xuất file CSV")
        val text = csv.readText()
        listOf(
            "1,\"Cà phê \"\"đá\"\", ly lớn\",893001,15000,4,5",
            ",Ghi nợ,15000,\"Cà phê \"\"đá\"\", ly lớn\",1,15000",
            "1,Chị Lan,,,15000,"
        ).forEach { assertTrue(it, text.contains(it)) }
    }
}
