package maa.photo_editor.spiral_betty.utils.ezfilters.core.environment

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.util.AttributeSet

import java.nio.ByteBuffer
import java.nio.ByteOrder

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Shows the last frame handed to it, fitted into the view with its aspect ratio kept.
 */
class SurfaceFitView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs), GLSurfaceView.Renderer {
    @Volatile var frame: Bitmap? = null
    private var uploaded: Bitmap? = null
    private var viewWidth = 0
    private var viewHeight = 0
    // A square over the viewport, then the corners of the texture on it
    private val corners = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer()
        .put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f, 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f))

    init {
        // setRenderMode throws unless a renderer is set first
        setRenderer(this)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 1)
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR.toFloat())
        gl.glEnable(GL10.GL_TEXTURE_2D)
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY)
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY)
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, corners.position(0))
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, corners.position(8))
        uploaded = null
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    override fun onDrawFrame(gl: GL10) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT)
        val bitmap = frame ?: return
        if (bitmap !== uploaded) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0)
            uploaded = bitmap
        }

        val scale = minOf(viewWidth.toFloat() / bitmap.width, viewHeight.toFloat() / bitmap.height)
        val width = (bitmap.width * scale).toInt()
        val height = (bitmap.height * scale).toInt()
        gl.glViewport((viewWidth - width) / 2, (viewHeight - height) / 2, width, height)
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4)
    }
}
