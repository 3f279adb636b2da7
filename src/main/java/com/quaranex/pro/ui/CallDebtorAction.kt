/*
 * Builds a click handler that opens the phone dialer with the debtor's number filled in;
 * ACTION_DIAL does not place the call.
 */
package com.quaranex.pro.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quaranex.pro.data.DebtEntity

private fun callDebtorAction(debt: DebtEntity, context: Context): () -> Unit =
    { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${debt.phone}"))) }
