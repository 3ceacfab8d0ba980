package cynenex;

import java.security.MessageDigest;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. Bytes that can be fed to digests.
 */
interface DataSource {
    void updateDigest(MessageDigest[] messageDigests, long offset, int size);

    long size();
}
