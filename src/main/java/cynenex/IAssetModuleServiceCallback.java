/*
 * Callback interface for asset-module results; AssetModuleCallbackStub decodes incoming
 * transactions into these methods. Most methods take one or two bundles; onCompleteDownload,
 * onError and onGetSessionState also take an int status first, and onGetPackageStates takes a raw
 * List of bundles.
 */
package cynenex;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface IAssetModuleServiceCallback extends IInterface {
    void onCancelDownloads(Bundle modules);

    void onGetDownloadStates(Bundle modules, Bundle downloadStates);

    void onRequestDownloadInfo(Bundle modules, Bundle downloadStates);

    void onCompleteDownload(int status, Bundle sessionState);

    void onGetChunkSizes(Bundle modules, Bundle chunkSizes);

    void onRequestPackageUpdate(Bundle referrer, Bundle updateStatus);

    void onNotifyStatus(Bundle updateStatus);

    void onGetPackageStates(List splitIds);

    void onRemoveSplits(Bundle splitIds, Bundle status);

    void onError(int status, Bundle sessionState);

    void onTransferChunks(Bundle sessionState, Bundle chunkOffsets);

    void onStartDownload(Bundle sessionId, Bundle recipientId);

    void onGetSessionState(int status, Bundle sessionState);
}
