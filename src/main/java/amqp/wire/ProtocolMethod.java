/*
 * Lets a frame subclass implement five abstract methods while the library calls its own Method
 * members. Each override below forwards exactly one library call to its abstract counterpart.
 */
package amqp.wire;

import java.io.IOException;

import com.rabbitmq.client.impl.Method;
import com.rabbitmq.client.impl.MethodArgumentWriter;

/**
 * A protocol method whose frames name their parts getProtocolMethodName, getClassId,
 * getMethodId, appendArgumentsTo and writeArgumentsTo(ArgumentWriter); the library's method
 * members answer through them.
 */
public abstract class ProtocolMethod extends Method {

    public abstract String getProtocolMethodName();

    public abstract int getClassId();

    public abstract int getMethodId();

    public abstract void appendArgumentsTo(StringBuilder stringBuilder);

    /**
     * This overloads the library's writeArgumentsTo by parameter type, so the library's version at
     * the end delegates here.
     */
    public abstract void writeArgumentsTo(ArgumentWriter writer) throws IOException;

    @Override
    public String protocolMethodName() {
        return getProtocolMethodName();
    }

    @Override
    public int protocolClassId() {
        return getClassId();
    }

    @Override
    public int protocolMethodId() {
        return getMethodId();
    }

    @Override
    public void appendArgumentDebugStringTo(StringBuilder stringBuilder) {
        appendArgumentsTo(stringBuilder);
    }

    @Override
    public void writeArgumentsTo(MethodArgumentWriter writer) throws IOException {
        // Each call wraps the library writer in a fresh ArgumentWriter, so subclasses never handle
        // MethodArgumentWriter directly.
        writeArgumentsTo(new ArgumentWriter(writer));
    }
}
