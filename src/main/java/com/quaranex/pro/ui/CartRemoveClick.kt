/*
 * A no-argument click action that passes this cart line's product to onRemove.
 */
package com.quaranex.pro.ui

import com.quaranex.pro.data.ProductEntity

private class CartRemoveClick(
  private val onRemove: (ProductEntity) -> Unit,
  private val line: CartLine,
) : () -> Unit {
  override fun invoke() {
    onRemove(line.product)
  }
}
