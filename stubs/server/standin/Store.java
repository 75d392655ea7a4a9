// Stand-in for the backend's data store, shared by its REST API and its XMPP server: accounts,
// rosters, privacy lists, encryption keys, rooms, archives, offline messages, uploaded files, and
// the mails and call notifications it would have sent. In memory only.
package standin;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Holds every account, room, key, file, upload slot and archived record in plain maps and lists,
 * which the shown callers guard by locking the Store object itself; only outbox and callNotices
 * are synchronized lists of their own. New users get uids counting up from 1001 and a random
 * 32-hex-digit session id, which the XMPP login accepts as the password. An archived message is
 * one Record object shared by the sender's and the recipient's archives and indexed by message id,
 * so a later delivery or display marker stamps every copy at once. A pair key is made on first use
 * and stored under the two localparts in sorted order, so it is the same whichever side asks.
 */
final class Store {
    static final String DOMAIN = "localhost";
    static final String MUC = "muclight.localhost";
    static final String UPLOAD = "upload.localhost";
    static final String HTTP_BASE = "http://localhost:" + StandInServer.HTTP_PORT + "/";
    static final long MAX_FILE_SIZE = 50L * 1024 * 1024;

    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        final int uid;
        String email, fullName, password, sessionId;
        boolean verified;
        String verifyCode, resetCode;
        String avatar = "";
        String deviceToken, deviceType, fakeApp;
        /** The number the account is known by in phone books (contact sync), or null. */
        String phoneNumber;
        long lastSeen;
        Xml.El vcard;
        final Map<String, RosterItem> roster = new LinkedHashMap<>();
        final Map<String, List<Xml.El>> privacyLists = new LinkedHashMap<>();
        String defaultList;
        final List<Pending> offline = new ArrayList<>();
        final List<Record> archive = new ArrayList<>();
        final Set<Record> hidden = new HashSet<>();

        User(int uid) {
            this.uid = uid;
        }

        String jid() {
            return uid + "@" + DOMAIN;
        }
    }

    static final class RosterItem {
        final String jid;
        String name;
        String subscription = "none";
        String ask;
        final List<String> groups = new ArrayList<>();

        RosterItem(String jid) {
            this.jid = jid;
        }

        boolean to() {
            return subscription.equals("to") || subscription.equals("both");
        }

        boolean from() {
            return subscription.equals("from") || subscription.equals("both");
        }

        void set(boolean to, boolean from) {
            subscription = to ? (from ? "both" : "to") : (from ? "from" : "none");
        }

        Xml.El toXml() {
            Xml.El e = new Xml.El("item").attr("jid", jid).attr("name", name)
                    .attr("subscription", subscription).attr("ask", ask);
            for (String g : groups) e.add("group", g);
            return e;
        }
    }

    /** One archived message, shared by the archives that hold it, with the markers that came back. */
    static final class Record {
        final String id;
        final long time;
        final String sender, peer;
        final String messageId;
        final Xml.El message;
        String delivered = "", displayed = "";

        Record(long time, String sender, String peer, Xml.El message) {
            this.id = Long.toString(time) + "-" + token(4);
            this.time = time;
            this.sender = sender;
            this.peer = peer;
            this.messageId = message.attr("id");
            this.message = message;
        }
    }

    static final class Room {
        final String jid;
        final Map<String, String> config = new LinkedHashMap<>();
        final Map<String, String> affiliations = new LinkedHashMap<>();
        String version = token(8);
        final List<Record> archive = new ArrayList<>();

        Room(String jid) {
            this.jid = jid;
        }
    }

    /** A message kept for an offline user, with its archive record when it has one. */
    record Pending(Xml.El message, Record record) {
    }

    record StoredFile(byte[] data, String contentType) {
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, String[]> keysByPair = new HashMap<>();
    final Map<String, String> secretsByObjectId = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, Long> uploadSlots = new HashMap<>();
    final Map<String, List<Record>> recordsByMessageId = new HashMap<>();
    final List<StandInServer.Mail> outbox = Collections.synchronizedList(new ArrayList<>());
    final List<StandInServer.CallNotice> callNotices = Collections.synchronizedList(new ArrayList<>());
    volatile Consumer<StandInServer.Mail> mailListener;
    private int nextUid = 1001;

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String code() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    static String stamp(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    static String bare(String jid) {
        if (jid == null) return null;
        int i = jid.indexOf('/');
        return i < 0 ? jid : jid.substring(0, i);
    }

    static String local(String jid) {
        if (jid == null) return null;
        int i = jid.indexOf('@');
        return i < 0 ? bare(jid) : jid.substring(0, i);
    }

    User create(String email, String fullName, String password) {
        User u = new User(nextUid++);
        u.email = email;
        u.fullName = fullName;
        u.password = password;
        u.sessionId = token(16);
        u.lastSeen = System.currentTimeMillis();
        users.put(u.uid, u);
        return u;
    }

    User byEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    User byPhoneNumber(String number) {
        for (User u : users.values()) if (number.equals(u.phoneNumber)) return u;
        return null;
    }

    /** Finds an account by uid, by "uid@localhost" or by any full JID of it. */
    User byId(String id) {
        if (id == null) return null;
        String b = bare(id.trim());
        if (b.endsWith("@" + DOMAIN)) b = b.substring(0, b.length() - DOMAIN.length() - 1);
        if (!b.matches("\\d{1,9}")) return null;
        return users.get(Integer.parseInt(b));
    }

    /** Finds an account by uid or JID, and failing that by e-mail. */
    User byIdOrEmail(String id) {
        User u = byId(id);
        return u != null ? u : byEmail(id);
    }

    void mail(String to, String subject, String body, String code) {
        StandInServer.Mail m = new StandInServer.Mail(to, subject, body, code);
        outbox.add(m);
        Consumer<StandInServer.Mail> l = mailListener;
        if (l != null) l.accept(m);
    }

    /** The key for a pair of ids, made on first use; the same key serves both directions. */
    String[] key(String a, String b) {
        String x = local(a), y = local(b);
        String pair = x.compareTo(y) < 0 ? x + "|" + y : y + "|" + x;
        return keysByPair.computeIfAbsent(pair, p -> {
            String[] k = {token(12), token(16)};
            secretsByObjectId.put(k[0], k[1]);
            return k;
        });
    }

    void archive(Record r, List<Record> archive) {
        archive.add(r);
        if (r.messageId != null) {
            List<Record> l = recordsByMessageId.computeIfAbsent(r.messageId, k -> new ArrayList<>());
            if (!l.contains(r)) l.add(r);
        }
    }

    /** Rooms the user is in, by JID. */
    List<Room> roomsOf(String bareJid) {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) if (r.affiliations.containsKey(bareJid)) out.add(r);
        return out;
    }
}
