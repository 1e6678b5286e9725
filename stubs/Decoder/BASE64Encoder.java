// Stand-in for the loose Decoder.BASE64Encoder jar (not on Maven): Base64 with the sun.misc layout,
// a line break after every 76 characters (57 input bytes), done by java.util.Base64.
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

    private static final int BYTES_PER_LINE = 57;

    public String encode(byte[] data) {
        String encoded = new String(Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII))
                .encode(data), StandardCharsets.US_ASCII);
        // A last line that is full also ends with a break.
        if (data.length > 0 && data.length % BYTES_PER_LINE == 0) {
            encoded += "\n";
        }
        return encoded;
    }
}
