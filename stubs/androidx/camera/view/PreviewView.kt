/*
 * Stand-in for CameraX's PreviewView (see stubs/androidx/camera/core/CameraX.kt): shows the frame
 * that the bound Preview receives.
 */
package androidx.camera.view

import android.content.Context
import android.widget.ImageView
import androidx.camera.core.Preview

class PreviewView(context: Context) : ImageView(context) {
    /**
     * Frames arrive as bitmaps shown in an ImageView, unlike CameraX, which renders into a
     * surface.
     */
    val surfaceProvider = Preview.SurfaceProvider { setImageBitmap(it) }
}
