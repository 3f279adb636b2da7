package com.quaranex.pro

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DebtsTest : PosTest() {

    @Test
    fun debtsAreSettledFilteredDeletedAndCalled() {
        addProduct("Cà phê", 15_000, 9)
        addProduct("Bánh mì", 20_000, 9)
        sell("Cà phê", method = "Ghi nợ", customer = "Chị Lan")
        sell("Bánh mì", method = "Ghi nợ", customer = "Anh Tuấn", phone = "0901234567")
        tab("Thêm")
        waitFor("Chưa thu: 35.000 đ")
        rule.onNodeWithText("Chưa thu (2)").assertExists()
        rule.onNodeWithText("Lịch sử đã thu (0)").assertExists()

        rule.onNodeWithContentDescription("Gọi nợ").performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0901234567", dial.dataString)

        // Newest first: Anh Tuấn, then Chị Lan.
        rule.onAllNodesWithText("Thu nợ")[1].performClick()
        rule.onNodeWithText("Xác nhận đã thu 15.000 đ của Chị Lan?").assertExists()
        click("Xác nhận")
        waitFor("Chưa thu: 20.000 đ")
        rule.onNodeWithText("Chưa thu (1)").assertExists()
        click("Lịch sử đã thu (1)")
        rule.onNodeWithText("Chị Lan").assertExists()
        rule.onNodeWithText("Anh Tuấn").assertDoesNotExist()

        rule.onNodeWithContentDescription("Xóa").performClick()
        click("Xác nhận")
        waitFor("Chưa có lịch sử thu nợ")
        rule.onNodeWithText("Chưa thu (1)").assertExists()
    }
}
