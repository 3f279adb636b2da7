/*
 * Base class for Robolectric UI tests that start MainActivity and act on its Compose screens by
 * visible text, as a user would. The rule launches the activity, and small helpers find nodes by
 * text, tab role or text-field label and then click or type. addProduct, openCheckout and sell
 * chain those helpers into whole flows. Each flow begins by switching tabs, so it can be called
 * from any screen.
 */
package com.quaranex.pro

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quaranex.pro.ui.MainActivity
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity under Robolectric; helpers drive its screens as a user does. */
@RunWith(AndroidJUnit4::class)
abstract class PosTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val app get() = rule.activity.application

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /**
     * Requiring the Tab role keeps a tab apart from any other node with the same text.
     */
    fun tab(name: String) =
        rule.onNode(hasText(name) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

    fun click(text: String, substring: Boolean = false) = rule.onNodeWithText(text, substring).performClick()

    /**
     * Labels match by substring, and onNode fails when more than one field matches.
     */
    fun type(label: String, text: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextReplacement(text)

    /**
     * Polls until some node shows the text and fails after 10 seconds; substring matching is on by
     * default.
     */
    fun waitFor(text: String, substring: Boolean = true) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Adds a product through the products tab's form. */
    fun addProduct(name: String, price: Long, stock: Int, barcode: String = "", lowStockAt: Int = 5) {
        tab("Sản phẩm")
        click("Thêm mới")
        type("Tên sản phẩm", name)
        type("Mã vạch", barcode)
        type("Giá bán", price.toString())
        type("В наличии", stock.toString())
        type("Мин. остаток", lowStockAt.toString())
        click("Lưu")
        waitFor(name)
    }

    /** Puts the products in the cart from the sell tab and opens the checkout on the given method. */
    fun openCheckout(vararg products: String, method: String) {
        tab("Bán hàng")
        products.forEach { click(it) }
        click("Thanh toán")
        click(method)
    }

    /** Sells the products with the given method. */
    fun sell(vararg products: String, method: String = "Tiền mặt", customer: String = "", phone: String = "") {
        openCheckout(*products, method = method)
        if (customer.isNotEmpty()) type("Tên khách hàng", customer)
        if (phone.isNotEmpty()) type("Số điện thoại", phone)
        click(if (customer.isEmpty()) "Hoàn tất & In hóa đơn" else "Lưu sổ nợ & In")
        waitFor("Đã lưu đơn")
    }
}
