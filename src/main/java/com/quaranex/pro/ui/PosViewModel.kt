package com.quaranex.pro.ui

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.room.withTransaction
import com.quaranex.pro.data.DebtEntity
import com.quaranex.pro.data.PosDatabase
import com.quaranex.pro.data.ProductEntity
import com.quaranex.pro.data.SaleEntity
import com.quaranex.pro.data.SaleItemEntity
import com.quaranex.pro.data.SaleWithItems
import com.quaranex.pro.integration.WooCommerceClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Trạng thái của ứng dụng: sản phẩm, đơn hàng, công nợ từ database, và giỏ hàng đang bán. */
class PosViewModel(application: Application) : AndroidViewModel(application) {

    private val db = Room.databaseBuilder(application, PosDatabase::class.java, "localpos.db").build()
    private val dao = db.dao()

    val products: StateFlow<List<ProductEntity>> = dao.products().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val sales: StateFlow<List<SaleWithItems>> = dao.sales().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val debts: StateFlow<List<DebtEntity>> = dao.debts().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    var cart by mutableStateOf(emptyList<CartLine>())
        private set
    val cartTotal: Long get() = cart.sumOf { it.product.price * it.quantity }

    /** Address of the chosen Bluetooth printer, kept for the receipts that follow. */
    var printerAddress by mutableStateOf<String?>(null)

    /** Adds one unit, at most up to the product's stock. */
    fun addToCart(product: ProductEntity) {
        val line = cart.find { it.product.id == product.id }
        if ((line?.quantity ?: 0) >= product.stock) return
        cart = if (line == null) cart + CartLine(product, 1)
        else cart.map { if (it === line) it.copy(quantity = it.quantity + 1) else it }
    }

    /** Takes one unit off; a line at 1 goes away. */
    fun decrease(product: ProductEntity) {
        cart = cart.mapNotNull {
            if (it.product.id != product.id) it else if (it.quantity > 1) it.copy(quantity = it.quantity - 1) else null
        }
    }

    fun remove(product: ProductEntity) {
        cart = cart.filter { it.product.id != product.id }
    }

    fun clearCart() {
        cart = emptyList()
    }

    /**
     * Records the sale with its items, lowers the stock of what was sold and, when a customer name
     * is given (the debt method), records the debt. Returns the sale for its receipt.
     */
    suspend fun checkout(method: String, customerName: String?, phone: String?, note: String?): SaleWithItems {
        val lines = cart
        val total = cartTotal
        val now = System.currentTimeMillis()
        val sale = db.withTransaction {
            val id = dao.insertSale(SaleEntity(total = total, paymentMethod = method, createdAt = now))
            val items = lines.map { SaleItemEntity(saleId = id, productName = it.product.name, quantity = it.quantity, unitPrice = it.product.price) }
            dao.insertSaleItems(items)
            lines.forEach { dao.lowerStock(it.product.id, it.quantity) }
            if (customerName != null) {
                dao.insertDebts(listOf(DebtEntity(customerName = customerName, phone = phone.orEmpty(), note = note.orEmpty(), amount = total, createdAt = now)))
            }
            SaleWithItems(SaleEntity(id, total, method, now), items)
        }
        cart = emptyList()
        return sale
    }

    fun saveProduct(product: ProductEntity) {
        viewModelScope.launch { dao.saveProducts(listOf(product)) }
    }

    fun settleDebt(debt: DebtEntity) {
        viewModelScope.launch { dao.updateDebt(debt.copy(settled = true)) }
    }

    fun deleteDebt(debt: DebtEntity) {
        viewModelScope.launch { dao.deleteDebt(debt) }
    }

    /** The JSON backup, version 2: products, sales with their items, debts. */
    suspend fun backupJson(): String = JSONObject()
        .put("version", 2)
        .put("products", JSONArray(dao.products().first().map {
            JSONObject().put("id", it.id).put("name", it.name).put("barcode", it.barcode).put("price", it.price)
                .put("stock", it.stock).put("lowStockAt", it.lowStockAt).put("imageUri", it.imageUri)
        }))
        .put("sales", JSONArray(dao.sales().first().map { (sale, items) ->
            JSONObject().put("id", sale.id).put("total", sale.total).put("paymentMethod", sale.paymentMethod)
                .put("createdAt", sale.createdAt).put("items", JSONArray(items.map {
                    JSONObject().put("productName", it.productName).put("quantity", it.quantity).put("unitPrice", it.unitPrice)
                }))
        }))
        .put("debts", JSONArray(dao.debts().first().map {
            JSONObject().put("id", it.id).put("customerName", it.customerName).put("phone", it.phone).put("note", it.note)
                .put("amount", it.amount).put("createdAt", it.createdAt).put("settled", it.settled)
        }))
        .toString()

