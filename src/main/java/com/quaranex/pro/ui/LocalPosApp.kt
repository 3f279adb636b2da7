/*
 * Hosts the app's root screen. A scaffold's bottom bar switches between the sell, products,
 * reports and more tabs. A snackbar shows messages from one shared notice state. The scanner and
 * checkout dialogs are opened from the sell tab. The current tab, cart sheet, dialog flags and
 * product being edited all live in remembered states here. They are handed down to the tab
 * composables, which set them to open or close things. At checkout the view model first saves the
 * sale. The dialogs then close, a notice appears, and if a printer is chosen the receipt prints on
 * an IO coroutine.
 */
package com.quaranex.pro.ui

import android.Manifest
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.quaranex.pro.data.ProductEntity
import com.quaranex.pro.integration.BluetoothPrinter
import com.quaranex.pro.integration.StoreSettingsManager
import com.quaranex.pro.integration.VietQrHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The position in this list is the tab index used below: 0 sell, 1 products, 2 reports, and any
 * other index the more tab.
 */
private val TABS = listOf(
    "Bán hàng" to Icons.Default.PointOfSale,
    "Sản phẩm" to Icons.Default.Inventory,
    "Báo cáo" to Icons.Default.Assessment,
    "Thêm" to Icons.Default.MoreHoriz
)

/** A dialog that fills the screen, as the checkout, settings and product forms use. */
@Composable
internal fun FullScreenDialog(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // usePlatformDefaultWidth = false removes the platform's dialog width limit, so the Surface
    // can cover the screen.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize()) { content() }
    }
}

/** The app's root: the four tabs in a bottom bar, notices as a snackbar, and the sell tab's dialogs. */
@Composable
fun LocalPosApp(model: PosViewModel = viewModel { PosViewModel(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!) }) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val products = model.products.collectAsState()
    // Index 0 makes the app open on the sell tab.
    val tab = remember { mutableIntStateOf(0) }
    // Any screen posts a message by setting this state. null means no message is waiting.
    val notice = remember { mutableStateOf<String?>(null) }
    val onNotice: (String) -> Unit = { notice.value = it }
    val snackbar = remember { SnackbarHostState() }
    // The effect is keyed on the notice, so each new message restarts it. It suspends while the
    // snackbar shows, then clears the notice so the same text can be posted again later. A
    // different message arriving mid-display cancels the wait and shows the newer one.
    LaunchedEffect(notice.value) {
        notice.value?.let { snackbar.showSnackbar(it) }
        notice.value = null
    }
    // The products tab reads this to open its editor. The sell tab sets it to NEW_PRODUCT and
    // switches to tab 1.
    val editingProduct = remember { mutableStateOf<ProductEntity?>(null) }
    val showCheckout = remember { mutableStateOf(false) }
    val showScanner = remember { mutableStateOf(false) }
    val showCart = remember { mutableStateOf(false) }
    val detail = remember { mutableStateOf<Pair<String, String>?>(null) }
    // The scanner opens only after the camera permission is granted. A refusal becomes a notice
    // instead.
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) showScanner.value = true else onNotice("Cần quyền camera để quét mã vạch")
    }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) {}
    @Suppress("UNCHECKED_CAST")
    val pickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult() as ActivityResultContract<Intent, ActivityResult?>
    ) {}
    // Called with a matched product: the product goes into the cart and the scanner closes, so
    // each successful scan adds one item.
    val onFound: (ProductEntity?) -> Unit = { product ->
        if (product != null) model.addToCart(product)
        showScanner.value = false
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbar) },
        bottomBar = {
            NavigationBar {
                // Each Pair is destructured into the label and icon for one bar item.
                TABS.forEachIndexed { index, (label, icon) ->
                    NavigationBarItem(
                        selected = tab.intValue == index,
                        onClick = { tab.intValue = index },
                        icon = { Icon(icon, null) },
                        label = { Text(label) }
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding)) {
            when (tab.intValue) {
                // The sell tab's list content comes from SellListContent. It receives the product
                // list and the states and callbacks it needs to open the cart, scanner and
                // checkout, clear the cart, or jump to the new-product editor.
                0 -> LazyColumn(
                    content = SellListContent(
                        products.value, products, tab, context, showCheckout, showScanner,
                        { cameraPermission.launch(Manifest.permission.CAMERA) }, cameraLauncher, showCart,
                        { showCart.value = false }, { showCheckout.value = true }, model::clearCart,
                        { tab.intValue = 1; editingProduct.value = NEW_PRODUCT },
                        detail, pickerLauncher, model, onFound,
                        { showScanner.value = false; showCheckout.value = false }
                    )
                )
                // The products tab shares the same product list and editing state. An edit
                // requested from the sell tab therefore opens there.
                1 -> ProductsScreen(model, products.value, editingProduct)
                2 -> ReportsScreen(model, onNotice)
                else -> MoreScreen(model, notice, onNotice)
            }
        }
    }

    // Only an exact barcode match reaches onFound, which closes the scanner. A code with no match
    // only posts a notice and leaves the scanner open for another try.
    if (showScanner.value) {
        // The lifecycle owner is read here, outside the Dialog, and handed to the scanner content.
        val owner = LocalLifecycleOwner.current
        Dialog(onDismissRequest = { showScanner.value = false }) {
            Surface(shape = MaterialTheme.shapes.large) {
                // The fixed height gives the scanner content a bounded area inside the dialog.
                Column(Modifier.height(420.dp)) {
                    with(BarcodeScannerDialogContent({ code ->
                        products.value.find { it.barcode == code }?.let(onFound)
                            ?: onNotice("Không tìm thấy sản phẩm có mã $code")
                    }, owner, { showScanner.value = false })) { Content() }
                }
            }
        }
    }

    // These states are remembered inside the if block. They are forgotten when checkout closes, so
    // each opening starts with cash selected and empty customer fields.
    if (showCheckout.value) {
        // Store settings are read once per opening. Changes saved elsewhere take effect the next
        // time checkout opens.
        val store = remember { StoreSettingsManager.get(context) }
        val method = remember { mutableStateOf(PAYMENT_METHODS[0]) }
        val customerName = remember { mutableStateOf("") }
        val customerPhone = remember { mutableStateOf("") }
        val debtNote = remember { mutableStateOf("") }
        // The total is read on every recomposition, so the summary and the QR link, which carries
        // this amount, follow the current cart.
        val total = model.cartTotal
        val qrUrl = VietQrHelper.getQrUrl(store.bankId, store.bankAccount, store.bankAccountName, total, "Thanh toan don hang")
        FullScreenDialog({ showCheckout.value = false }) {
            Column {
                // The callback receives the chosen method and the debt customer's name, phone and
                // note. The cancel action, method state, store settings and form states follow it
                // as later arguments.
                CheckoutDialogContent(total, model.cart, qrUrl, { paid, name, phone, note ->
                    scope.launch {
                        // The sale is fully saved before anything closes. The saved id, total,
                        // items and time then feed both the notice and the receipt.
                        val sale = model.checkout(paid, name, phone, note)
                        showCheckout.value = false
                        showCart.value = false
                        onNotice("Đã lưu đơn #${sale.sale.id} · ${sale.sale.total.money()}")
                        // With no printer chosen, the sale stays saved and nothing is printed.
                        val printer = model.printerAddress ?: return@launch
                        // Printing blocks on the socket, so it runs as a child coroutine on IO.
                        // runCatching turns a print failure into a notice, posted back on Main,
                        // while the saved sale stays as it is.
                        launch(Dispatchers.IO) {
                            runCatching {
                                // Each receipt row pairs "quantity x name" with that line's
                                // amount. For example, 2 at 15000 gives "2x name" and 30.000 đ.
                                BluetoothPrinter.printReceipt(
                                    context, printer, store, sale.sale.id,
                                    sale.items.map { "${it.quantity}x ${it.productName}" to (it.unitPrice * it.quantity).money() },
                                    sale.sale.total.money(), paid, sale.sale.createdAt, isReprint = false
                                )
                            }.onFailure { withContext(Dispatchers.Main) { onNotice("Lỗi in: ${it.message}") } }
                        }
                    }
                }, { showCheckout.value = false }, method, store, customerName, customerPhone, debtNote)
            }
        }
    }
}

