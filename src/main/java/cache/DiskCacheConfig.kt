package cache

import android.content.Context
import java.io.File

/**
 * Where Glide keeps its disk cache: the folder image_cache under the app's cache dir, set by init.
 */
object DiskCacheConfig {
    var cacheDir: File? = null
        private set

    fun init(context: Context) {
        cacheDir = File(context.cacheDir, "image_cache")
    }
}
