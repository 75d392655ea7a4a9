// Stand-in for the backend's XMPP server (domain localhost, no TLS, SASL PLAIN): stream, bind,
// roster and subscriptions, presence, message routing with offline storage, vCard-temp,
// jabber:iq:last, XEP-0016 privacy lists, MAM urn:xmpp:mam:1 with the server's chat-marker
// annotation and purge, disco, ping, the HTTP upload slot service and the app's custom IQs.
// MUC Light rooms are in Muc.
package standin;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One accept thread hands each socket to a daemon Session thread, which reads stanzas with
 * Xml.StreamReader and runs handle() under the Store lock, so all routing and state changes happen
 * one at a time. A session must authenticate with SASL PLAIN, giving a uid and its session id, and
 * then bind a resource; after that every stanza gets its from attribute set to the bound full JID.
 * A message to a user is archived as a shared Record and sent to the exact resource, or to the
 * available sessions with nonnegative priority, or else stored offline and replayed after the
 * user's next initial presence. Chat-marker replies stamp those Records, and MAM queries page
 * through them with RSM. Subscription presences update both rosters and push the changed items to
 * their owners' sessions, and presence routing is filtered by privacyDenies. Room IQs and messages
 * are handed to Muc.
 */
final class Xmpp {
    static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    static final String ROSTER = "jabber:iq:roster";
    static final String PRIVACY = "jabber:iq:privacy";
    static final String MAM = "urn:xmpp:mam:1";
    static final String DISCO_INFO = "http://jabber.org/protocol/disco#info";
    static final String DISCO_ITEMS = "http://jabber.org/protocol/disco#items";
    static final String RSM = "http://jabber.org/protocol/rsm";
    static final String UPLOAD_NS = "urn:xmpp:http:upload:0";
    static final String MARKERS = "urn:xmpp:chat-markers:0";
    static final Set<String> SIGNAL_NS = Set.of("http://jabber.org/protocol/chatstates", MARKERS,
            "urn:xmpp:receipts", "http://www.jivesoftware.com/xmlns/xmpp/properties", "urn:xmpp:delay");

    final Store store;
    final Muc muc;
    final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Set<Session> open = ConcurrentHashMap.newKeySet();
    private final long started = System.currentTimeMillis();
    private ServerSocket server;
    private int ids;

    Xmpp(Store store) {
        this.store = store;
        this.muc = new Muc(this);
    }

    void start(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Session session = new Session(server.accept());
                    open.add(session);
                    Thread th = new Thread(session, "standin-xmpp-session");
                    th.setDaemon(true);
                    th.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-xmpp-accept");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Session s : open) s.close();
    }

    String nextId() {
        return "standin-" + (++ids);
    }

