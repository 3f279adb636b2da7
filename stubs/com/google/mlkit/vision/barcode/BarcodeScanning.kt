/*
 * Replacement for ML Kit's barcode scanner, which no registry here serves: only the members that
 * BarcodeScannerDialogContent calls. It decodes the frame for real with ZXing and answers with a
 * real play-services Task, as ML Kit does; a frame with no barcode gives an empty list, and a closed
 * scanner fails each task.
 */
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

class Barcode(val rawValue: String?)

class BarcodeScanner internal constructor() : java.io.Closeable {
    private var closed = false

    override fun close() {
        closed = true
    }

    fun process(image: InputImage): Task<List<Barcode>> = if (closed) {
        Tasks.forException(IllegalStateException("This scanner is already closed"))
    } else try {
        val bitmap = image.bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true))
        // Only one barcode per frame is reported, whereas ML Kit lists every barcode it finds.
        Tasks.forResult(listOf(Barcode(result.text)))
    } catch (e: NotFoundException) {
        Tasks.forResult(emptyList())
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

object BarcodeScanning {
    fun getClient() = BarcodeScanner()
}
