package core.callback;

/**
 * Marks a class that is bound to one screen.
 */
public interface Binder {
}
