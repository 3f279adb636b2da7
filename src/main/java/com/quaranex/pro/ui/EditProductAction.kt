/*
 * Invoking it stores its product in the shared editing state, marking that product as the one
 * being edited.
 */
package com.quaranex.pro.ui

import androidx.compose.runtime.MutableState
import com.quaranex.pro.data.ProductEntity

internal class EditProductAction(
    private val product: ProductEntity,
    private val editingProduct: MutableState<ProductEntity?>,
) {
    operator fun invoke() {
        editingProduct.value = product
    }
}
