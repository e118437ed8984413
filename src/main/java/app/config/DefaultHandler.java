package app.config;

/**
 * Each handler gets its own callback instance, created once in the constructor.
 */
public class DefaultHandler implements Handler2 {

    public final Callback callback;

    public DefaultHandler() {
        this.callback = new Callback() {
        };
    }

    public static interface Callback {
    }

}
