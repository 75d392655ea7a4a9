// Stand-in for the unserved smack-omemo 4.2: a checked exception OmemoEncryptionHandler catches.
package org.jivesoftware.smackx.omemo.exceptions;

public class CannotEstablishOmemoSessionException extends Exception {

    public CannotEstablishOmemoSessionException(String message) {
        super(message);
    }
}
