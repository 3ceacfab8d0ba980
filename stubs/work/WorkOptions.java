package work;

/**
 * Stand-in for a type of the background work library that the vendored work interfaces name (see
 * README: stubs/); nothing in the app reaches it. The options of a work request.
 */
public class WorkOptions {
}
