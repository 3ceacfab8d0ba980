package tasks;

/**
 * Stand-in for the store library's task results (see README: stubs/): a task that has already
 * ended, and the listeners that hear how.
 */
public interface SuccessListener<T> {
    void onSuccess(T result);
}
