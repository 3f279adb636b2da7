/*
 * Builds the more tab: a debt book filtered between open and settled debts, then settings rows for
 * store details, printer choice, CSV export, WooCommerce import, stock alerts, backup, restore and
 * an about box. The rows only flip a state or launch a system contract. The matching dialog or the
 * contract's result callback does the work, usually in a coroutine from this screen's scope.
 * Settling or deleting a debt goes through a confirm dialog, driven by a nullable state that holds
 * the chosen debt. Backup takes two steps: the JSON is built and parked first, then the file
 * picker's result writes it.
 */
package com.quaranex.pro.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.quaranex.pro.data.DebtEntity
import com.quaranex.pro.integration.BluetoothPrinter
import com.quaranex.pro.integration.StockNotifier
import com.quaranex.pro.integration.StoreSettingsManager
import kotlinx.coroutines.launch

/** The "Thêm" tab: the debts book, then the settings rows and the dialogs they open. */
@Composable
internal fun MoreScreen(model: PosViewModel, notice: MutableState<String?>, onNotice: (String) -> Unit) {
    // The context serves the permission callbacks, file streams, settings loading and package
    // lookup below.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val debts = model.debts.collectAsState()
    // 0 shows open debts and 1 shows settled ones. The filter compares settled with intValue == 1,
    // so any other value also shows open debts.
    val debtFilter = remember { mutableIntStateOf(0) }
    // A non-null value opens the confirm dialog for that debt. Dismissing or confirming sets it
    // back to null.
    val settlingDebt = remember { mutableStateOf<DebtEntity?>(null) }
    val deletingDebt = remember { mutableStateOf<DebtEntity?>(null) }
    // Stays empty until the permission is granted, then holds the bonded devices listed as
    // selectable rows. The list is read only at grant time.
    val printers = remember { mutableStateOf(emptyList<BluetoothPrinter.Printer>()) }
    // Holds the backup JSON between building it and the user choosing where to save it.
    val pendingBackup = remember { mutableStateOf<String?>(null) }
    val showStore = remember { mutableStateOf(false) }
    val showWoo = remember { mutableStateOf(false) }
    val showAbout = remember { mutableStateOf(false) }
    // A refusal leaves the printer list as it was and posts a notice.
    val btPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) printers.value = BluetoothPrinter.paired(context) else onNotice("Cần quyền Bluetooth để tìm máy in")
    }
    // Once permission is granted, the alert check runs right away on the products currently
    // loaded.
    val notifyPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            // Reads the product list's value at grant time. Only products at or below their
            // threshold appear in the notification.
            StockNotifier.checkAndNotify(context, model.products.value)
            onNotice("Đã kiểm tra cảnh báo tồn kho")
        } else onNotice("Cần quyền thông báo để cảnh báo tồn kho")
    }
    // A null uri means the picker was cancelled. Nothing is written, and the pending JSON stays
    // parked.
    val backupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) scope.launch { backupToUri(context, uri, pendingBackup, notice) }
    }
    // Restore starts only after a document is chosen, and its messages come back through the
    // shared notice state.
    val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch { restoreFromUri(context, uri, model, notice) }
    }
    // A null uri means the picker was cancelled and nothing is exported.
    val csvLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) { uri ->
        if (uri != null) scope.launch {
            // runCatching covers building the CSV, opening the stream and writing. A null stream
            // fails through the !!, so every failure becomes a notice rather than a crash.
            runCatching {
                val csv = model.exportCsv()
                context.contentResolver.openOutputStream(uri)!!.bufferedWriter().use { it.write(csv) }
            }.onSuccess { onNotice("Đã xuất file CSV") }.onFailure { onNotice("Lỗi xuất CSV: ${it.message}") }
        }
    }

    // The debt book and the settings share one scrolling list, so the settings rows move down as
    // more debts are shown.
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { MoreScreenDebtsRow(debts) }
        item { DebtFilterRow(debtFilter, debts) }
        // A debt is shown when its settled flag matches the filter. For example, filter 1 shows
        // only settled debts.
        val shown = debts.value.filter { it.settled == (debtFilter.intValue == 1) }
        if (shown.isEmpty()) item { EmptyDebtState(debtFilter) }
        // Keying by debt id keeps rows stable when a debt is settled or deleted and leaves the
        // current list.
        items(shown, key = { it.id }) { debt ->
            Card(Modifier.fillMaxWidth()) { DebtCardContent(debt, context, settlingDebt, deletingDebt)(this) }
        }
        item { Text("Cài đặt", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
        item { StoreConfigItem { showStore.value = true }(this) }
        // The printer row gets the permission launcher and the printer state, which the permission
        // callback fills.
        item { BluetoothPrinterItem(btPermission, context, printers)(this) }
        // The radio button's onClick is null, so the whole row takes the tap. Choosing a printer
        // only stores its address in the view model, which the sell and reports tabs read when
        // printing.
        items(printers.value) { printer ->
            ListItem(
                headlineContent = { Text(printer.name) },
                supportingContent = { Text(printer.address) },
                leadingContent = { RadioButton(selected = model.printerAddress == printer.address, onClick = null) },
                modifier = Modifier.clickable { model.printerAddress = printer.address }
            )
        }
        // The suggested file name; the user can change it in the picker.
        item { CsvExportItem { csvLauncher.launch("localpos.csv") }(this) }
        item { WooImportRow(showWoo) }
        item { StockAlertRow(notifyPermission, context, model, onNotice) }
        item {
            MoreScreenBackupRow {
                // backupJson finishes before the picker opens, so the file callback only has to
                // write prepared text.
                scope.launch {
                    pendingBackup.value = model.backupJson()
                    backupLauncher.launch("localpos-backup.json")
                }
            }
        }
        // The picker offers only JSON documents for restore.
        item { MoreScreenRestoreRow { restoreLauncher.launch(arrayOf("application/json")) } }
        item { AboutRow { showAbout.value = true } }
    }

    // ConfirmDialog calls the action and then its dismiss callback, so the chosen debt is cleared
    // right after it is settled.
    settlingDebt.value?.let { debt ->
        ConfirmDialog("Thu nợ", "Xác nhận đã thu ${money(debt.amount)} của ${debt.customerName}?", { settlingDebt.value = null }) {
            model.settleDebt(debt)
        }
    }
    // Deletion follows the same confirm-then-clear pattern as settling.
    deletingDebt.value?.let { debt ->
        ConfirmDialog("Xóa công nợ", "Xóa khoản nợ của ${debt.customerName}?", { deletingDebt.value = null }) {
            model.deleteDebt(debt)
        }
    }
    if (showAbout.value) {
        // The version name is read from the package manager each time the dialog is composed.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        AlertDialog(
            onDismissRequest = { showAbout.value = false },
            confirmButton = { TextButton(onClick = { showAbout.value = false }) { Text("Đóng") } },
            title = { Text("LocalPOS Pro") },
            text = { Text("Phiên bản $version\nBán hàng, quản lý kho và công nợ ngay trên điện thoại.") }
        )
    }
    if (showStore.value) {
        // Settings are loaded once per opening. The seven values are copied into editable states
        // in the order StoreConfigContent takes them: name, phone, address, footer, bank id,
        // account number and account name.
        val store = remember { StoreSettingsManager.get(context) }
        // These states are remembered inside the if block, so unsaved edits are dropped when the
        // dialog closes.
        val fields = remember {
            listOf(store.name, store.phone, store.address, store.receiptFooter, store.bankId, store.bankAccount, store.bankAccountName)
                .map { mutableStateOf(it) }
        }
        FullScreenDialog({ showStore.value = false }) {
            Column {
                // StoreConfigContent receives the context and the seven field states. Its first
                // callback closes the dialog with a saved notice, and the second closes it
                // silently.
                StoreConfigContent(
                    context, { showStore.value = false; onNotice("Đã lưu cài đặt cửa hàng") }, { showStore.value = false },
                    fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]
                )
            }
        }
    }
    if (showWoo.value) {
        // The three fields are the store address, consumer key and consumer secret, in that order.
        // They are remembered inside the if block, so they start empty each time the dialog opens.
        val fields = remember { List(3) { mutableStateOf("") } }
        AlertDialog(
            onDismissRequest = { showWoo.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false),
            title = { Text("Import WooCommerce") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each label's index selects the field state it edits, so this label order
                    // must match the order importWoo receives.
                    listOf("Địa chỉ cửa hàng (https://...)", "Consumer key", "Consumer secret").forEachIndexed { index, label ->
                        OutlinedTextField(fields[index].value, { fields[index].value = it }, label = { Text(label) }, singleLine = true)
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // On success the dialog closes and the returned count is shown. On failure
                        // the dialog stays open with the error message, so the input can be
                        // corrected and tried again.
                        runCatching { model.importWoo(fields[0].value, fields[1].value, fields[2].value) }
                            .onSuccess { showWoo.value = false; onNotice("Đã import $it sản phẩm từ WooCommerce") }
                            .onFailure { onNotice("Lỗi import WooCommerce: ${it.message}") }
                    }
                }) { Text("Import") }
            },
            dismissButton = { TextButton(onClick = { showWoo.value = false }) { Text("Hủy") } }
        )
    }
}

/**
 * A shared yes/no dialog for the debt actions. Cancel and outside taps only dismiss.
 */
@Composable
private fun ConfirmDialog(title: String, text: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Confirm runs the action and then dismisses, so callers clear their state in one place only.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(); onDismiss() }) { Text("Xác nhận") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Hủy") } },
        title = { Text(title) },
        text = { Text(text) }
    )
}
