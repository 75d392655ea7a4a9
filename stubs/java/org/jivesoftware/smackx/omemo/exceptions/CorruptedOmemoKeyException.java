// Stand-in for the unserved smack-omemo 4.2: a checked exception OmemoEncryptionHandler catches.
package org.jivesoftware.smackx.omemo.exceptions;

public class CorruptedOmemoKeyException extends Exception {

    public CorruptedOmemoKeyException(String message) {
        super(message);
    }
}
