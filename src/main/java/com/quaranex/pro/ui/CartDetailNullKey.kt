/*
 * Key function that ignores its argument and always returns null.
 */
package com.quaranex.pro.ui

internal object CartDetailNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
