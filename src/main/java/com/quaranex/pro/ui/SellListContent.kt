package com.quaranex.pro.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.quaranex.pro.data.ProductEntity

// Builds the sell tab's list from the captured screen state and callbacks.
class SellListContent(
  val items: List<ProductEntity>,
  val itemsState: State<List<ProductEntity>>,
  val selectedIndex: MutableIntState,
  val context: Context,
  val showDialog: MutableState<Boolean>,
  val showScanner: MutableState<Boolean>,
  val onScan: () -> Unit,
  val cameraLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
  val showCart: MutableState<Boolean>,
  val onBack: () -> Unit,
  val onCheckout: () -> Unit,
  val onClear: () -> Unit,
  val onAddItem: () -> Unit,
  val detailState: MutableState<Pair<String, String>?>,
  val pickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult?>,
  val model: PosViewModel,
  val onFound: (ProductEntity?) -> Unit,
  val onDismissAll: () -> Unit,
) : (LazyListScope) -> Unit {
  /**
   * Acts as the content lambda of a lazy list: the scope the list passes in is forwarded to
   * sellListItems along with every captured value.
   */
  override fun invoke(scope: LazyListScope) {
    // Arguments go by position, so reordering the constructor parameters means updating this call
    // too; the list scope stays last.
    sellListItems(items, itemsState, selectedIndex, context, showDialog, showScanner, onScan, cameraLauncher, showCart, onBack, onCheckout, onClear, onAddItem, detailState, pickerLauncher, model, onFound, onDismissAll, scope)
  }
}
