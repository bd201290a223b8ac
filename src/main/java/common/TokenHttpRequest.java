package common;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A picture request that carries the login token in its address while Glide caches the picture
 * under the plain address, so a new token does not load it again.
 */
public class TokenHttpRequest extends GlideUrl {
    private final String plainUrl;

    public TokenHttpRequest(String plainUrl, String tokenUrl) {
        super(tokenUrl);
        this.plainUrl = plainUrl;
    }

    @Override
    public String getCacheKey() {
        return plainUrl;
    }
}
