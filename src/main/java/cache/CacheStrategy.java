/*
 * Five fixed caching policies, each an anonymous subclass built in the static block. Two flags say
 * whether data and whether resources are cacheable. canCacheFrom accepts or rejects a data origin.
 * canUseCacheFor weighs an alternate-key flag, an origin and an encode type. The constants differ
 * only in how they answer these four questions.
 */
package cache;

public abstract class CacheStrategy
{

    public static final CacheStrategy ALL;
    public static final CacheStrategy NONE;
    public static final CacheStrategy DATA;
    public static final CacheStrategy RESOURCE;
    public static final CacheStrategy AUTOMATIC;

    public CacheStrategy()
    {
    }

    public abstract boolean isDataCacheable();

    public abstract boolean isResourceCacheable();

    public abstract boolean canCacheFrom(load.DataOrigin dataSource);

    public abstract boolean canUseCacheFor(boolean isFromAlternateCacheKey, load.DataOrigin dataSource, load.EncodeType encodeStrategy);

    static 
    {
        // Every answer is false.
        NONE = new CacheStrategy() {
            public boolean isDataCacheable()
            {
                return false;
            }
            public boolean isResourceCacheable()
            {
                return false;
            }
            public boolean canCacheFrom(load.DataOrigin dataSource)
            {
                return false;
            }
            public boolean canUseCacheFor(boolean isFromAlternateCacheKey, load.DataOrigin dataSource, load.EncodeType encodeStrategy)
            {
                return false;
            }
        }
;

        // Both kinds are cacheable, but canCacheFrom accepts only REMOTE; canUseCacheFor is true
        // for every origin except RESOURCE_DISK_CACHE and MEMORY_CACHE.
        ALL = new CacheStrategy() {
            public boolean isDataCacheable()
            {
                return true;
            }

            public boolean isResourceCacheable()
            {
                return true;
            }

            public boolean canCacheFrom(load.DataOrigin dataSource)
            {
                return dataSource == load.DataOrigin.REMOTE;
            }

            public boolean canUseCacheFor(boolean isFromAlternateCacheKey, load.DataOrigin dataSource, load.EncodeType encodeStrategy)
            {
                return dataSource != load.DataOrigin.RESOURCE_DISK_CACHE && dataSource != load.DataOrigin.MEMORY_CACHE;
            }

        }
;
        // Data only; canCacheFrom accepts any origin but DATA_DISK_CACHE and MEMORY_CACHE, and
        // canUseCacheFor is always false.
        DATA = new CacheStrategy() {

            public boolean isDataCacheable()
            {
                return true;
            }

            public boolean isResourceCacheable()
            {
                return false;
            }

            public boolean canCacheFrom(load.DataOrigin dataSource)
            {
                return dataSource != load.DataOrigin.DATA_DISK_CACHE && dataSource != load.DataOrigin.MEMORY_CACHE;
            }

            public boolean canUseCacheFor(boolean isFromAlternateCacheKey, load.DataOrigin dataSource, load.EncodeType encodeStrategy)
            {
                return false;
            }

        }
;
        // Resources only; canCacheFrom is always false, while canUseCacheFor matches ALL.
        RESOURCE = new CacheStrategy() {

            public boolean isDataCacheable()
            {
                return false;
            }

            public boolean isResourceCacheable()
            {
                return true;
            }

            public boolean canCacheFrom(load.DataOrigin dataSource)
            {
                return false;
            }

            public boolean canUseCacheFor(boolean isFromAlternateCacheKey, load.DataOrigin dataSource, load.EncodeType encodeStrategy)
            {
                return dataSource != load.DataOrigin.RESOURCE_DISK_CACHE && dataSource != load.DataOrigin.MEMORY_CACHE;
            }

        }
;

        // Same flags and canCacheFrom as ALL; only canUseCacheFor is narrower.
        AUTOMATIC = new CacheStrategy() {

            public boolean isDataCacheable()
            {
                return true;
            }

            public boolean isResourceCacheable()
            {
                return true;
            }

            public boolean canCacheFrom(load.DataOrigin dataSource)
            {
                return dataSource == load.DataOrigin.REMOTE;
            }

            public boolean canUseCacheFor(boolean isFromAlternateCacheKey, load.DataOrigin dataSource, load.EncodeType encodeStrategy)
            {
                // && binds tighter than ||, so the result is true only for TRANSFORMED when the
                // origin is LOCAL, or DATA_DISK_CACHE with the alternate-key flag; e.g.
                // DATA_DISK_CACHE without that flag gives false.
                return (isFromAlternateCacheKey && dataSource == load.DataOrigin.DATA_DISK_CACHE || dataSource == load.DataOrigin.LOCAL) && encodeStrategy == load.EncodeType.TRANSFORMED;
            }

        }
;
    }
}
