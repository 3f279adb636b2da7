/*
 * Returns the key function's result for the CartLine at the given index.
 */
package com.quaranex.pro.ui

internal class CartDetailKeyWrapper(
    private val key: (CartLine) -> Any?,
    private val items: List<CartLine>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
