/*
 * Converts a drawable resource to bytes by dispatching on its runtime class: bitmap drawables go
 * to the bitmap transcoder, GIF drawables to the GIF transcoder, and other drawables yield null.
 * The bitmap pool is used only to wrap a bitmap drawable's bitmap in a resource the bitmap
 * transcoder accepts.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bitmap.BitmapResource;

import engine.Resource;

import gif.GifDrawable;

import load.Options;

import pool.BitmapPool;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool, @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder, @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        if(drawable instanceof BitmapDrawable) {
            // The drawable's bitmap is rewrapped as a new BitmapResource tied to the pool, the
            // type the bitmap transcoder takes.
            Resource<Bitmap> bitmapResource = BitmapResource.obtain(((BitmapDrawable)drawable).getBitmap(), this.bitmapPool);
            return this.bitmapTranscoder.transcode(bitmapResource, options);
        } else if(drawable instanceof GifDrawable) {
            Resource<GifDrawable> gifDrawableResource = asGifResource(toTranscode);
            return this.gifTranscoder.transcode(gifDrawableResource, options);
        } else {
            return null;
        }
    }

    /**
     * Reinterprets the same resource through a wildcard cast; it is correct only because transcode
     * has already checked the drawable is a GifDrawable.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    private static Resource<GifDrawable> asGifResource(@NonNull Resource<Drawable> drawable) {
        return (Resource<GifDrawable>) (Resource<?>) drawable;
    }
}
