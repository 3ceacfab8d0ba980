/*
 * Receives binder calls for the asset-pack extraction service and forwards code 2 to startDownload
 * and code 3 to startExtraction, both implemented by a subclass. Each call carries a request
 * bundle followed by a callback binder, which is wrapped in an AssetPackCallbackProxy unless it
 * already resolves locally to one. Any other code returns false.
 */
package cynenex;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import remote.RemoteServiceStub;

public abstract class AssetPackExtractionServiceStub extends RemoteServiceStub implements IAssetPackExtractionService {
    public AssetPackExtractionServiceStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionService");
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Stays null when the parcel carries a null binder, and the handler is still called with
        // that null callback.
        AssetPackCallbackProxy callback = null;
        switch (code) {
            case 2: {
                Bundle bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    // queryLocalInterface returns a local object only when the binder lives in
                    // this process; otherwise a new proxy forwards calls across processes.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
                    if (localInterface instanceof AssetPackCallbackProxy) {
                        callback = (AssetPackCallbackProxy) localInterface;
                    } else {
                        callback = new AssetPackCallbackProxy(binder);
                    }
                }
                startDownload(bundle, callback);
                return true;
            }
            // Code 3 uses the same parcel layout as code 2, a bundle then a callback binder.
            case 3: {
                Bundle bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
                    if (localInterface instanceof AssetPackCallbackProxy) {
                        callback = (AssetPackCallbackProxy) localInterface;
                    } else {
                        callback = new AssetPackCallbackProxy(binder);
                    }
                }
                startExtraction(bundle, callback);
                return true;
            }
        }
        return false;
    }
}
