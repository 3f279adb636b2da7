/*
 * Formats whole đồng amounts with Vietnamese digit grouping, either as a call or as a Long
 * extension.
 */
package com.quaranex.pro.ui

import java.text.NumberFormat
import java.util.Locale

/** Formats an amount in VND, e.g. 150000 -> "150.000 đ". */
fun money(amount: Long): String = NumberFormat.getNumberInstance(Locale("vi", "VN")).format(amount) + " đ"

/**
 * Both functions would otherwise share one JVM signature.
 */
@JvmName("formatMoney")
fun Long.money(): String = money(this)
