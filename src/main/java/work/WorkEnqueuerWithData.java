package work;

import android.content.Context;

import java.util.UUID;

/**
 * Same shape as WorkEnqueuer, but takes its options as androidx.work.b_2 instead.
 */
public interface WorkEnqueuerWithData {
    z3.a_2<Void> enqueue(Context context, UUID workId, androidx.work.b_2 options);
}
