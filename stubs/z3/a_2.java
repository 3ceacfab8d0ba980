package z3;

/**
 * Stand-in for a type of the background work library that the vendored work interfaces name (see
 * README: stubs/); nothing in the app reaches it. The pending result of a work request.
 */
public interface a_2<T> {
}
