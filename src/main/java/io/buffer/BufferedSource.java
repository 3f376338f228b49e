/*
 * Declares a buffered byte source that is both an okio Source and an NIO ReadableByteChannel. It
 * exposes its Buffer, lets callers ask for a number of bytes up front (require or request), and
 * reads bytes, byte arrays, ByteStrings, shorts and ints in both big-endian and little-endian
 * ("Le") forms. It also reads charset and UTF-8 strings, searches for a byte, compares a range,
 * skips bytes, and gives an InputStream view.
 */
package io.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Source;

public interface BufferedSource 
extends Source, ReadableByteChannel {

    Buffer buffer();
    void require(long byteCount) throws IOException;
    boolean request(long byteCount) throws IOException;
    byte readByte() throws IOException;
    ByteString readByteString(long byteCount) throws IOException;
    byte[] readByteArray(long byteCount) throws IOException;
    byte[] readByteArray() throws IOException;
    void readFully(byte[] sink) throws IOException;
    long bufferedSize() throws IOException;
    boolean exhausted() throws IOException;

    long indexOf(byte b) throws IOException;
    boolean rangeEquals(long offset, ByteString bytes) throws IOException;

    short readShortLe() throws IOException;
    short readShort() throws IOException;
    String readString(Charset charset) throws IOException;
    String readUtf8(long byteCount) throws IOException;
    String readUtf8Line() throws IOException;
    int readIntLe() throws IOException;
    int readInt() throws IOException;

    InputStream inputStream();
    void skip(long byteCount) throws IOException;
}
