/*
 * Checks downloaded split APKs against the running app: that each requested split file exists,
 * that each split's manifest version code equals the app's, and that every app signing certificate
 * signs each split. The app's PackageInfo with signatures is fetched on first use and cached in a
 * field shared by the version and signature checks. Verification failures return false at the
 * first failing split; the existence and version checks let I/O and parse exceptions escape, while
 * the signature check logs and returns false.
 */
package cynenex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.google.android.play.core.internal.ReflectionHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import splitstorage.SplitFileLocator;
import splitstorage.SplitLocatorAdapter;

/**
 * Checks downloaded splits against the installed application: their presence, their
 * version codes and that they are signed with the application's certificates.
 */
public final class SplitVerifier {

  private final SplitFileLocator splitLocator;

  private final InstallCallback callback;

  private final Context context;

  /**
   * Built over an adapter of the same locator; checkSplitVersions reads its version code right
   * after each loadManifest, so the value describes the split just loaded.
   */
  private final SplitLoader splitLoader;

  /**
   * Filled lazily by fetchPackageInfo; it stays null after a failed lookup, so the next call tries
   * again.
   */
  private PackageInfo packageInfo;

  public SplitVerifier(Context context, SplitFileLocator splitLocator, InstallCallback callback) {
    this.splitLoader = new SplitLoader(new SplitLocatorAdapter(splitLocator));
    this.splitLocator = splitLocator;
    this.callback = callback;
    this.context = context;
  }

  /**
   * Returns null when the app's own package cannot be found.
   */
  private final PackageInfo fetchPackageInfo() {
    if (packageInfo == null)
      try {
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      }
      catch (PackageManager.NameNotFoundException e) {
        return null;
      }
    return packageInfo;
  }

  /**
   * Decodes a signature's bytes as an X.509 certificate; on failure it logs and returns null, and
   * the caller skips that signature.
   */
  private static X509Certificate toCertificate(Signature signature) {
    try {
      CertificateFactory certFactory = CertificateFactory.getInstance("X509");
      return (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
    } catch (CertificateException e) {
      Log.e("CyneNex", "Cannot decode certificate.", e);
      return null;
    }
  }

  /**
   * Checks splits from last to first and returns false at the first version code that differs from
   * the app's; an empty array returns true.
   */
  public final boolean checkSplitVersions(File[] paths)
          throws IOException, XmlPullParserException {
    PackageInfo pi = fetchPackageInfo();
    long appVersionCode;
    // From Android P the long version code also holds the major version in its upper 32 bits;
    // older releases only have the int versionCode.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      appVersionCode = pi.getLongVersionCode();
    } else {
      appVersionCode = pi.versionCode;
    }
    // One AssetManager from ReflectionHelper is shared by every manifest load in the loop.
    AssetManager am = ReflectionHelper.newInstance(AssetManager.class);
    for (int i = paths.length - 1; i >= 0; i--) {
      splitLoader.loadManifest(am, paths[i]);
      if (appVersionCode != splitLoader.getVersionCode()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Each intent names its split in the "split_id" extra; the check fails at the first split whose
   * file the locator reports missing, and an empty list passes.
   */
  public final boolean verifySplitsExist(List<Intent> splitInstalIntents) throws IOException {
    for (Intent intent : splitInstalIntents) {
      String splitId = intent.getStringExtra("split_id");
      File splitApk = splitLocator.getSplitFile(splitId);
      if (!splitApk.exists()) {
        return false;
      }
    }
    return true;
  }


  /**
   * Every app certificate must equal the first certificate of at least one of a split's signer
   * chains; extra split signers are allowed. Example: app signed by A and B, split chains starting
   * with A and C, so B matches nothing and the result is false.
   */
  public final boolean verifySplitSignatures(File[] splitApkFiles) {
    PackageInfo pi = fetchPackageInfo();
    List<X509Certificate> appCertificates = null;
    if (pi != null && pi.signatures != null) {
      appCertificates = new ArrayList<>();
      for (Signature s : pi.signatures) {
        X509Certificate cert = toCertificate(s);
        if (cert != null) {
          appCertificates.add(cert);
        }
      }
    }
    // With no decodable app certificate nothing can be compared, so every split is rejected.
    if (appCertificates == null || appCertificates.isEmpty()) {
      Log.e("CyneNex", "No app certificates found.");
      return false;
    } else {
      for (int i = splitApkFiles.length - 1; i >= 0; --i) {
        File splitApk = splitApkFiles[i];
        try {
          X509Certificate[][] splitCertsChainsForEntries;
          String apkName = splitApk.getAbsolutePath();
          try {
            splitCertsChainsForEntries = ApkSignatureReader.readCertificates(apkName);
          } catch (Exception e) {
            Log.e("CyneNex", "Downloaded split " + apkName + " is not signed.", e);
            Log.e("CyneNex", "Split verification failure.");
            return false;
          }
          // No chains, or an empty first chain, also count as unsigned.
          if (splitCertsChainsForEntries == null || splitCertsChainsForEntries.length == 0
                  || splitCertsChainsForEntries[0].length == 0) {
            Log.e("CyneNex", "Downloaded split " + apkName + " is not signed.");
            Log.e("CyneNex", "Split verification failure.");
            return false;
          }
          if (appCertificates.isEmpty()) {
            Log.e("CyneNex", "No certificates found for app.");
            Log.e("CyneNex", "Split verification failure.");
            return false;
          }
          // A match jumps to the next app certificate; leaving the inner loop normally means this
          // certificate signs none of the split's chains.
          nextAppCertificate:
          for (X509Certificate cert : appCertificates) {
            for (X509Certificate[] chain : splitCertsChainsForEntries) {
              if (!chain[0].equals(cert)) {
                continue;
              }
              continue nextAppCertificate;
            }
            Log.i("CyneNex",
                    "There's an app certificate that doesn't sign the split.");
            Log.e("CyneNex", "Split verification failure.");
            return false;
          }
        }
        catch (Exception e) {
          Log.e("CyneNex", "Split verification error.", e);
          return false;
        }
      }
    }
    // Reached only when every split passed, or when the array was empty.
    return true;
  }
}
