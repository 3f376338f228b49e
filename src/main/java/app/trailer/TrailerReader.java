/*
 * Reads a UTF-8 string stored at the end of a file, laid out as data bytes, then a 2-byte
 * little-endian length, then the 8-byte magic. readTrailerString checks the footer with
 * matchesMagic, reads the length with readShortLE, then seeks back and reads the data. It returns
 * "" for a wrong magic or a non-positive length, and null if any exception occurs.
 */
package app.trailer;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TrailerReader {
    public static boolean matchesMagic(byte[] magic) {
        if (magic.length != TrailerReader.magic.length) return false;

        for (int i = 0;i < TrailerReader.magic.length; i++)
            if (magic[i] != TrailerReader.magic[i]) return false;

        return true;
    }

    public static short readShortLE(DataInput dataInput) throws IOException {
        byte[] data = new byte[2];
        dataInput.readFully(data);

        // Little-endian order means bytes {0x14, 0x00} give 20.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return byteBuffer.getShort(0);
    }

    public static final byte[] magic = {0x6c, 0x74, 0x6c, 0x6f, 0x76, 0x65, 0x7a, 0x68};

    public static String readTrailerString(File file) {
        RandomAccessFile raf = null;
        String value = null;
        try {
            raf = new RandomAccessFile(file, "r");

            // Offsets are computed backward from the file length. For a 100-byte file, the magic
            // is at 92–99, the length is at 90–91, and a length of 20 puts the data at 70–89.
            long pos = raf.length();
            // Check for magic footer
            byte[] testMagic = new byte[magic.length];
            pos -= magic.length;
            raf.seek(pos);
            raf.readFully(testMagic);
            if (!matchesMagic(testMagic))
                return "";

            // Read the size of the trailer
            pos -= 2;
            raf.seek(pos);
            // Because the length is a signed short, the trailer can be at most 32767 bytes.
            short trialerLength = readShortLE(raf);

            // Reject an empty or negative trailer size
            if (trialerLength <= 0)
                return "";

            // A length larger than the bytes before it makes this seek negative. The seek then
            // throws, and the method returns null.
            raf.seek(pos - trialerLength);

            // Read the trailer data
            byte[] temp = new byte[trialerLength];
            raf.readFully(temp);
            value = new String(temp, "UTF-8");
            return value;
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, when value is still null.
        return value;
    }
}
