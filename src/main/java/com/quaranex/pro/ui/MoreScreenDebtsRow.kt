/*
 * Draws the debt ledger heading row, with the total still uncollected shown at the right in the
 * error colour.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.quaranex.pro.data.DebtEntity

/**
 * The total sums amount over debts whose settled flag is false, read through debts.value so the
 * row recomposes when the list changes; amounts 100, 50 (settled) and 30 give money(130), and an
 * empty list gives money of zero.
 */
@Composable
internal fun LazyItemScope.MoreScreenDebtsRow(debts: State<List<DebtEntity>>) { Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) { Text("Sổ công nợ", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold); Text("Chưa thu: ${money(debts.value.filter { !it.settled }.sumOf { it.amount })}", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) } }
