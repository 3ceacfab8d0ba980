/*
 * Sends extraction-callback results to a remote binder. Each method gets a request parcel, writes
 * its bundles in argument order and sends it one-way, so it returns without waiting for the
 * receiver. The codes are 2 for onGetChunkSizes, 3 for onNotifyStatus and 4 for onCancelDownloads,
 * and the receiving side must use the same numbering.
 */
package cynenex;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import remote.RemoteServiceProxy;

public final class AssetPackCallbackProxy extends RemoteServiceProxy {

    /**
     * Package-private: the extraction service stub builds one around each callback binder it
     * receives.
     */
    AssetPackCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
    }

    public final void onCancelDownloads(Bundle bundle) {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data, bundle);
        transactOneway(4, data);
    }

    public final void onGetChunkSizes(Bundle bundle, Bundle otherBundle) {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data, bundle);
        ParcelUtils.writeParcelable(data, otherBundle);
        transactOneway(2, data);
    }

    public final void onNotifyStatus(Bundle bundle) {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data, bundle);
        transactOneway(3, data);
    }


}
