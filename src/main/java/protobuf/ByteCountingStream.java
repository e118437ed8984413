package protobuf;

import java.io.OutputStream;

/**
 * An {@link java.io.OutputStream} that discards everything written to it and only counts the bytes.
 */
public final class ByteCountingStream extends OutputStream {
  public long byteCount = 0;

  public ByteCountingStream() {
  }

  @Override public void write(int i) {
    this.byteCount += 1;
  }

  @Override public void write(byte[] b) {
    this.byteCount += b.length;
  }

  @Override
  public void write(byte[] b, int off, int len) {
    // Same bounds rule as OutputStream.write; the off + len < 0 test catches int overflow when
    // both values are large.
    if (off < 0 || off > b.length || len < 0 ||
            off + len > b.length || off + len < 0) {
      throw new IndexOutOfBoundsException();
    }
    this.byteCount += len;
  }
}
