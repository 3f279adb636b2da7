/*
 * A no-argument click action that passes this cart line's product to onDecrease.
 */
package com.quaranex.pro.ui

import com.quaranex.pro.data.ProductEntity

private class CartDecreaseClick(
  private val onDecrease: (ProductEntity) -> Unit,
  private val line: CartLine,
) : () -> Unit {
  override fun invoke() {
    onDecrease(line.product)
  }
}
