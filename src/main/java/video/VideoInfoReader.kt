/*
 * Reads a video's stored width, height and rotation; a missing width or height throws at the !!,
 * and a missing rotation counts as 0.
 */
package video

import android.content.Context
import android.media.MediaMetadataRetriever

object VideoInfoReader {
    class VideoSize(val width: Int, val height: Int, val rotation: Int)

    /**
     * use releases the retriever even when reading throws.
     */
    fun readVideoSize(context: Context, path: String) = MediaMetadataRetriever().use {
        it.setDataSource(path)
        VideoSize(
            it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt(),
            it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt(),
            it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0
        )
    }
}
