/*
 * Declares the Room database and its single DAO. Read queries return Flows, which emit again
 * whenever their tables change. Writes are suspend functions. The clear* queries each empty one
 * table.
 */
package com.quaranex.pro.data

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PosDao {
    @Query("SELECT * FROM products ORDER BY name")
    fun products(): Flow<List<ProductEntity>>

    @Transaction
    @Query("SELECT * FROM sales ORDER BY createdAt DESC, id DESC")
    fun sales(): Flow<List<SaleWithItems>>

    @Query("SELECT * FROM debts ORDER BY createdAt DESC, id DESC")
    fun debts(): Flow<List<DebtEntity>>

    /**
     * REPLACE overwrites any row whose id already exists, while id 0 always adds a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveProducts(products: List<ProductEntity>)

    /**
     * The subtraction runs inside the query, so callers never read the stock first. For example,
     * stock 10 and quantity 3 leave 7.
     */
    @Query("UPDATE products SET stock = stock - :quantity WHERE id = :id")
    suspend fun lowerStock(id: Long, quantity: Int)

    /**
     * Returns the generated row id, which callers need as the saleId of the items inserted
     * afterwards.
     */
    @Insert
    suspend fun insertSale(sale: SaleEntity): Long

    @Insert
    suspend fun insertSaleItems(items: List<SaleItemEntity>)

    @Insert
    suspend fun insertDebts(debts: List<DebtEntity>)

    @Update
    suspend fun updateDebt(debt: DebtEntity)

    @Delete
    suspend fun deleteDebt(debt: DebtEntity)

    @Query("DELETE FROM products")
    suspend fun clearProducts()

    @Query("DELETE FROM sales")
    suspend fun clearSales()

    @Query("DELETE FROM sale_items")
    suspend fun clearSaleItems()

    @Query("DELETE FROM debts")
    suspend fun clearDebts()
}

/**
 * Room checks the schema against this version when the database opens. Any change to an entity's
 * fields therefore needs a higher version number.
 */
@Database(
    entities = [ProductEntity::class, SaleEntity::class, SaleItemEntity::class, DebtEntity::class],
    version = 1,
    exportSchema = false
)
abstract class PosDatabase : RoomDatabase() {
    abstract fun dao(): PosDao
}
