/*
 * Reads a whole asset file into one UTF-8 string.
 */
package burundi.com.radio.Utilities;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utility {

    /** The text of the asset file, or null when it can't be read. */
    public static String loadXMLFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1; a 10,000-byte file takes reads of 4096,
            // 4096 and 1808 bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decodes only once every byte is buffered, so a multi-byte character split across two
            // chunks stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
