// Stand-in for the unserved smack-omemo-signal 4.2: the service registration
// OmemoEncryptionHandler makes. setup refuses until the licence has been acknowledged.
package org.jivesoftware.smackx.omemo.signal;

public final class SignalOmemoService {

    private static boolean licenseAcknowledged;
    private static boolean serviceRegistered;

    private SignalOmemoService() {
    }

    public static synchronized boolean isServiceRegistered() {
        return serviceRegistered;
    }

    public static synchronized void acknowledgeLicense() {
        licenseAcknowledged = true;
    }

    public static synchronized void setup() {
        if (!licenseAcknowledged) {
            throw new IllegalStateException("The licence must be acknowledged before setup");
        }
        serviceRegistered = true;
    }
}
