/*
 * Takes one RequestConfig through its setters and prints isValid, cacheKey or isWithinLimit after
 * each step: a URL alone, then a token as well, then a second URL to compare the key, then sizes
 * of maxSize and maxSize + 1, and last forced set while the size is still maxSize + 1.
 */
package app.examples

import app.config.RequestConfig
import org.junit.Test

/** A request config's validity, cache key and size limit. */
class RequestConfigExample {
    @Test
    fun run() {
        val config = RequestConfig()
        config.setUrl("https://example.org/data.json")
        println("without a token: valid ${config.isValid}")
        config.setToken("token")
        println("with url and token: valid ${config.isValid}, cache key ${config.cacheKey}")
        config.setUrl("https://example.org/other.json")
        println("after setUrl the cache key stays ${config.cacheKey}")
        for (size in listOf(config.maxSize, config.maxSize + 1)) {
            config.setSize(size)
            println("size $size of ${config.maxSize}: within limit ${config.isWithinLimit}")
        }
        config.setForced(true)
        println("forced: within limit ${config.isWithinLimit}")
    }
}
