/*
 * Binder interface of the asset-module service: each request carries a session id, bundles or a
 * list describing packs, and a callback. No method returns a value, so results come back only
 * through the IAssetModuleServiceCallback passed in.
 */
package cynenex;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface IAssetModuleService extends IInterface {
    void requestPackInfo(String sessionId, Bundle packNames, Bundle extraParams, IAssetModuleServiceCallback callback);

    void cancelDownload(String sessionId, Bundle modules, IAssetModuleServiceCallback callback);

    void requestDownloadSize(String sessionId, Bundle modules, Bundle extraParams, IAssetModuleServiceCallback callback);

    void requestSplitSize(String sessionId, Bundle modules, Bundle packName, IAssetModuleServiceCallback callback);

    /**
     * Unlike the other requests, the pack names arrive as a raw List rather than a bundle.
     */
    void requestSpecificPacks(String sessionId, List packNames, Bundle sessionIds, IAssetModuleServiceCallback callback);

    void requestExtraction(String sessionId, Bundle packName, Bundle sessionKey, IAssetModuleServiceCallback callback);

    void cancelExtraction(String sessionId, Bundle packNames, IAssetModuleServiceCallback callback);
}
