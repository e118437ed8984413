/*
 * Holds one message's property values as plain public fields for the wire layer to fill and read;
 * nothing here encodes or checks them.
 */
package properties;

import java.util.Date;
import java.util.Map;

import amqp.wire.ContentHeader;

/**
 * The basic-class content header: the fourteen message properties, each absent when null.
 */
public class MessageProperties extends ContentHeader {
    public String contentType;
    public String contentEncoding;
    public Map<String, Object> headers;
    /**
     * Boxed rather than int, so null can mark the property as absent instead of zero.
     */
    public Integer deliveryMode;
    public Integer priority;
    public String correlationId;
    public String replyTo;
    public String expiration;
    public String messageId;
    public Date timestamp;
    public String type;
    public String userId;
    public String appId;
    public String clusterId;
}
