package app.ads;

/**
 * Base storage
 *
 */
public abstract class BaseStore {
}
