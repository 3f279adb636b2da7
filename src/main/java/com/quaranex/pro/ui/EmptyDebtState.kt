/*
 * Shows the empty-list placeholder whose heading follows the debt filter: 0 picks the unpaid
 * message, any other value the history one.
 */
package com.quaranex.pro.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

@Composable
internal fun EmptyDebtState(debtFilter: MutableIntState) {
    EmptyState(
        if (debtFilter.intValue == 0) "Không có công nợ chưa thu" else "Chưa có lịch sử thu nợ",
        "Các đơn Pay Later sẽ xuất hiện tại đây."
    )
}
