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
            return VideoSize(read(18)!!, read(19)!!, read(24) ?: 0)
        } finally {
            retriever.release()
        }
    }
}
