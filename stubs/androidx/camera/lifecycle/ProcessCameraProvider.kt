/*
 * Stand-in for CameraX's ProcessCameraProvider (see stubs/androidx/camera/core/CameraX.kt): binding
 * use cases to a lifecycle plays the picture file named by the system property
 * "localpos.camera.image" to them as the camera's frame.
 */
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.BitmapFactory
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {

    fun unbindAll() {}

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, preview: Preview, analysis: ImageAnalysis) {
        val path = System.getProperty(IMAGE_PROPERTY) ?: return
        val frame = BitmapFactory.decodeFile(path) ?: return
        preview.surfaceProvider?.onFrame(frame)
        analysis.deliver(frame)
    }

    companion object {
        const val IMAGE_PROPERTY = "localpos.camera.image"

        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(ProcessCameraProvider()) }
    }
}
