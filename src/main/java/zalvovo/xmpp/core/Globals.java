/*
 * Constant permission request codes, plus the XMPP service name and the user and muclight domain
 * suffixes, each with a leading '@'.
 */
package zalvovo.xmpp.core;

public class Globals {

    public static final int REQUEST_PERMISSION = 9873;
    public static final int CONTACTS_PERMISSION_REQUEST_CODE = 1234;
    private static final boolean IS_DEBUG = false;

    public static String getServiceName() {
        return "localhost";
    }

    public static String getDomain() {
        return "@localhost";
    }

    public static String getMucDomain() {
        return "@muclight.localhost";
    }
}
