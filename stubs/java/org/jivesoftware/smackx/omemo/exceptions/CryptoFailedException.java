// Stand-in for the unserved smack-omemo 4.2: a checked exception OmemoEncryptionHandler catches.
package org.jivesoftware.smackx.omemo.exceptions;

public class CryptoFailedException extends Exception {

    public CryptoFailedException(String message) {
        super(message);
    }
}
