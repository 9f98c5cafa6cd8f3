package video

import android.content.Context
import android.media.MediaMetadataRetriever

object VideoInfoReader {
    class VideoSize(val width: Int, val height: Int, val rotation: Int)

    /**
     * Throws when the width or the height can't be read.
     */
    fun readVideoSize(context: Context, path: String): VideoSize {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            val read = { key: Int -> retriever.extractMetadata(key)?.toInt() }
            return VideoSize(
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!,
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!,
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: 0
            )
        } finally {
            retriever.release()
        }
    }
}
