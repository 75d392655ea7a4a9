// Stand-in for the unserved smack-omemo 4.2: the hex fingerprint of a device's identity key.
package org.jivesoftware.smackx.omemo;

public class OmemoFingerprint {

    private final String fingerprint;

    public OmemoFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OmemoFingerprint && fingerprint.equals(((OmemoFingerprint) other).fingerprint);
    }

    @Override
    public int hashCode() {
        return fingerprint.hashCode();
    }

    @Override
    public String toString() {
        return fingerprint;
    }
}
