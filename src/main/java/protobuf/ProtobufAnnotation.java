package protobuf;

import com.google.firebase.encoders.proto.Protobuf;

import java.lang.annotation.Annotation;

/**
 * A @Protobuf value made at run time, for fields that no annotated source declares (such as the
 * key and value of a map entry).
 */
public final class ProtobufAnnotation implements Protobuf {
  public final int tag;
  public final Protobuf.IntEncoding intEncoding;

  public ProtobufAnnotation(int tag, Protobuf.IntEncoding intEncoding) {
    this.tag = tag;
    this.intEncoding = intEncoding;
  }

  @Override
  public int tag() {
    return tag;
  }

  @Override
  public Protobuf.IntEncoding intEncoding() {
    return intEncoding;
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return Protobuf.class;
  }

  // Same rules as a compiled annotation: equal to any @Protobuf with the same members.
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Protobuf)) {
      return false;
    }
    Protobuf that = (Protobuf) o;
    return tag == that.tag() && intEncoding.equals(that.intEncoding());
  }

  @Override
  public int hashCode() {
    return ((127 * "tag".hashCode()) ^ tag) + ((127 * "intEncoding".hashCode()) ^ intEncoding.hashCode());
  }

  @Override
  public String toString() {
    return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + ", intEncoding=" + intEncoding + ")";
  }
}
