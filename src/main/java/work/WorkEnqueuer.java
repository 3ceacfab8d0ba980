package work;

import android.content.Context;

import java.util.UUID;

/**
 * Enqueues work for the given UUID with WorkOptions and returns a Void-typed result.
 */
public interface WorkEnqueuer {
    z3.a_2<Void> enqueue(Context context, UUID workId, WorkOptions workOptions);
}
