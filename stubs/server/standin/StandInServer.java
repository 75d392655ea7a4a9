// Stand-in for the app's backend, which can't be had here: its REST API and file server on
// http://localhost:5280/ and its XMPP server (domain localhost, MUC Light at muclight.localhost,
// HTTP upload) on 127.0.0.1:5222, in one process with one in-memory store. Mails it would send go to
// an outbox; call notifications it would push are recorded.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StandInServer {
    public static final int XMPP_PORT = 5222;
    public static final int HTTP_PORT = 5280;
    /** What the app's api_server setting holds. */
    public static final String API_URL = "http://localhost:" + HTTP_PORT + "/";

    /** A mail the backend would have sent: the sign-up code or the password code. */
    public record Mail(String to, String subject, String body, String code) {
    }

    /** What notify_start_call (kind "call") or notify_group_call (kind "group_call") received. */
    public record CallNotice(String kind, String from, String to, Map<String, String> form) {
    }

    /** An account made without the app: its uid (the XMPP localpart) and its session id (the XMPP password). */
    public record Account(int uid, String email, String sessionId) {
        public String jid() {
            return uid + "@localhost";
        }
    }

    private final Store store = new Store();
    private final Xmpp xmpp = new Xmpp(store);
    private final Rest rest = new Rest(store, xmpp);

    private StandInServer() {
    }

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.xmpp.start(XMPP_PORT);
        try {
            s.rest.start(HTTP_PORT);
        } catch (IOException e) {
            s.xmpp.stop();
            throw e;
        }
        return s;
    }

    public void stop() {
        rest.stop();
        xmpp.stop();
    }

    public List<Mail> outbox() {
        synchronized (store.outbox) {
            return new ArrayList<>(store.outbox);
        }
    }

    /** The code in the latest mail to this address, or null. */
    public String lastCode(String email) {
        List<Mail> mails = outbox();
        for (int i = mails.size() - 1; i >= 0; i--) {
            if (mails.get(i).to().equalsIgnoreCase(email)) return mails.get(i).code();
        }
        return null;
    }

    /** The push token update_device_token stored for the account, or null. */
    public String deviceToken(int uid) {
        synchronized (store) {
            Store.User u = store.users.get(uid);
            return u == null ? null : u.deviceToken;
        }
    }

    public List<CallNotice> callNotices() {
        synchronized (store.callNotices) {
            return new ArrayList<>(store.callNotices);
        }
    }

    /** Does what registration and verification do, for a second user that no app drives. */
    public Account createUser(String email, String fullName, String password) {
        synchronized (store) {
            if (store.byEmail(email) != null) throw new IllegalStateException("already registered: " + email);
            Store.User u = store.create(email, fullName, password);
            u.verified = true;
            return new Account(u.uid, u.email, u.sessionId);
        }
    }

    /** Gives an account the phone number contact sync finds it by, as the backend's profile holds. */
    public void setPhoneNumber(int uid, String number) {
        synchronized (store) {
            store.users.get(uid).phoneNumber = number;
        }
    }

    /** Makes two accounts contacts of each other, as user/addRoaster does. */
    public void befriend(int uid, int otherUid) {
        synchronized (store) {
            Store.User a = store.users.get(uid), b = store.users.get(otherUid);
            if (a == null || b == null || a == b) throw new IllegalArgumentException("unknown or same user");
            xmpp.befriend(a, b);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StandInServer s = start();
        s.store.mailListener = m -> System.out.println("[mail] to " + m.to() + ": " + m.subject() + ": " + m.body());
        System.out.println("Stand-in backend: XMPP on 127.0.0.1:" + XMPP_PORT + " (domain localhost), REST and files on " + API_URL);
        Thread.currentThread().join();
    }
}
