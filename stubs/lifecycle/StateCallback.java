package lifecycle;

/**
 * Stand-in for part of the map library's lifecycle code that this app vendors (see README:
 * stubs/); nothing in the app reaches it. Hears that the delegate is ready.
 */
public interface StateCallback<T extends LifecycleDelegate> {
    void onDelegateReady(T delegate);
}
