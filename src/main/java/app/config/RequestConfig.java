/*
 * Holds the settings for one request: url, token, cache key, a size and its cap, a force flag, a
 * version and three timeouts. The isValid method needs a non-empty url, token and cache key.
 * Calling getCacheKey stores a key derived from the url, so isValid can set cacheKey as a side
 * effect. The isWithinLimit method compares size with maxSize unless forced is set.
 */
package app.config;

import android.text.TextUtils;
import app.util.CacheKeyUtil;

public class RequestConfig {

    public String url;
    public String cacheKey;
    public String token = null;
    public long size = 0;
    /**
     * Evaluates to 307200, and a size exactly equal to it still passes isWithinLimit.
     */
    public long maxSize = (1024*5)*60;
    public boolean forced = false;
    public int version = 0;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int writeTimeout = 10000;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isValid(){
        // Short-circuiting means getCacheKey, and so the key derivation, runs only once url and
        // token are both non-empty.
        return (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.token) && !TextUtils.isEmpty(this.getCacheKey()));
    }

    public String getUrl() {
        return url;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    // Derives the cache key from the url when none was set
    public String getCacheKey() {
       // Once derived, the key is kept even if setUrl later changes the url, unless cacheKey is
       // reset to null or empty.
       if(TextUtils.isEmpty(this.cacheKey)) {
           this.cacheKey = CacheKeyUtil.fromUrl(this.url);
       }

        return this.cacheKey;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public int getVersion() {
        return version;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isWithinLimit(){
        // Forced requests skip the size check, so they pass even when size is above maxSize.
        if(this.forced)
            return true;

        if(this.size > this.maxSize)
            return false;

        return true;
    }


}
