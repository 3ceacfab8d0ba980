/*
 * Unit tests for three library pieces: a ByteBufferSource that feeds ranges of a buffer into a
 * digest, a callback proxy that sends binder calls, and a DeferredLifecycle that holds lifecycle
 * calls until its delegate is created.
 */
package cynenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lifecycle.DeferredLifecycle;
import lifecycle.LifecycleDelegate;
import lifecycle.StateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void aDigestReadsALaterRangeAfterAnEarlierOne() throws Exception {
        byte[] bytes = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        // A one-element array, which is the form updateDigest takes; the digest inside it
        // accumulates both ranges.
        MessageDigest[] digest = {MessageDigest.getInstance("SHA-256")};
        ByteBufferSource source = new ByteBufferSource(ByteBuffer.wrap(bytes));
        source.updateDigest(digest, 0, 4);
        // This range starts at offset 8, after the first ended at 4, so bytes 4 to 7 are skipped.
        // The expected digest hashes bytes 0 to 3 and then 8 to 11 in the same order.
        source.updateDigest(digest, 8, 4);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        expected.update(bytes, 0, 4);
        expected.update(bytes, 8, 4);
        assertArrayEquals(expected.digest(), digest[0].digest());
    }

    @Test
    public void oneWayCallsSendTheirOwnCodes() {
        List<Integer> codes = new ArrayList<>();
        // The Binder given to the proxy records each transaction code it receives and reports
        // success.
        AssetPackCallbackProxy callback = new AssetPackCallbackProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes.add(code);
                return true;
            }
        });
        callback.onGetChunkSizes(new Bundle(), new Bundle());
        callback.onNotifyStatus(new Bundle());
        callback.onCancelDownloads(new Bundle());
        // Each of the three calls must send exactly one transaction, and the codes must be 2, 3
        // and 4 in call order.
        assertEquals(Arrays.asList(2, 3, 4), codes);
    }

    @Test
    public void aStartReachesTheDelegateOnceItArrivesAndAtOnceAfterwards() {
        List<String> calls = new ArrayList<>();
        LifecycleDelegate delegate = (LifecycleDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LifecycleDelegate.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        List<StateCallback<LifecycleDelegate>> callbacks = new ArrayList<>();
        DeferredLifecycle<LifecycleDelegate> host = new DeferredLifecycle<LifecycleDelegate>() {
            @Override
            protected void createDelegate(StateCallback<LifecycleDelegate> callback) {
                callbacks.add(callback);
            }
        };
        // Both calls arrive before createDelegate's callback has handed over a delegate, so they
        // are held.
        host.onCreate(null);
        host.onStart();
        callbacks.get(0).onDelegateReady(delegate);
        // Handing over the delegate replayed the held onCreate and onStart in their original
        // order.
        assertEquals(Arrays.asList("onCreate", "onStart"), calls);
        host.onStop();
        host.onStart();
        assertEquals(Arrays.asList("onCreate", "onStart", "onStop", "onStart"), calls);
    }
}
