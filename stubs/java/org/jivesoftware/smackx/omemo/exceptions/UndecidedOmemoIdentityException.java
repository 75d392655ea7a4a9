// Stand-in for the unserved smack-omemo 4.2: thrown while devices are neither trusted nor
// distrusted; OmemoEncryptionHandler lists them.
package org.jivesoftware.smackx.omemo.exceptions;

import org.jivesoftware.smackx.omemo.internal.OmemoDevice;

import java.util.Collection;
import java.util.HashSet;

public class UndecidedOmemoIdentityException extends Exception {

    private final HashSet<OmemoDevice> undecidedDevices;

    public UndecidedOmemoIdentityException(Collection<OmemoDevice> undecidedDevices) {
        super("Undecided OMEMO identities: " + undecidedDevices);
        this.undecidedDevices = new HashSet<>(undecidedDevices);
    }

    public HashSet<OmemoDevice> getUndecidedDevices() {
        return undecidedDevices;
    }
}
