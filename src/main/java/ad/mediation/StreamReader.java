/*
 * Both methods read the stream to its end and close it, even when reading fails, so callers must
 * not reuse the stream.
 */
package ad.mediation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads whole streams.
 */
public class StreamReader {

    public static byte[] readBytes(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 only at the end of the stream; a short read just writes fewer bytes
            // to the buffer.
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            is.close();
        }
    }

    public static String readString(InputStream is) throws IOException {
        return new String(readBytes(is), StandardCharsets.UTF_8);
    }
}
