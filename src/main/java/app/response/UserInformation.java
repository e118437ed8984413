package app.response;

import com.google.gson.annotations.SerializedName;

import app.model.PhoneNumber;

import java.io.Serializable;

import lines.PhoneLine;

/**
 * Answer of the logins, the token refresh and the device selection: who the user is, the tokens,
 * the devices and numbers the user can work from and the event (AMQP) connection details. Kept as
 * JSON in the preferences and passed between screens as an extra.
 */
public class UserInformation implements Serializable {
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("refreshToken")
    private String refreshToken;
    @SerializedName("sessionToken")
    private String sessionToken;
    @SerializedName("requiresOtp")
    private boolean requiresOtp;
    @SerializedName("userId")
    private long userId;
    @SerializedName("employeeId")
    private long employeeId;
    @SerializedName("contactId")
    private long contactId;
    @SerializedName("name")
    private String name;
    @SerializedName("initials")
    private String initial;
    @SerializedName("isQueueAdmin")
    private boolean queueAdmin;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("devices")
    private Device[] devices;
    @SerializedName("phoneNumbers")
    private PhoneNumber[] phoneNumbers;
    @SerializedName("phoneLines")
    private PhoneLine[] phoneLines;
    @SerializedName("eventHost")
    private String eventHost;
    @SerializedName("eventPort")
    private int eventPort;
    @SerializedName("eventVHost")
    private String eventVHost;
    @SerializedName("eventUser")
    private String eventUser;
    @SerializedName("eventPassword")
    private String eventPassword;
    @SerializedName("eventExchange")
    private String eventExchange;
    @SerializedName("eventQueue")
    private String eventQueue;
    @SerializedName("eventRoutingKey")
    private String eventRoutingKey;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The access token, under the name the device selection reads it by.
     */
    public String getToken() {
        return getAccessToken();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * True when the password was right but a one-time password must be given before the tokens
     * are of use.
     */
    public boolean requiresOtp() {
        return requiresOtp;
    }

    public long getUserId() {
        return userId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public long getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getInitial() {
        return initial;
    }

    public boolean isQueueAdmin() {
        return queueAdmin;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Never null: a user information without devices (e.g. an empty one) has none.
     */
    public Device[] getDevices() {
        return devices != null ? devices : new Device[0];
    }

    /**
     * Never null, like getDevices.
     */
    public PhoneNumber[] getPhoneNumbers() {
        return phoneNumbers != null ? phoneNumbers : new PhoneNumber[0];
    }

    public PhoneLine[] getPhoneLines() {
        return phoneLines;
    }

    /**
     * True when the login answer named a broker, a user and a password to receive events with.
     */
    public boolean hasAmqpDetails() {
        return eventHost != null && eventUser != null && eventPassword != null;
    }

    public String getEventHost() {
        return eventHost;
    }

    /**
     * The broker port; 0 when the answer named none (the caller then takes the protocol's default).
     */
    public int getEventPort() {
        return eventPort;
    }

    public String getEventVHost() {
        return eventVHost;
    }

    public String getEventUser() {
        return eventUser;
    }

    public String getEventPassword() {
        return eventPassword;
    }

    public String getEventExchange() {
        return eventExchange;
    }

    public String getEventQueue() {
        return eventQueue;
    }

    public String getEventRoutingKey() {
        return eventRoutingKey;
    }

    /**
     * A device (phone number) the user can work from.
     */
    public static class Device implements Serializable {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }
    }
}
