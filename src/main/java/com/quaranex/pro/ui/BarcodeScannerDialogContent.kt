package com.quaranex.pro.ui

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

/**
 * Owns the scanner dialog's layout; onCode gets the raw value of the first barcode decoded.
 */
internal class BarcodeScannerDialogContent(
  private val onCode: (String) -> Unit,
  private val owner: LifecycleOwner,
  private val onDismiss: () -> Unit,
) {
  // Header with a close button, then a camera preview that reports the first decoded barcode once.
  @Composable
  fun ColumnScope.Content() {
    // Each frame must be closed, including skipped ones and failed scans, or ImageAnalysis stops
    // delivering frames. With KEEP_ONLY_LATEST, a frame stays open until its scan completes, so
    // stale frames are dropped meanwhile. Once handled is set, later frames are closed unread, so
    // onCode fires once per preview view. unbindAll clears earlier use cases before binding
    // preview and analysis to the back camera. Releasing the preview view closes the scanner and
    // unbinds the use cases. All of this runs on the main executor.
    Column { Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(12.dp)) { Text(modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, text = "Quét mã vạch / QR"); IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = null) } }; val scanner = remember { BarcodeScanning.getClient() } ; val factory = remember(onCode, owner) { { ctx: Context -> PreviewView(ctx).also { view -> val future = ProcessCameraProvider.getInstance(ctx) ; future.addListener({ val provider = future.get() ; val preview = Preview.Builder().build().also { preview -> preview.setSurfaceProvider(view.surfaceProvider) } ; var handled = false ; val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build().also { analysis -> analysis.setAnalyzer(ContextCompat.getMainExecutor(ctx), { imageProxy -> val mediaImage = imageProxy.image ; if (mediaImage == null || handled) { imageProxy.close() } else { val input = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees) ; scanner.process(input).addOnSuccessListener({ list -> val code = list.firstOrNull()?.rawValue ; if (code != null) { handled = true ; onCode(code) } }).addOnCompleteListener { imageProxy.close() } } }) } ; provider.unbindAll() ; provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis) }, ContextCompat.getMainExecutor(ctx)) } } } ; AndroidView(modifier = Modifier.fillMaxSize(), factory = factory, onRelease = { view -> scanner.close() ; val future = ProcessCameraProvider.getInstance(view.context) ; future.addListener({ future.get().unbindAll() }, ContextCompat.getMainExecutor(view.context)) }) }
  }
}
