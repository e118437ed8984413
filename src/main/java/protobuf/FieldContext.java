package protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Context handed to a value encoder: whatever single value it adds is written by the owning
 * writer under the current field, with the current skipDefault rule.
 */
public final class FieldContext implements ValueEncoderContext {
  public final ProtobufWriter writer;
  public boolean hasValue = false;
  public boolean skipDefault = false;
  public FieldDescriptor field;

  public FieldContext(ProtobufWriter writer) {
    this.writer = writer;
  }

  // A value encoder writes one value per field; a second add is an error.
  private void checkNotUsed() {
    if (hasValue) {
      throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
    hasValue = true;
  }

  @Override
  public ValueEncoderContext add(String value) throws IOException {
    checkNotUsed();
    writer.encodeField(field, value, skipDefault);
    return this;
  }

  @Override
  public ValueEncoderContext add(float value) throws IOException {
    checkNotUsed();
    writer.encodeField(field, value, skipDefault);
    return this;
  }

  @Override
  public ValueEncoderContext add(double value) throws IOException {
    checkNotUsed();
    writer.encodeField(field, value, skipDefault);
    return this;
  }

  @Override
  public ValueEncoderContext add(int value) throws IOException {
    checkNotUsed();
    writer.encodeInt(field, value, skipDefault);
    return this;
  }

  @Override
  public ValueEncoderContext add(long value) throws IOException {
    checkNotUsed();
    writer.encodeLong(field, value, skipDefault);
    return this;
  }

  @Override
  public ValueEncoderContext add(boolean value) throws IOException {
    checkNotUsed();
    writer.encodeInt(field, value ? 1 : 0, skipDefault);
    return this;
  }

  @Override
  public ValueEncoderContext add(byte[] value) throws IOException {
    checkNotUsed();
    writer.encodeField(field, value, skipDefault);
    return this;
  }
}
