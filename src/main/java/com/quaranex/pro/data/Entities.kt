/*
 * Defines the Room tables for products with stock and a low-stock threshold, sales, their line
 * items, and customer debts. All money amounts are whole numbers held as Long. SaleWithItems joins
 * a sale to its items through saleId, and the DAO's sales query returns this joined form.
 */
package com.quaranex.pro.data

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Relation

/**
 * The id default of 0 lets Room assign a new key on insert. StockNotifier compares stock against
 * lowStockAt and alerts when stock <= lowStockAt.
 */
@Entity(tableName = "products")
data class ProductEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val barcode: String,
    val price: Long,
    val stock: Int,
    val lowStockAt: Int = 5,
    val imageUri: String? = null,
)

@Entity(tableName = "sales")
data class SaleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val total: Long,
    val paymentMethod: String,
    val createdAt: Long,
)

/**
 * An item keeps the product name and unit price as copied values, not a link to the product.
 * Editing or deleting a product later therefore leaves stored sales unchanged.
 */
@Entity(tableName = "sale_items")
data class SaleItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val saleId: Long,
    val productName: String,
    val quantity: Int,
    val unitPrice: Long,
)

data class SaleWithItems(
    @Embedded val sale: SaleEntity,
    @Relation(parentColumn = "id", entityColumn = "saleId") val items: List<SaleItemEntity>,
)

@Entity(tableName = "debts")
data class DebtEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val customerName: String,
    val phone: String,
    val note: String,
    val amount: Long,
    val createdAt: Long,
    val settled: Boolean = false,
)
