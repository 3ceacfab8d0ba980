package work;

import android.content.Context;

import androidx.work.Data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/**
 * Same shape as WorkEnqueuer, but takes its options as Data instead.
 */
public interface WorkEnqueuerWithData {
    ListenableFuture<Void> enqueue(Context context, UUID workId, Data options);
}
