// Stand-in for the unserved IceLink SDK's licence check, which VideoCallActivity runs first. No
// licence can be verified here, so every key is refused.
package fm.icelink;

public final class License {

    private License() {
    }

    public static void setKey(String key) throws Exception {
        throw new Exception("The IceLink licence key was refused");
    }
}
