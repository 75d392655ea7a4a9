// Stand-in for the unserved smack-omemo 4.2: only prettyFingerprint, which OmemoEncryptionHandler
// logs.
package org.jivesoftware.smackx.omemo.util;

import org.jivesoftware.smackx.omemo.OmemoFingerprint;

public final class OmemoKeyUtil {

    private OmemoKeyUtil() {
    }

    /**
     * The fingerprint in blocks of eight characters split by spaces.
     */
    public static String prettyFingerprint(OmemoFingerprint fingerprint) {
        if (fingerprint == null) {
            return null;
        }
        String plain = fingerprint.toString();
        StringBuilder pretty = new StringBuilder();
        for (int i = 0; i < plain.length(); i += 8) {
            if (i > 0) {
                pretty.append(' ');
            }
            pretty.append(plain, i, Math.min(i + 8, plain.length()));
        }
        return pretty.toString();
    }
}
