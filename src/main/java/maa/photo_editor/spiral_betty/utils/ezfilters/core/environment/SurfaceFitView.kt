/*
 * OpenGL ES view that is its own renderer: the UI thread sets frame, and on each draw the GL
 * thread uploads it as a texture if it is a new bitmap, then draws it centred.
 */
package maa.photo_editor.spiral_betty.utils.ezfilters.core.environment

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.util.AttributeSet

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import javax.microedition.khronos.opengles.GL11
import javax.microedition.khronos.opengles.GL11Ext

/** Shows the last frame handed to it, fitted into the view with its aspect ratio kept. */
class SurfaceFitView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs), GLSurfaceView.Renderer {
    /**
     * Volatile because it is written on the UI thread and read on the GL thread.
     */
    @Volatile var frame: Bitmap? = null
    private var uploaded: Bitmap? = null

    init {
        // setRenderMode throws unless a renderer is set first
        setRenderer(this)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        // A new surface brings a fresh GL context without the texture, so clearing this forces the
        // next draw to upload again.
        uploaded = null
        // Without mipmaps the default minifying filter leaves the texture incomplete; linear
        // filtering avoids that.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR.toFloat())
        gl.glEnable(GL10.GL_TEXTURE_2D)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {}

    override fun onDrawFrame(gl: GL10) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT)
        val bitmap = frame ?: return
        if (bitmap !== uploaded) GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0)
        uploaded = bitmap
        // Rows run down the bitmap and up the window
        (gl as GL11).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, intArrayOf(0, bitmap.height, bitmap.width, -bitmap.height), 0)

        // Example: a 1080 x 1920 view and a 30 x 40 frame give scale 36, so a 1080 x 1440 picture
        // with 240 pixels of cleared space above and below.
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val fitWidth = (bitmap.width * scale).toInt()
        val fitHeight = (bitmap.height * scale).toInt()
        (gl as GL11Ext).glDrawTexiOES((width - fitWidth) / 2, (height - fitHeight) / 2, 0, fitWidth, fitHeight)
    }
}
