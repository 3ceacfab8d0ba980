/*
 * Extraction service contract; its stub passes a request bundle and a reply proxy that is null
 * when no callback binder was sent.
 */
package cynenex;

import android.os.Bundle;
import android.os.IInterface;

public interface IAssetPackExtractionService extends IInterface {
    void startExtraction(Bundle chunkSizes, AssetPackCallbackProxy callback);
    void startDownload(Bundle downloadStates, AssetPackCallbackProxy callback);
}
