/*
 * Stand-in for CameraX's ProcessCameraProvider (see stubs/androidx/camera/core/CameraX.kt): one per
 * process. While use cases are bound, the camera streams the picture file named by the system
 * property "localpos.camera.image" to them, a frame every FRAME_MILLIS on the main thread, and
 * stops once they are unbound.
 */
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {

    private var bound: Pair<Preview, ImageAnalysis>? = null

    fun unbindAll() {
        bound = null
    }

    /**
     * The owner and selector are ignored and nothing is returned, unlike CameraX, which ties the
     * use cases to the owner's lifecycle and returns a Camera.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, preview: Preview, analysis: ImageAnalysis) {
        val useCases = preview to analysis
        bound = useCases
        stream(useCases)
    }

    private fun stream(useCases: Pair<Preview, ImageAnalysis>) {
        if (bound !== useCases) return
        System.getProperty(IMAGE_PROPERTY)?.let(BitmapFactory::decodeFile)?.let { frame ->
            useCases.first.surfaceProvider?.onFrame(frame)
            useCases.second.deliver(frame)
        }
        Handler(Looper.getMainLooper()).postDelayed({ stream(useCases) }, FRAME_MILLIS)
    }

    companion object {
        const val IMAGE_PROPERTY = "localpos.camera.image"
        private const val FRAME_MILLIS = 100L
        private val instance = ProcessCameraProvider()

        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(instance) }
    }
}
