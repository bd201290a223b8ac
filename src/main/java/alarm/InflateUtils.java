/*
 * Turns zlib-compressed bytes back into UTF-8 text with java.util.zip.Inflater, from raw bytes or
 * from a Base64 string. inflateSkipHeader runs two rounds: the first inflated text is itself
 * Base64, which is decoded, trimmed and inflated again. Inflation errors are caught, printed and
 * reported as a null result.
 */
package alarm;

import android.text.TextUtils;

import common.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class InflateUtils {
    public static String inflate(byte[] in) {
        String line = null;

        Inflater inflater = new Inflater();
        try {
            inflater.reset();
            inflater.setInput(in);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(in.length);

            byte[] buf = new byte[40000];
            // Loops until the stream end; a zero-byte step that still needs input or a dictionary
            // means truncated data, and throwing here ends what would be an endless loop, the
            // catch turning it into null.
            while(!inflater.finished()) {
                int count = inflater.inflate(buf);
                if(count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                baos.write(buf, 0, count);
            }

            line = baos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            inflater.end();
        }

        return line;
    }

    public static String inflateBase64(String base64String) {
        String result = null;
        if(!TextUtils.isEmpty(base64String)) {
            byte[] bs = Base64Utils.decode(base64String);
            if(bs != null) {
                result = inflate(bs);
            }
        }

        return result;
    }

    public static String inflateSkipHeader(String base64String) {
        String result = null;
        if(!TextUtils.isEmpty(base64String)) {
            result = inflateBase64(base64String);
            if(TextUtils.isEmpty(result)) {
                return null;
            }

            byte[] bytes = Base64Utils.decode(result);
            if(bytes == null) {
                return null;
            }

            // drop the first two bytes and the last byte before inflating again
            int len = bytes.length - 3;
            // Fewer than four decoded bytes leave nothing to inflate, so null is returned; 10
            // bytes copy indices 2 to 8, seven bytes.
            if(len > 0) {
                byte[] fixBytes = new byte[len];
                int index = 0;

                for(int i = 2; i < bytes.length - 1; ++i) {
                    fixBytes[index] = bytes[i];
                    ++index;
                }

                result = inflate(fixBytes);
            } else {
                result = null;
            }
        }

        return result;
    }
}
