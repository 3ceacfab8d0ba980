package cynenex;

import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. Reads the certificate chain of each signer of an APK's manifest entry (JAR signing).
 */
final class ApkSignatureReader {
    static X509Certificate[][] readCertificates(String apkPath) throws IOException {
        try (JarFile jar = new JarFile(apkPath, true)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            try (InputStream in = jar.getInputStream(entry)) {
                // Signatures are checked, and signers known, only once the entry is read through.
                in.readAllBytes();
            }
            CodeSigner[] signers = entry.getCodeSigners();
            if (signers == null) {
                return null;
            }
            X509Certificate[][] chains = new X509Certificate[signers.length][];
            for (int i = 0; i < signers.length; i++) {
                java.util.List<? extends Certificate> path = signers[i].getSignerCertPath().getCertificates();
                chains[i] = path.toArray(new X509Certificate[0]);
            }
            return chains;
        }
    }
}
