// Stand-in for the unserved smack-omemo 4.2: a checked exception OmemoEncryptionHandler catches.
package org.jivesoftware.smackx.omemo.exceptions;

public class NoRawSessionException extends Exception {

    public NoRawSessionException(String message) {
        super(message);
    }
}
