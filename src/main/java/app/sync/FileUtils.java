package app.sync;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads the contents of a file into a byte array.
     * The file is always closed.
     *
     * @param file  the file to read in, not null
     * @return the file contents, never null
     * @throws IOException in case of an I/O error
     */
    public static byte[] readFileBytes(File file) throws IOException {
        long longLen = file.length();
        // Arrays are indexed by int, so a longer file cannot fit in one.
        if (longLen > Integer.MAX_VALUE) {
            throw new IOException("File is too large!");
        }
        int len = (int)longLen;
        byte[] bytes = new byte[len];

        int off = 0;
        InputStream input = new FileInputStream(file);

        try {
            int read = 0;

            // read may return fewer bytes than requested, so loop until the buffer is full or the
            // stream ends.
            while (off < len && (read = input.read(bytes, off, len - off)) >= 0) {
                off += read;
            }

        } finally {
            input.close();
        }

        // End of stream came before len bytes, e.g. the file shrank after its length was taken.
        if (off < len) {
            throw new IOException("Could not completely read file " + file.getName());
        }

        return bytes;
    }
}
