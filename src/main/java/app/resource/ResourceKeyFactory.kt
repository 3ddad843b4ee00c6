/*
 * Builds cache keys only for android.resource URIs by joining the URI with the formatted current
 * configuration, so one resource gets a separate key per configuration; other schemes get null.
 */
package app.resource

import cachecore.ResourceUri
import request.ContextProvider
import util.ConfigurationFormatter

class ResourceKeyFactory : CacheKeyFactory<ResourceUri> {

    override fun buildKey(uri: ResourceUri, contextProvider: ContextProvider): String? {
        return if (uri.scheme == "android.resource") {
            // uri + configuration
            "$uri:${ConfigurationFormatter.format(contextProvider.context.resources.configuration)}"
        } else null
    }
}
