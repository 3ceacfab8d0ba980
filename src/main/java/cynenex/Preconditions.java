/*
 * Precondition checks that throw as soon as an argument or state check fails.
 */
package cynenex;

/**
 * Simple precondition checks.
 */
public final class Preconditions {

  /**
   * Returns the reference so it can be checked inline; the message must be a String or null, as it
   * is cast.
   */
  public static Object checkNotNull(Object reference,
      Object errorMessage) {
    if (reference == null) {
      throw new NullPointerException((String) errorMessage);
    }
    return reference;
  }

  public static void checkState(boolean expression, Object errorMessage) {
    if (!expression) {
      // Any message object is accepted, since String.valueOf turns null into "null".
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }
}