/** The reports tab: the sales, newest first; tapping one reprints its receipt. */
@Composable
private fun ReportsScreen(model: PosViewModel, onNotice: (String) -> Unit) {
    // Context and scope are taken here so a tapped card can start a print job that outlives the
    // click handler.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Collecting the Flow keeps the list and the summary up to date as sales are added or the
    // table is cleared.
    val sales = model.sales.collectAsState().value
    LazyColumn(Modifier.padding(horizontal = 16.dp)) {
        item {
            Text("Báo cáo", Modifier.padding(vertical = 8.dp), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            // Revenue is the sum of every listed sale's total. For example, sales of 50000 and
            // 120000 show "2 đơn · Doanh thu 170.000 đ".
            Text("${sales.size} đơn · Doanh thu ${money(sales.sumOf { it.sale.total })}")
        }
        // With no sales, the empty message appears under the zero summary.
        if (sales.isEmpty()) item { EmptyState("Chưa có đơn hàng", "Các đơn đã bán sẽ hiện ở đây.") }
        // Rows are keyed by sale id, so they keep their identity when new sales appear at the top.
        // A tap without a chosen printer only posts a notice. Otherwise the reprint runs on IO
        // through ReceiptPrintTask.
        items(sales, key = { it.sale.id }) { sale ->
            Card(onClick = {
                val printer = model.printerAddress
                if (printer == null) onNotice("Chưa chọn máy in Bluetooth")
                else scope.launch(Dispatchers.IO, block = ReceiptPrintTask(context, sale, printer, onNotice))
            }, modifier = Modifier.padding(vertical = 4.dp)) { SaleCardContent(sale) }
        }
    }
}
