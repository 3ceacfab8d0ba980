/*
 * Enqueues work under a caller-given UUID with WorkOptions, returning a ListenableFuture<Void> to
 * await.
 */
package work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkEnqueuer {
    ListenableFuture<Void> enqueue(Context context, UUID workId, WorkOptions workOptions);
}
