// Stand-in for the unserved smack-omemo 4.2: only the store path OmemoEncryptionHandler sets.
package org.jivesoftware.smackx.omemo;

import java.io.File;

public final class OmemoConfiguration {

    private static File fileBasedOmemoStoreDefaultPath;

    private OmemoConfiguration() {
    }

    public static void setFileBasedOmemoStoreDefaultPath(File path) {
        fileBasedOmemoStoreDefaultPath = path;
    }
}