    /** One client connection. All handling runs under the store's lock. */
    final class Session implements Runnable {
        final Socket socket;
        private Writer out;
        Store.User user;
        String full;
        boolean available;
        Xml.El presence;
        String activeList;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
                Xml.StreamReader in = new Xml.StreamReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Xml.El e;
                while ((e = in.next()) != null) {
                    if (e.name.equals("stream:stream")) {
                        openStream();
                        continue;
                    }
                    synchronized (store) {
                        try {
                            handle(this, e);
                        } catch (RuntimeException fault) {
                            fault.printStackTrace();
                            if (e.local().equals("iq") && full != null) send(error(e, "cancel", "internal-server-error"));
                        }
                    }
                }
            } catch (IOException ignored) {
                // the client went away
            } finally {
                synchronized (store) {
                    gone(this);
                }
                close();
                open.remove(this);
            }
        }

        private void openStream() {
            StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><stream:stream"
                    + " xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='"
                    + Store.DOMAIN + "' id='" + Store.token(8) + "' version='1.0' xml:lang='en'><stream:features>");
            if (user == null) {
                sb.append("<mechanisms xmlns='" + SASL + "'><mechanism>PLAIN</mechanism></mechanisms>");
            } else {
                sb.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                        + "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'><optional/></session>");
            }
            writeRaw(sb.append("</stream:features>").toString());
        }

        void send(Xml.El e) {
            writeRaw(e.toString());
        }

        synchronized void writeRaw(String s) {
            try {
                out.write(s);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        String bareJid() {
            return user.jid();
        }

        /** Away, extended away and do-not-disturb don't count as active for jabber:iq:last. */
        boolean active() {
            if (!available || presence == null) return false;
            String show = presence.childText("show");
            return show == null || show.equals("chat") || show.isEmpty();
        }
    }

    // ---------------------------------------------------------------- stream, SASL, bind

    private void handle(Session s, Xml.El e) {
        if (s.user == null) {
            if (e.local().equals("auth") && SASL.equals(e.ns)) auth(s, e);
            else s.close();
            return;
        }
        if (s.full == null) {
            Xml.El bind = e.local().equals("iq") ? e.child("bind", "urn:ietf:params:xml:ns:xmpp-bind") : null;
            if (bind != null) bind(s, e, bind);
            else if (e.local().equals("iq")) s.send(error(e, "cancel", "not-authorized"));
            return;
        }
        e.attr("from", s.full);
        switch (e.local()) {
            case "iq": iq(s, e); break;
            case "message": message(s, e); break;
            case "presence": presence(s, e); break;
            default: break;
        }
    }

    private void auth(Session s, Xml.El e) {
        Store.User u = null;
        if ("PLAIN".equals(e.attr("mechanism"))) {
            try {
                String[] parts = new String(Base64.getDecoder().decode(e.text().trim()), StandardCharsets.UTF_8).split("\0", -1);
                if (parts.length == 3) {
                    Store.User c = store.byId(parts[1]);
                    if (c != null && c.sessionId.equals(parts[2])) u = c;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (u == null) {
            s.writeRaw("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
        } else {
            s.user = u;
            s.writeRaw("<success xmlns='" + SASL + "'/>");
        }
    }

    private void bind(Session s, Xml.El iq, Xml.El bind) {
        String res = bind.childText("resource");
        if (res == null || res.trim().isEmpty()) res = "standin-" + Store.token(4);
        String full = s.user.jid() + "/" + res.trim();
        Session old = sessions.get(full);
        if (old != null) {
            old.writeRaw("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
            gone(old);
            old.close();
        }
        s.full = full;
        sessions.put(full, s);
        Xml.El r = result(iq);
        r.add(Xml.El.of("bind", "urn:ietf:params:xml:ns:xmpp-bind").add("jid", full));
        r.attr("to", null);
        s.send(r);
    }

    /** The session ended: unavailable to contacts, last seen noted. */
    private void gone(Session s) {
        if (s.full == null || sessions.get(s.full) != s) return;
        sessions.remove(s.full);
        s.user.lastSeen = System.currentTimeMillis();
        if (s.available) {
            s.available = false;
            broadcast(s, new Xml.El("presence").attr("type", "unavailable").attr("from", s.full));
        }
    }

    // ---------------------------------------------------------------- helpers

    List<Session> sessionsOf(String bareJid) {
        List<Session> out = new ArrayList<>();
        for (Session s : sessions.values()) if (s.bareJid().equals(bareJid)) out.add(s);
        return out;
    }

    List<Session> availableOf(String bareJid) {
        List<Session> out = new ArrayList<>();
        for (Session s : sessionsOf(bareJid)) if (s.available) out.add(s);
        return out;
    }

    static void sendTo(Session s, Xml.El stanza) {
        Xml.El c = stanza.copy();
        c.attr("to", s.full);
        s.send(c);
    }

    Xml.El result(Xml.El iq) {
        return new Xml.El("iq").attr("type", "result").attr("id", iq.attr("id"))
                .attr("to", iq.attr("from")).attr("from", iq.attr("to"));
    }

    Xml.El error(Xml.El stanza, String type, String condition) {
        Xml.El r = new Xml.El(stanza.local()).attr("type", "error").attr("id", stanza.attr("id"))
                .attr("to", stanza.attr("from")).attr("from", stanza.attr("to"));
        return r.add(new Xml.El("error").attr("type", type).add(Xml.El.of(condition, STANZAS)));
    }

    // ---------------------------------------------------------------- IQ

    private void iq(Session s, Xml.El iq) {
        String type = iq.attr("type"), to = iq.attr("to");
        if ("result".equals(type) || "error".equals(type)) {
            Session target = to == null ? null : sessions.get(to);
            if (target != null) target.send(iq);
            return;
        }
        List<Xml.El> payload = iq.children();
        if (payload.size() != 1 || !("get".equals(type) || "set".equals(type))) {
            s.send(error(iq, "modify", "bad-request"));
            return;
        }
        Xml.El q = payload.get(0);
        String toBare = Store.bare(to);
        if (to == null || to.equals(Store.DOMAIN) || to.equals(s.bareJid())) {
            serverIq(s, iq, q, to != null && !to.equals(Store.DOMAIN));
        } else if (to.equals(Store.MUC) || toBare.endsWith("@" + Store.MUC)) {
            muc.iq(s, iq, q);
        } else if (to.equals(Store.UPLOAD)) {
            uploadIq(s, iq, q);
        } else {
            Store.User target = toBare.endsWith("@" + Store.DOMAIN) ? store.byId(toBare) : null;
            Session exact = sessions.get(to);
            if (target == null || privacyDenies(target, exact, s.full, "iq")) {
                s.send(error(iq, "cancel", "service-unavailable"));
            } else if (exact != null) {
                exact.send(iq);
            } else if (!to.contains("/")) {
                accountIq(s, iq, q, target);
            } else {
                s.send(error(iq, "cancel", "service-unavailable"));
            }
        }
    }

    /** IQs the server answers itself: to no one, to the domain, or to the user's own bare JID. */
    private void serverIq(Session s, Xml.El iq, Xml.El q, boolean toSelf) {
        boolean get = "get".equals(iq.attr("type"));
        String ns = q.ns == null ? "" : q.ns;
        switch (ns) {
            case ROSTER:
                if (get) {
                    Xml.El r = Xml.El.of("query", ROSTER);
                    for (Store.RosterItem item : s.user.roster.values()) r.add(item.toXml());
                    s.send(result(iq).add(r));
                } else {
                    rosterSet(s, iq, q);
                }
                return;
            case "vcard-temp":
                if (get) {
                    s.send(result(iq).add(vcard(s.user)));
                } else {
                    s.user.vcard = q.copy();
                    s.send(result(iq));
                }
                return;
            case PRIVACY:
                privacy(s, iq, q);
                return;
            case MAM:
                if (!q.local().equals("query")) break;
                String with = formField(q, "with");
                Store.Room room = with == null ? null : store.rooms.get(Store.bare(with));
                if (room != null) muc.mamQuery(s, iq, q, room, s.bareJid());
                else mamQuery(s, iq, q, s.user.archive, s.bareJid(), null);
                return;
            case "urn:xmpp:mam:tmp":
                purge(s, iq, q);
                return;
            case "urn:xmpp:ping":
            case "urn:ietf:params:xml:ns:xmpp-session":
                s.send(result(iq));
                return;
            case DISCO_INFO:
                s.send(result(iq).add(toSelf ? accountInfo(q) : serverInfo(q)));
                return;
            case DISCO_ITEMS:
                Xml.El items = Xml.El.of("query", DISCO_ITEMS).attr("node", q.attr("node"));
                if (!toSelf) {
                    items.add(new Xml.El("item").attr("jid", Store.MUC).attr("name", "MUC Light"));
                    items.add(new Xml.El("item").attr("jid", Store.UPLOAD).attr("name", "HTTP File Upload"));
                }
                s.send(result(iq).add(items));
                return;
            case "jabber:iq:last":
                if (toSelf) s.send(result(iq).add(last(s.user)));
                else s.send(result(iq).add(Xml.El.of("query", "jabber:iq:last")
                        .attr("seconds", (System.currentTimeMillis() - started) / 1000)));
                return;
            case "jabber:iq:contact":
                s.send(result(iq).add(contactSync(q.childText("contacts"))));
                return;
            case "jabber:iq:recent:chats":
                s.send(result(iq).add(Xml.El.of("query", "jabber:iq:recent:chats")));
                return;
            default:
                break;
        }
        s.send(error(iq, "cancel", "service-unavailable"));
    }

    /** IQs to another account's bare JID, answered by the server on its behalf. */
    private void accountIq(Session s, Xml.El iq, Xml.El q, Store.User target) {
        boolean get = "get".equals(iq.attr("type"));
        String ns = q.ns == null ? "" : q.ns;
        if (get && ns.equals("vcard-temp")) s.send(result(iq).add(vcard(target)));
        else if (get && ns.equals("jabber:iq:last")) s.send(result(iq).add(last(target)));
        else if (get && ns.equals(DISCO_INFO)) s.send(result(iq).add(accountInfo(q)));
        else if (get && ns.equals(DISCO_ITEMS)) s.send(result(iq).add(Xml.El.of("query", DISCO_ITEMS)));
        else s.send(error(iq, "cancel", "service-unavailable"));
    }

    static Xml.El info(Xml.El q, String category, String type, String name, String... features) {
        Xml.El r = Xml.El.of("query", DISCO_INFO).attr("node", q.attr("node"));
        r.add(new Xml.El("identity").attr("category", category).attr("type", type).attr("name", name));
        for (String f : features) r.add(new Xml.El("feature").attr("var", f));
        return r;
    }

    private Xml.El serverInfo(Xml.El q) {
        return info(q, "server", "im", "Stand-in", DISCO_INFO, DISCO_ITEMS, ROSTER, PRIVACY, "vcard-temp",
                "jabber:iq:last", "urn:xmpp:ping", "msgoffline", MAM, "urn:xmpp:mam:tmp", "jabber:iq:contact",
                "jabber:iq:recent:chats");
    }

    private Xml.El accountInfo(Xml.El q) {
        return info(q, "account", "registered", null, DISCO_INFO, MAM);
    }

    private Xml.El vcard(Store.User u) {
        if (u.vcard != null) return u.vcard.copy();
        Xml.El v = Xml.El.of("vCard", "vcard-temp");
        v.add("FN", u.fullName).add("NICKNAME", u.fullName);
        if (!u.avatar.isEmpty()) v.add("PIC_URL", u.avatar);
        v.add(new Xml.El("EMAIL").add(new Xml.El("INTERNET")).add("USERID", u.email));
        return v;
    }

    private Xml.El last(Store.User u) {
        boolean active = false;
        for (Session x : sessionsOf(u.jid())) active |= x.active();
        long seconds = active ? 0 : Math.max(0, (System.currentTimeMillis() - u.lastSeen) / 1000);
        return Xml.El.of("query", "jabber:iq:last").attr("seconds", seconds);
    }

    private Xml.El contactSync(String contacts) {
        Xml.El r = Xml.El.of("query", "jabber:iq:contact");
        if (contacts == null) return r;
        for (String token : contacts.split("[\\s,;\\[\\]\"]+")) {
            Store.User u = token.isEmpty() ? null : store.byEmail(token);
            if (u == null && !token.isEmpty()) u = store.byPhoneNumber(token);
            if (u == null) continue;
            Xml.El item = new Xml.El("item");
            String[][] fields = {{"username", "" + u.uid}, {"avatar", u.avatar}, {"full_name", u.fullName},
                    {"phone_number", token}, {"country_code", ""}};
            for (String[] f : fields) item.add(new Xml.El("field").attr("var", f[0]).add("value", f[1]));
            r.add(item);
        }
        return r;
    }

    private void uploadIq(Session s, Xml.El iq, Xml.El q) {
        String ns = q.ns == null ? "" : q.ns;
        if (ns.equals(DISCO_INFO)) {
            Xml.El info = info(q, "store", "file", "HTTP File Upload", DISCO_INFO, UPLOAD_NS);
            Xml.El form = Xml.El.of("x", "jabber:x:data").attr("type", "result");
            form.add(new Xml.El("field").attr("var", "FORM_TYPE").attr("type", "hidden").add("value", UPLOAD_NS));
            form.add(new Xml.El("field").attr("var", "max-file-size").add("value", "" + Store.MAX_FILE_SIZE));
            s.send(result(iq).add(info.add(form)));
            return;
        }
        if (ns.equals(DISCO_ITEMS)) {
            s.send(result(iq).add(Xml.El.of("query", DISCO_ITEMS)));
            return;
        }
        if (!ns.equals(UPLOAD_NS) || !q.local().equals("request")) {
            s.send(error(iq, "cancel", "service-unavailable"));
            return;
        }
        String name = q.attr("filename");
        long size;
        try {
            size = Long.parseLong(q.attr("size"));
        } catch (RuntimeException e) {
            size = -1;
        }
        if (name == null || name.isEmpty() || size <= 0) {
            s.send(error(iq, "modify", "bad-request"));
            return;
        }
        if (size > Store.MAX_FILE_SIZE) {
            Xml.El err = error(iq, "modify", "not-acceptable");
            err.child("error", null).add(Xml.El.of("file-too-large", UPLOAD_NS).add("max-file-size", "" + Store.MAX_FILE_SIZE));
            s.send(err);
            return;
        }
        String path = "upload/" + Store.token(8) + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
        store.uploadSlots.put(path, size);
        Xml.El slot = Xml.El.of("slot", UPLOAD_NS);
        slot.add(new Xml.El("put").attr("url", Store.HTTP_BASE + path));
        slot.add(new Xml.El("get").attr("url", Store.HTTP_BASE + path));
        s.send(result(iq).add(slot));
    }

    // ---------------------------------------------------------------- roster and subscriptions

    void push(Store.User u, Xml.El item) {
        for (Session x : sessionsOf(u.jid())) {
            x.send(new Xml.El("iq").attr("type", "set").attr("id", nextId()).attr("to", x.full)
                    .add(Xml.El.of("query", ROSTER).add(item.copy())));
        }
    }

    Store.RosterItem item(Store.User owner, String jid) {
        return owner.roster.computeIfAbsent(jid, Store.RosterItem::new);
    }

    private void rosterSet(Session s, Xml.El iq, Xml.El q) {
        Xml.El in = q.child("item", ROSTER);
        String jid = in == null ? null : Store.bare(in.attr("jid"));
        if (jid == null || jid.isEmpty()) {
            s.send(error(iq, "modify", "bad-request"));
            return;
        }
        Store.User u = s.user;
        Store.User contact = store.byId(jid);
        if ("remove".equals(in.attr("subscription"))) {
            Store.RosterItem old = u.roster.get(jid);
            if (old != null && contact != null) {
                if (old.to()) subscription(s, contact, "unsubscribe");
                if (old.from()) subscription(s, contact, "unsubscribed");
            }
            u.roster.remove(jid);
            s.send(result(iq));
            push(u, new Xml.El("item").attr("jid", jid).attr("subscription", "remove"));
            return;
        }
        Store.RosterItem item = item(u, jid);
        item.name = in.attr("name");
        item.groups.clear();
        for (Xml.El g : in.children()) if (g.local().equals("group")) item.groups.add(g.text());
        s.send(result(iq));
        push(u, item.toXml());
    }

    /** Makes two accounts contacts of each other with subscription both, as contact sync does. */
    void befriend(Store.User a, Store.User b) {
        for (Store.User[] p : new Store.User[][]{{a, b}, {b, a}}) {
            Store.RosterItem item = item(p[0], p[1].jid());
            if (item.name == null) item.name = p[1].fullName;
            item.set(true, true);
            item.ask = null;
            push(p[0], item.toXml());
        }
        sendPresenceOf(a, b);
        sendPresenceOf(b, a);
    }

    /** The current presence of each available session of {@code from} goes to {@code to}'s sessions. */
    private void sendPresenceOf(Store.User from, Store.User to) {
        for (Session x : availableOf(from.jid())) {
            if (x.presence == null) continue;
            for (Session y : availableOf(to.jid())) {
                if (privacyDenies(from, x, y.full, "presence-out") || privacyDenies(to, y, x.full, "presence-in")) continue;
                Xml.El p = x.presence.copy();
                p.attr("from", x.full);
                sendTo(y, p);
            }
        }
    }

    private void subscription(Session s, Store.User contact, String type) {
        Store.User u = s.user;
        Store.RosterItem mine = item(u, contact.jid());
        Store.RosterItem theirs = contact.roster.get(u.jid());
        Xml.El p = new Xml.El("presence").attr("type", type).attr("from", u.jid());
        switch (type) {
            case "subscribe":
                if (theirs != null && theirs.from()) {
                    mine.set(true, mine.from());
                    mine.ask = null;
                    push(u, mine.toXml());
                    for (Session x : availableOf(u.jid()))
                        sendTo(x, new Xml.El("presence").attr("type", "subscribed").attr("from", contact.jid()));
                    sendPresenceOf(contact, u);
                    return;
                }
                if (!mine.to()) mine.ask = "subscribe";
                push(u, mine.toXml());
                break;
            case "subscribed":
                mine.set(mine.to(), true);
                push(u, mine.toXml());
                if (theirs != null) {
                    theirs.set(true, theirs.from());
                    theirs.ask = null;
                    push(contact, theirs.toXml());
                }
                break;
            case "unsubscribe":
                mine.set(false, mine.from());
                mine.ask = null;
                push(u, mine.toXml());
                if (theirs != null) {
                    theirs.set(theirs.to(), false);
                    push(contact, theirs.toXml());
                }
                break;
            default:
                mine.set(mine.to(), false);
                push(u, mine.toXml());
                if (theirs != null) {
                    theirs.set(false, theirs.from());
                    theirs.ask = null;
                    push(contact, theirs.toXml());
                }
                break;
        }
        for (Session y : availableOf(contact.jid())) {
            if (!privacyDenies(contact, y, u.jid(), "presence-in")) sendTo(y, p);
        }
        if (type.equals("subscribed")) sendPresenceOf(u, contact);
        if (type.equals("unsubscribed")) {
            for (Session x : availableOf(u.jid()))
                for (Session y : availableOf(contact.jid()))
                    sendTo(y, new Xml.El("presence").attr("type", "unavailable").attr("from", x.full));
        }
    }

    // ---------------------------------------------------------------- presence

    private void presence(Session s, Xml.El p) {
        String type = p.attr("type"), to = p.attr("to");
        if (to == null) {
            if (type != null && !type.equals("unavailable")) return;
            boolean initial = type == null && !s.available;
            s.available = type == null;
            s.presence = type == null ? p.copy() : null;
            if (type != null) s.user.lastSeen = System.currentTimeMillis();
            broadcast(s, p);
            if (initial) initialPresence(s);
            return;
        }
        Store.User contact = store.byId(to);
        if (contact == null || !Store.bare(to).endsWith("@" + Store.DOMAIN)) return;
        if (type != null && type.matches("(un)?subscribed?")) {
            subscription(s, contact, type);
            return;
        }
        if ("probe".equals(type)) {
            Store.RosterItem item = s.user.roster.get(contact.jid());
            if (item != null && item.to()) sendPresenceOf(contact, s.user);
            return;
        }
        if (privacyDenies(s.user, s, to, "presence-out")) return;
        Session exact = sessions.get(to);
        for (Session y : exact != null ? List.of(exact) : availableOf(contact.jid())) {
            if (!privacyDenies(contact, y, s.full, "presence-in")) y.send(p);
        }
    }

    /** Presence from a session to its contacts who are subscribed to it, and to its other sessions. */
    private void broadcast(Session s, Xml.El p) {
        for (Session x : availableOf(s.bareJid())) if (x != s) sendTo(x, p);
        for (Store.RosterItem item : s.user.roster.values()) {
            Store.User c = item.from() ? store.byId(item.jid) : null;
            if (c == null) continue;
            for (Session y : availableOf(c.jid())) {
                if (privacyDenies(s.user, s, y.full, "presence-out") || privacyDenies(c, y, s.full, "presence-in")) continue;
                sendTo(y, p);
            }
        }
    }

    /** After initial presence: contacts' presence, waiting subscription requests, offline messages. */
    private void initialPresence(Session s) {
        Store.User u = s.user;
        for (Session x : availableOf(u.jid())) {
            if (x != s && x.presence != null) sendTo(s, x.presence.copy().attr("from", x.full));
        }
        for (Store.RosterItem item : u.roster.values()) {
            Store.User c = item.to() ? store.byId(item.jid) : null;
            if (c == null) continue;
            for (Session x : availableOf(c.jid())) {
                if (x.presence == null || privacyDenies(c, x, s.full, "presence-out") || privacyDenies(u, s, x.full, "presence-in")) continue;
                sendTo(s, x.presence.copy().attr("from", x.full));
            }
        }
        for (Store.User other : store.users.values()) {
            Store.RosterItem theirs = other.roster.get(u.jid());
            Store.RosterItem mine = u.roster.get(other.jid());
            if (theirs != null && "subscribe".equals(theirs.ask) && (mine == null || !mine.from())) {
                sendTo(s, new Xml.El("presence").attr("type", "subscribe").attr("from", other.jid()));
            }
        }
        for (Iterator<Store.Pending> it = u.offline.iterator(); it.hasNext(); ) {
            Store.Pending pending = it.next();
            it.remove();
            Xml.El m = pending.message().copy();
            if (pending.record() != null) m.add(marker(pending.record()));
            sendTo(s, m);
        }
    }

    // ---------------------------------------------------------------- messages

    /** True unless the message only carries chat states, markers, receipts or properties. */
    static boolean hasContent(Xml.El m) {
        if (m.child("body", null) != null) return true;
        for (Xml.El c : m.children()) {
            if (c.local().equals("thread") || c.local().equals("markable")) continue;
            if (c.ns == null || !SIGNAL_NS.contains(c.ns)) return true;
        }
        return false;
    }

    static boolean onlyChatState(Xml.El m) {
        if (m.child("body", null) != null) return false;
        for (Xml.El c : m.children()) {
            String ns = c.ns == null ? "" : c.ns;
            if (!ns.equals("http://jabber.org/protocol/chatstates") && !ns.equals("http://www.jivesoftware.com/xmlns/xmpp/properties")
                    && !c.local().equals("thread")) return false;
        }
        return true;
    }

    static Xml.El marker(Store.Record r) {
        return Xml.El.of("x", "urn:temp:xmpp:chat-markers:0").attr("message_id", r.messageId == null ? "" : r.messageId)
                .attr("delivered", r.delivered).attr("displayed", r.displayed);
    }

    private void message(Session s, Xml.El m) {
        String to = m.attr("to");
        if (to == null) return;
        String toBare = Store.bare(to);
        if (toBare.endsWith("@" + Store.MUC) || toBare.equals(Store.MUC)) {
            muc.message(s, m);
            return;
        }
        String type = m.attr("type") == null ? "normal" : m.attr("type");
        Store.User target = toBare.endsWith("@" + Store.DOMAIN) ? store.byId(toBare) : null;
        if (target == null) {
            if (!type.equals("error")) s.send(error(m, "cancel", "service-unavailable"));
            return;
        }
        trackMarkers(s.user.jid(), m);
        Session exact = sessions.get(to);
        if (type.equals("error")) {
            if (exact != null) exact.send(m);
            return;
        }
        boolean archive = (type.equals("chat") || type.equals("normal")) && hasContent(m);
        Store.Record record = archive ? new Store.Record(System.currentTimeMillis(), s.bareJid(), toBare, m.copy()) : null;
        if (record != null) store.archive(record, s.user.archive);
        List<Session> targets = new ArrayList<>();
        if (exact != null) targets.add(exact);
        else for (Session y : availableOf(toBare)) if (priority(y) >= 0) targets.add(y);
        boolean delivered = false;
        for (Session y : targets) {
            if (privacyDenies(target, y, s.full, "message")) continue;
            y.send(m);
            delivered = true;
        }
        if (targets.isEmpty() && !privacyDenies(target, null, s.full, "message") && !onlyChatState(m)
                && !type.equals("headline") && !type.equals("groupchat")) {
            Xml.El stored = m.copy();
            stored.add(Xml.El.of("delay", "urn:xmpp:delay").attr("from", Store.DOMAIN)
                    .attr("stamp", Store.stamp(System.currentTimeMillis())));
            target.offline.add(new Store.Pending(stored, record));
            delivered = true;
        }
        if (record != null && delivered && target != s.user) store.archive(record, target.archive);
    }

    private static int priority(Session s) {
        try {
            String p = s.presence == null ? null : s.presence.childText("priority");
            return p == null ? 0 : Integer.parseInt(p.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Notes delivery and display markers (and receipts) against the archived messages they name. */
    void trackMarkers(String senderBare, Xml.El m) {
        for (Xml.El c : m.children()) {
            boolean received = c.local().equals("received") && (MARKERS.equals(c.ns) || "urn:xmpp:receipts".equals(c.ns));
            boolean displayed = c.local().equals("displayed") && MARKERS.equals(c.ns);
            List<Store.Record> records = received || displayed ? store.recordsByMessageId.get(c.attr("id")) : null;
            if (records == null) continue;
            String now = Store.stamp(System.currentTimeMillis());
            for (Store.Record r : records) {
                if (r.sender.equals(senderBare)) continue;
                Store.Room room = store.rooms.get(r.peer);
                if (room == null ? !r.peer.equals(senderBare) : !room.affiliations.containsKey(senderBare)) continue;
                if (r.delivered.isEmpty()) r.delivered = now;
                if (displayed && r.displayed.isEmpty()) r.displayed = now;
            }
        }
    }

    // ---------------------------------------------------------------- MAM

    static String formField(Xml.El q, String var) {
        Xml.El x = q.child("x", "jabber:x:data");
        if (x == null) return null;
        for (Xml.El f : x.children()) if (var.equals(f.attr("var"))) return f.childText("value");
        return null;
    }

    private static long time(String value, List<Store.Record> archive, long otherwise) {
        if (value == null || value.trim().isEmpty()) return otherwise;
        String v = value.trim();
        try {
            return OffsetDateTime.parse(v).toInstant().toEpochMilli();
        } catch (RuntimeException ignored) {
        }
        if (v.matches("\\d{1,18}")) {
            long n = Long.parseLong(v);
            return n < 100_000_000_000L ? n * 1000 : n;
        }
        for (Store.Record r : archive) if (v.equals(r.messageId) || v.equals(r.id)) return r.time;
        return otherwise;
    }

    /**
     * Answers a MAM query over the given archive: each match as a result message, then the fin.
     * For a room's archive, the messages are addressed to the querying user's bare JID, as the
     * live copies are.
     */
    void mamQuery(Session s, Xml.El iq, Xml.El q, List<Store.Record> archive, String archiveJid, Store.Room room) {
        String with = formField(q, "with");
        long start = time(formField(q, "start"), archive, Long.MIN_VALUE);
        long end = time(formField(q, "end"), archive, Long.MAX_VALUE);
        List<Store.Record> matches = new ArrayList<>();
        for (Store.Record r : archive) {
            if (r.time < start || r.time > end) continue;
            if (room != null && s.user.hidden.contains(r)) continue;
            if (with != null && room == null && !Store.bare(with).equals(r.peer) && !Store.bare(with).equals(r.sender)) continue;
            if (with != null && room != null && !Store.bare(with).equals(room.jid) && !Store.bare(with).equals(r.sender)) continue;
            matches.add(r);
        }
        matches.sort(Comparator.comparingLong(r -> r.time));
        Xml.El set = q.child("set", RSM);
        int max = Integer.MAX_VALUE;
        String after = null, before = null;
        if (set != null) {
            try {
                if (set.childText("max") != null) max = Integer.parseInt(set.childText("max").trim());
            } catch (NumberFormatException ignored) {
            }
            after = set.childText("after");
            before = set.childText("before");
        }
        int from = 0, to = matches.size();
        if (after != null) from = indexAfter(matches, after);
        if (before != null && !before.isEmpty()) to = Math.max(from, indexAfter(matches, before) - 1);
        boolean complete;
        if (before != null) {
            int first = Math.max(from, to - max);
            complete = first == 0;
            from = first;
        } else {
            complete = to - from <= max;
            to = (int) Math.min(to, (long) from + max);
        }
        List<Store.Record> page = matches.subList(from, to);
        String queryId = q.attr("queryid");
        for (Store.Record r : page) {
            Xml.El copy = r.message.copy();
            copy.attr("xmlns", "jabber:client");
            if (room != null) copy.attr("to", s.bareJid());
            copy.add(marker(r));
            Xml.El fwd = Xml.El.of("forwarded", "urn:xmpp:forward:0")
                    .add(Xml.El.of("delay", "urn:xmpp:delay").attr("stamp", Store.stamp(r.time))).add(copy);
            s.send(new Xml.El("message").attr("to", s.full).attr("from", archiveJid).attr("id", nextId())
                    .add(Xml.El.of("result", MAM).attr("queryid", queryId).attr("id", r.id).add(fwd)));
        }
        Xml.El rsm = Xml.El.of("set", RSM);
        if (!page.isEmpty()) {
            rsm.add(new Xml.El("first").attr("index", from).text(page.get(0).id));
            rsm.add("last", page.get(page.size() - 1).id);
        }
        rsm.add("count", "" + matches.size());
        s.send(result(iq).add(Xml.El.of("fin", MAM).attr("queryid", queryId).attr("complete", complete).add(rsm)));
    }

    /** The index just past the record with this archive id (0 if unknown). */
    private static int indexAfter(List<Store.Record> list, String id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id.equals(id)) return i + 1;
        return 0;
    }

    private void purge(Session s, Xml.El iq, Xml.El q) {
        String with = q.childText("with");
        if (with == null || with.trim().isEmpty()) {
            s.send(error(iq, "modify", "bad-request"));
            return;
        }
        String w = Store.bare(with.trim());
        Store.Room room = store.rooms.get(w);
        List<Store.Record> archive = room != null ? room.archive : s.user.archive;
        long start = time(q.childText("start"), archive, Long.MIN_VALUE);
        long end = time(q.childText("end"), archive, Long.MAX_VALUE);
        if (start > end) {
            long t = start;
            start = end;
            end = t;
        }
        for (Store.Record r : archive) {
            boolean match = r.time >= start && r.time <= end && (room != null || w.equals(r.peer) || w.equals(r.sender));
            if (match) s.user.hidden.add(r);
        }
        if (room == null) s.user.archive.removeIf(s.user.hidden::contains);
        s.send(result(iq));
    }

    // ---------------------------------------------------------------- privacy lists (XEP-0016)

    /** Whether the owner's active (or default) list denies this kind of stanza to or from {@code other}. */
    boolean privacyDenies(Store.User owner, Session ownerSession, String other, String kind) {
        String name = ownerSession != null && ownerSession.activeList != null ? ownerSession.activeList : owner.defaultList;
        List<Xml.El> items = name == null ? null : owner.privacyLists.get(name);
        if (items == null || other == null) return false;
        List<Xml.El> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong(i -> {
            try {
                return Long.parseLong(i.attr("order"));
            } catch (RuntimeException e) {
                return Long.MAX_VALUE;
            }
        }));
        for (Xml.El item : sorted) {
            List<Xml.El> kinds = item.children();
            boolean applies = kinds.isEmpty();
            for (Xml.El k : kinds) applies |= k.local().equals(kind);
            if (applies && matches(item, owner, other)) return "deny".equals(item.attr("action"));
        }
        return false;
    }

    private static boolean matches(Xml.El item, Store.User owner, String other) {
        String type = item.attr("type"), value = item.attr("value");
        if (type == null) return true;
        if (value == null) return false;
        Store.RosterItem r = owner.roster.get(Store.bare(other));
        switch (type) {
            case "jid":
                if (value.contains("/")) return value.equals(other);
                if (value.contains("@")) return value.equals(Store.bare(other));
                return value.equals(Store.bare(other).substring(Store.bare(other).indexOf('@') + 1));
            case "subscription":
                return value.equals(r == null ? "none" : r.subscription);
            case "group":
                return r != null && r.groups.contains(value);
            default:
                return false;
        }
    }

    private void privacy(Session s, Xml.El iq, Xml.El q) {
        Store.User u = s.user;
        List<Xml.El> kids = q.children();
        if ("get".equals(iq.attr("type"))) {
            Xml.El r = Xml.El.of("query", PRIVACY);
            if (kids.isEmpty()) {
                r.add(new Xml.El("active").attr("name", s.activeList));
                r.add(new Xml.El("default").attr("name", u.defaultList));
                for (String name : u.privacyLists.keySet()) r.add(new Xml.El("list").attr("name", name));
            } else {
                String name = kids.get(0).attr("name");
                List<Xml.El> items = name == null ? null : u.privacyLists.get(name);
                if (items == null) {
                    s.send(error(iq, "cancel", "item-not-found"));
                    return;
                }
                Xml.El list = new Xml.El("list").attr("name", name);
                for (Xml.El i : items) list.add(i.copy());
                r.add(list);
            }
            s.send(result(iq).add(r));
            return;
        }
        if (kids.size() != 1) {
            s.send(error(iq, "modify", "bad-request"));
            return;
        }
        Xml.El c = kids.get(0);
        String name = c.attr("name");
        if (name != null && !c.local().equals("list") && !u.privacyLists.containsKey(name)) {
            s.send(error(iq, "cancel", "item-not-found"));
            return;
        }
        switch (c.local()) {
            case "active":
                s.activeList = name;
                break;
            case "default":
                u.defaultList = name;
                break;
            case "list":
                if (name == null) {
                    s.send(error(iq, "modify", "bad-request"));
                    return;
                }
                List<Xml.El> items = new ArrayList<>();
                for (Xml.El i : c.children()) if (i.local().equals("item")) items.add(i.copy());
                if (items.isEmpty()) u.privacyLists.remove(name);
                else u.privacyLists.put(name, items);
                s.send(result(iq));
                pushPrivacy(u, name);
                return;
            default:
                s.send(error(iq, "modify", "bad-request"));
                return;
        }
        s.send(result(iq));
    }

    private void pushPrivacy(Store.User u, String name) {
        for (Session x : sessionsOf(u.jid())) {
            x.send(new Xml.El("iq").attr("type", "set").attr("id", nextId()).attr("to", x.full)
                    .add(Xml.El.of("query", PRIVACY).add(new Xml.El("list").attr("name", name))));
        }
    }

    /** Drops every jid item naming {@code jid} from the user's lists; the REST unblock. */
    void unblock(Store.User u, String jid) {
        for (Map.Entry<String, List<Xml.El>> e : u.privacyLists.entrySet()) {
            boolean changed = e.getValue().removeIf(i -> "jid".equals(i.attr("type"))
                    && i.attr("value") != null && Store.bare(i.attr("value")).equals(Store.bare(jid)));
            if (changed) pushPrivacy(u, e.getKey());
        }
    }

    /** Ends every session of the account, as when it is deleted. */
    void kick(Store.User u) {
        for (Session x : sessionsOf(u.jid())) {
            x.writeRaw("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
            gone(x);
            x.close();
        }
    }
}
