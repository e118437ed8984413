package app.eventbus;

import com.google.gson.Gson;

import app.model.Queue;

/**
 * The payloads the account store publishes to its observers when live events change the queues,
 * and the Gson instance the event bodies are read with.
 */
public class CallEvents {
    public static final Gson gson = new Gson();

    /** Whether a queue member's phone was registered in or unregistered from a queue. */
    public enum State {
        Registered,
        Unregistered
    }

    /**
     * One queue change. type says what changed: 2 the queue itself (name, waiting count, callers,
     * statistics), 3 an agent's call count, 4 an agent added, 5 an agent removed, 7 a member phone
     * registered, 8 a member phone unregistered. queues is the whole queue array, queueId the queue
     * that changed.
     */
    public static class CallEvent {
        public int type;
        public Long queueId;
        public Queue[] queues;

        /** The type, as the queue rows call it. */
        public int getKind() {
            return type;
        }

        /** Registered for type 7, Unregistered for type 8, null for the other types. */
        public State getState() {
            switch (type) {
                case 7:
                    return State.Registered;
                case 8:
                    return State.Unregistered;
                default:
                    return null;
            }
        }
    }
}
