package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class bi {
    private bi() {
    }

    /** Copies all bytes of input to output. */
    public static void t(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) >= 0) {
            output.write(buffer, 0, read);
        }
    }
}
