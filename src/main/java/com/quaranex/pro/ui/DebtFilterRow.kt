/*
 * Shows two filter chips that switch a caller-owned integer filter between 0 (unpaid debts) and 1
 * (settled history). Writing the shared MutableIntState recomposes whatever else reads it, such as
 * a list or an empty-state message.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.quaranex.pro.data.DebtEntity

@Composable
internal fun DebtFilterRow(debtFilter: MutableIntState, debts: State<List<DebtEntity>>) {
    // Both counts come from the full debts list on every recomposition, not the filtered view, so
    // 3 unpaid and 2 settled debts label the chips 3 and 2 whichever is selected.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        FilterChip(
            selected = debtFilter.intValue == 0,
            onClick = { debtFilter.intValue = 0 },
            label = { Text("Chưa thu (${debts.value.count { !it.settled }})") }
        )
        FilterChip(
            selected = debtFilter.intValue == 1,
            onClick = { debtFilter.intValue = 1 },
            label = { Text("Lịch sử đã thu (${debts.value.count { it.settled }})") }
        )
    }
}
