/*
 * Replacement for ML Kit's InputImage, which no registry here serves: only the member that
 * BarcodeScannerDialogContent calls. It holds the camera stand-in's frame (a Bitmap).
 */
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap) {
    companion object {
        /**
         * rotationDegrees is ignored, unlike ML Kit, which uses it to orient the image.
         */
        fun fromMediaImage(image: Bitmap, rotationDegrees: Int) = InputImage(image)
    }
}
