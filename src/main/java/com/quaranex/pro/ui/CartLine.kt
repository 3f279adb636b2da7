package com.quaranex.pro.ui

import com.quaranex.pro.data.ProductEntity

/** One product of the cart and how many of it are sold. */
data class CartLine(val product: ProductEntity, val quantity: Int)
