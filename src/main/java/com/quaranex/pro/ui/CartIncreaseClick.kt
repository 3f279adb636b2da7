/*
 * A no-argument click action that passes this cart line's product to onIncrease.
 */
package com.quaranex.pro.ui

import com.quaranex.pro.data.ProductEntity

private class CartIncreaseClick(
  private val onIncrease: (ProductEntity) -> Unit,
  private val line: CartLine,
) : () -> Unit {
  override fun invoke() {
    onIncrease(line.product)
  }
}
