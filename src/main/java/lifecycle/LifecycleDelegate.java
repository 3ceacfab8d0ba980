/*
 * Receiver of the forwarded lifecycle calls, called directly or through replayed actions;
 * onInflate receives what DeferredLifecycle.onAttach was given.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LifecycleDelegate {
   void onSaveInstanceState(Bundle outState);

   void onStop();

   void onDestroyView();

   void onCreate(Bundle state);

   void onInflate(Activity activity, Bundle options, Bundle state);

   View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle state);

   void onDestroy();

   void onLowMemory();

   void onPause();

   void onResume();

   void onStart();
}
