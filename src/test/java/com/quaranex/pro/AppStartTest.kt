package com.quaranex.pro

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quaranex.pro.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsAndOpensEachTab() {
        rule.onNodeWithText("Chưa có sản phẩm").assertExists()
        rule.onNodeWithText("Sản phẩm").performClick()
        rule.onNodeWithText("Thêm mới").assertExists()
        rule.onNodeWithText("Báo cáo").performClick()
        rule.onNodeWithText("Chưa có đơn hàng").assertExists()
        rule.onNodeWithText("Thêm").performClick()
        rule.onNodeWithText("Sổ công nợ").assertExists()
    }
}
