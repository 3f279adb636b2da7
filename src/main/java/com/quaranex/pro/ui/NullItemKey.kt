/*
 * A single function object that returns null for any argument.
 */
package com.quaranex.pro.ui

private object NullItemKey : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