    /** Replaces all data with a backup's, in one transaction; a text that is no backup changes nothing. */
    suspend fun restoreJson(text: String) {
        val json = JSONObject(text)
        val products = json.getJSONArray("products").objects().map {
            ProductEntity(it.getLong("id"), it.getString("name"), it.getString("barcode"), it.getLong("price"),
                it.getInt("stock"), it.getInt("lowStockAt"), it.optString("imageUri").ifEmpty { null })
        }
        val saleObjects = json.getJSONArray("sales").objects()
        val sales = saleObjects.map {
            SaleEntity(it.getLong("id"), it.getLong("total"), it.getString("paymentMethod"), it.getLong("createdAt"))
        }
        val items = saleObjects.flatMap { sale ->
            sale.getJSONArray("items").objects().map {
                SaleItemEntity(saleId = sale.getLong("id"), productName = it.getString("productName"),
                    quantity = it.getInt("quantity"), unitPrice = it.getLong("unitPrice"))
            }
        }
        val debts = json.getJSONArray("debts").objects().map {
            DebtEntity(it.getLong("id"), it.getString("customerName"), it.getString("phone"), it.getString("note"),
                it.getLong("amount"), it.getLong("createdAt"), it.getBoolean("settled"))
        }
        db.withTransaction {
            dao.clearSaleItems()
            dao.clearSales()
            dao.clearProducts()
            dao.clearDebts()
            dao.saveProducts(products)
            sales.forEach { dao.insertSale(it) }
            dao.insertSaleItems(items)
            dao.insertDebts(debts)
        }
        cart = emptyList()
    }

    private fun JSONArray.objects(): List<JSONObject> = List(length()) { getJSONObject(it) }

    /** Products, orders with their items and debts, each under its own header row. */
    suspend fun exportCsv(): String {
        fun row(vararg values: Any?) = values.joinToString(",") { value ->
            val text = value?.toString().orEmpty()
            if (text.any { it == ',' || it == '"' || it == '\n' }) "\"" + text.replace("\"", "\"\"") + "\"" else text
        } + "\n"
        val date = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("vi", "VN"))
        return buildString {
            append(row("Mã SP", "Tên sản phẩm", "Mã vạch", "Giá", "Tồn kho", "Ngưỡng cảnh báo"))
            dao.products().first().forEach { append(row(it.id, it.name, it.barcode, it.price, it.stock, it.lowStockAt)) }
            append("\n").append(row("Mã đơn", "Thời gian", "Thanh toán", "Tổng đơn", "Sản phẩm", "Số lượng", "Đơn giá"))
            dao.sales().first().forEach { (sale, items) ->
                items.forEach { append(row(sale.id, date.format(Date(sale.createdAt)), sale.paymentMethod, sale.total, it.productName, it.quantity, it.unitPrice)) }
            }
            append("\n").append(row("Mã nợ", "Khách hàng", "Số điện thoại", "Ghi chú", "Số tiền", "Thời gian", "Đã thu"))
            dao.debts().first().forEach { append(row(it.id, it.customerName, it.phone, it.note, it.amount, date.format(Date(it.createdAt)), it.settled)) }
        }
    }

    /** Imports the store's products; a product whose barcode (sku) is saved already is updated. Returns the count. */
    suspend fun importWoo(address: String, key: String, secret: String): Int {
        val remote = withContext(Dispatchers.IO) { WooCommerceClient.fetchProducts(address, key, secret) }
        val saved = dao.products().first().associateBy { it.barcode }
        val products = remote.map {
            val barcode = it.optString("sku").ifBlank { System.currentTimeMillis().toString() }
            val price = it.optString("regular_price").ifBlank { it.optString("price") }.toDoubleOrNull()?.toLong() ?: 0L
            val stock = if (it.isNull("stock_quantity")) 0 else it.getInt("stock_quantity")
            saved[barcode]?.copy(name = it.getString("name"), price = price, stock = stock)
                ?: ProductEntity(name = it.getString("name"), barcode = barcode, price = price, stock = stock)
        }
        dao.saveProducts(products)
        return products.size
    }
}
