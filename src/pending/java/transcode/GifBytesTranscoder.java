/*
 * Turns a GIF drawable resource into a byte-array resource by copying out the ByteBuffer the
 * drawable holds through ByteBufferUtil.toBytes, without re-encoding anything.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bytes.BytesResource;

import engine.Resource;

import gif.GifDrawable;

import java.nio.ByteBuffer;

import load.Options;

import util.ByteBufferUtil;

public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    public GifBytesTranscoder() {
    }

    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
