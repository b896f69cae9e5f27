// Stand-in for SVGAPlayer's SVGAVideoEntity: a parsed animation's size, frame rate, frame count and (for zip files) its first image; the sprite renderer is not rebuilt.
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream

class SVGAVideoEntity internal constructor(
    val width: Double,
    val height: Double,
    val fps: Int,
    val frames: Int,
    internal val image: Bitmap?
) {
    companion object {
        /** A zip (format 1.x) gives its movie.spec values and first image; other data keeps 20 fps and 40 frames. */
        internal fun parse(bytes: ByteArray): SVGAVideoEntity {
            var width = 0.0
            var height = 0.0
            var fps = 20
            var frames = 40
            var image: Bitmap? = null
            if (bytes.size > 4 && bytes[0] == 'P'.code.toByte() && bytes[1] == 'K'.code.toByte()) {
                ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
                    var entry = zip.nextEntry
                    while (entry != null) {
                        val data = zip.readBytes()
                        if (entry.name == "movie.spec") {
                            val movie = JSONObject(String(data, Charsets.UTF_8)).optJSONObject("movie")
                            movie?.optJSONObject("viewBox")?.let {
                                width = it.optDouble("width", 0.0)
                                height = it.optDouble("height", 0.0)
                            }
                            fps = movie?.optInt("fps", fps) ?: fps
                            frames = movie?.optInt("frames", frames) ?: frames
                        } else if (image == null && entry.name.endsWith(".png")) {
                            image = BitmapFactory.decodeByteArray(data, 0, data.size)
                        }
                        entry = zip.nextEntry
                    }
                }
            }
            return SVGAVideoEntity(width, height, if (fps > 0) fps else 20, if (frames > 0) frames else 1, image)
        }
    }
}
