package app.requests;

/**
 * Root of the typed Graph request classes: T is the entity a request is about, R what it
 * answers with. It holds no state of its own.
 */
public abstract class BaseRequest<T, R> {
}
