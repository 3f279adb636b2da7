/*
 * Returns the content-type function's result for the CartLine at the given list index.
 */
package com.quaranex.pro.ui

internal class CartDetailTypeWrapper(
    private val contentType: (CartLine) -> Any?,
    private val items: List<CartLine>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
