/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves: the camera is a device.
 * Only the members BarcodeScannerDialogContent calls. A frame is a Bitmap; ProcessCameraProvider
 * streams the picture file named by the system property "localpos.camera.image" while use cases
 * are bound, and no frame when no file is named.
 */
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor

class CameraSelector private constructor() {
    companion object {
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

class Preview private constructor() {
    /** Receives the frames that the preview shows. */
    fun interface SurfaceProvider {
        fun onFrame(frame: Bitmap)
    }

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider) {
        surfaceProvider = provider
    }

    class Builder {
        fun build() = Preview()
    }
}

class ImageInfo(val rotationDegrees: Int)

/** One frame handed to the analyzer; each frame is a fresh Bitmap, so closing frees nothing. */
class ImageProxy(val image: Bitmap?) {
    /**
     * Rotation is always 0 here, whereas CameraX reports the frame's actual rotation.
     */
    val imageInfo = ImageInfo(0)

    fun close() {}
}

class ImageAnalysis private constructor() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var analyzer: Analyzer? = null
    private var executor: Executor? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    /** Hands a frame to the analyzer on its executor. */
    fun deliver(frame: Bitmap) {
        val target = analyzer ?: return
        executor?.execute { target.analyze(ImageProxy(frame)) }
    }

    class Builder {
        /**
         * The strategy is ignored and every frame is delivered, whereas CameraX drops or holds
         * frames according to it.
         */
        fun setBackpressureStrategy(strategy: Int) = this

        fun build() = ImageAnalysis()
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
