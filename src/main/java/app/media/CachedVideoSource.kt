/*
 * Builds a Media3 data source factory that serves video bytes from a disk cache shared by every
 * instance, fetching misses upstream and writing them into that cache.
 */
package app.media

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

internal class CachedVideoSource(private val context: Context, private val userAgent: String) {

    companion object {
        /**
         * Together with the lock below this forms double-checked locking, so one SimpleCache is
         * built per process; SimpleCache does not allow two instances on one directory.
         */
        @Volatile
        private var cache: SimpleCache? = null

        fun getCache(context: Context): SimpleCache {
            return cache ?: synchronized(this) {
                cache?.let { return it }
                // 25 * 1024 * 1024 * 8 = 209,715,200 bytes, the limit the least-recently-used
                // evictor enforces.
                val cacheSize = 25 * 1024 * 1024 * 8
                val cacheDir = File(context.cacheDir, "stryly_videos")
                val evictor = LeastRecentlyUsedCacheEvictor(cacheSize.toLong())
                val db = StandaloneDatabaseProvider(context)
                SimpleCache(cacheDir, evictor, db).apply {
                    cache = this
                }
            }
        }
    }

    /**
     * Built on first access. Cached spans are read from files, and the rest is read upstream
     * through DefaultDataSource using the given user agent for HTTP.
     */
    val dataSourceFactory by lazy {
        val cache = getCache(context)
        val cacheSink = CacheDataSink.Factory().setCache(cache)

        val defaultSourceFactory = DefaultHttpDataSource.Factory().apply { setUserAgent(userAgent) }
        val defaultDataSourceFactory = DefaultDataSource.Factory(context, defaultSourceFactory)

        // On a cache read error the source bypasses the cache and reads from upstream instead of
        // failing.
        val cacheFlags = CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR

        CacheDataSource.Factory()
            .setCache(cache)
            .setCacheWriteDataSinkFactory(cacheSink)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setUpstreamDataSourceFactory(defaultDataSourceFactory)
            .setFlags(cacheFlags)
    }

}
