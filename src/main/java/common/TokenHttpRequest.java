package common;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An image request that carries the session token in its URL, while Glide caches it under the
 * URL without the token (a new session does not load the same picture again).
 */
public class TokenHttpRequest extends GlideUrl {
    private final String cacheKey;

    public TokenHttpRequest(String cacheKey, String url) {
        super(url);
        this.cacheKey = cacheKey;
    }

    @Override
    public String getCacheKey() {
        // a request for no address (createRequest(null)) is cached under the URL it carries
        return cacheKey == null ? super.getCacheKey() : cacheKey;
    }
}
