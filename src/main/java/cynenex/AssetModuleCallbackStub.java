/*
 * Receives binder transactions for the asset-module callback interface and turns each one into a
 * call on the abstract callback methods that a subclass implements. The superclass constructor
 * gets the interface descriptor, and handleTransaction reads each call's arguments from the
 * incoming parcel and dispatches on the transaction code. The handled codes are 2 through 15
 * except 9; any other code returns false so the transaction is reported as unknown.
 */
package cynenex;

import android.os.Bundle;
import android.os.Parcel;

import remote.RemoteServiceStub;

public abstract class AssetModuleCallbackStub extends RemoteServiceStub implements IAssetModuleServiceCallback {

    public AssetModuleCallbackStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetModuleServiceCallback");
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel writeTo, int flags) {
        switch (code) {
            case 2:
                onGetSessionState(data.readInt(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 3:
                onError(data.readInt(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 4:
                onCompleteDownload(data.readInt(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 5:
                // Code 5 carries a typed list of bundles rather than single parcelables, which
                // becomes the raw List of onGetPackageStates.
                onGetPackageStates(data.createTypedArrayList(Bundle.CREATOR));
                break;
            case 6:
                onRequestPackageUpdate(ParcelUtils.readParcelable(data, Bundle.CREATOR), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 7:
                onNotifyStatus(ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 8:
                onStartDownload(ParcelUtils.readParcelable(data, Bundle.CREATOR), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 10:
                onRequestDownloadInfo(ParcelUtils.readParcelable(data, Bundle.CREATOR), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 11:
                onTransferChunks(ParcelUtils.readParcelable(data, Bundle.CREATOR), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 12:
                onGetChunkSizes(ParcelUtils.readParcelable(data, Bundle.CREATOR), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 13:
                onGetDownloadStates(ParcelUtils.readParcelable(data, Bundle.CREATOR), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 14:
                onRemoveSplits(ParcelUtils.readParcelable(data, Bundle.CREATOR), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 15:
                onCancelDownloads(ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            default:
                return false;
        }

        // Returning true marks the code as handled.
        return true;
    }
}
