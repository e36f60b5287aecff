/*
 * Plain JUnit tests that build RequestConfig objects with setters and read back validity, cache
 * key and size limit.
 */
package app.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A request config's validity, cache key and size limit. */
class RequestConfigTest {
    private fun config(url: String?, token: String?) = RequestConfig().apply { setUrl(url); setToken(token) }

    @Test
    fun validWithUrlAndTokenAndKeyedByTheUrlsMd5() {
        val config = config("https://example.org/a", "t")
        assertTrue(config.isValid)
        assertEquals("5c31bd96c1d04a739e26947869bb5527", config.cacheKey)
        config.setUrl("https://example.org/b")
        // The key stays that of the first URL after setUrl changes it.
        assertEquals("5c31bd96c1d04a739e26947869bb5527", config.cacheKey)
        assertFalse(config("https://example.org/a", null).isValid)
        // A missing URL or token makes the config invalid.
        assertFalse(config(null, "t").isValid)
    }

    @Test
    fun sizeLimitHoldsUpToMaxSizeUnlessForced() {
        val config = RequestConfig()
        config.setSize(config.maxSize)
        // maxSize itself is within the limit; maxSize + 1 is not, unless forced.
        assertTrue(config.isWithinLimit)
        config.setSize(config.maxSize + 1)
        assertFalse(config.isWithinLimit)
        config.setForced(true)
        assertTrue(config.isWithinLimit)
    }
}
