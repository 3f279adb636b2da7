/*
 * Lays out one debt record as a row, with customer details and the amount on the left and actions
 * on the right. Which actions appear depends on whether the debt is settled. The card never
 * changes the record itself: its buttons open the dialer or write the debt into the caller's
 * settlingDebt or deletingDebt state, and whatever observes those states handles the follow-up.
 */
package com.quaranex.pro.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.quaranex.pro.data.DebtEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DebtCardContent(
    private val debt: DebtEntity,
    private val context: Context,
    private val settlingDebt: MutableState<DebtEntity?>,
    private val deletingDebt: MutableState<DebtEntity?>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column the remaining width, which keeps the action buttons
            // pinned to the right edge.
            Column(
                modifier = Modifier.weight(1.0f)
            ) {
                Text(
                    text = debt.customerName,
                    fontWeight = FontWeight.Bold
                )
                // A phone or note that is empty or whitespace-only hides its line entirely rather
                // than showing an empty label.
                if (debt.phone.isNotBlank()) Text(
                    text = "S\u0110T: ${debt.phone}",
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall
                )
                if (debt.note.isNotBlank()) Text(
                    text = "Ghi ch\u00FA: ${debt.note}",
                    style = MaterialTheme.typography.bodySmall
                )
                // Date treats createdAt as epoch milliseconds, and the new SimpleDateFormat built
                // on each composition formats it in the device's default time zone. The amount is
                // drawn in the error colour while unpaid and in outline once settled.
                Text(
                    text = "${money(debt.amount)} \u00B7 ${SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("vi", "VN")).format(Date(debt.createdAt))}",
                    color = if (debt.settled) {
                        MaterialTheme.colorScheme.outline
                    } else {
                        MaterialTheme.colorScheme.error
                    },
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Unsettled debts offer calling and collecting, while settled ones offer only
            // deletion, so this card can delete a record only after it is settled.
            if (!debt.settled) {
                // The dial button also requires a non-blank phone. ACTION_DIAL only opens the
                // dialer with the number filled in and places no call.
                if (debt.phone.isNotBlank()) IconButton(
                    onClick = {
                        // Opens the dialer with the customer's number
                        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${debt.phone}")))
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Phone,
                        contentDescription = "G\u1ECDi n\u1EE3"
                    )
                }
                // Storing this debt in settlingDebt is the button's only effect; the observer of
                // that state decides what settling does.
                Button(
                    onClick = { settlingDebt.value = debt }
                ) {
                    Text(text = "Thu n\u1EE3")
                }
            } else {
                // Like the settle button, this only records which debt is pending deletion; the
                // caller performs the removal.
                IconButton(
                    onClick = { deletingDebt.value = debt }
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "X\u00F3a"
                    )
                }
            }
        }
    }
}
