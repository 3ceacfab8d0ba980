package tasks;

/**
 * Stand-in for the store library's task results (see README: stubs/): a task that has already
 * ended, and the listeners that hear how.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(null, exception);
    }

    /**
     * Calls the listener inline at once; the library's task delivers it later on the main thread.
     */
    public Task<T> addOnSuccessListener(SuccessListener<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(FailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public Task<T> addOnCompleteListener(CompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    @Override
    public String toString() {
        return exception == null ? "success " + result : "failure " + exception.getMessage();
    }
}
