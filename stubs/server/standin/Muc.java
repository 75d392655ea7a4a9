// Stand-in for the backend's MUC Light service (urn:xmpp:muclight:0 at muclight.localhost):
// create, configuration and affiliations with their notifications, info, destroy, the user's rooms
// by disco#items, message fan-out from room/sender-bare-jid, and the room archive.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class Muc {
    static final String NS = "urn:xmpp:muclight:0";

    private final Xmpp xmpp;
    private final Store store;

    Muc(Xmpp xmpp) {
        this.xmpp = xmpp;
        this.store = xmpp.store;
    }

    void iq(Xmpp.Session s, Xml.El iq, Xml.El q) {
        String to = iq.attr("to");
        String ns = q.ns == null ? "" : q.ns;
        boolean get = "get".equals(iq.attr("type"));
        if (to.equals(Store.MUC)) {
            if (get && ns.equals(Xmpp.DISCO_INFO)) {
                s.send(xmpp.result(iq).add(Xmpp.info(q, "conference", "text", "MUC Light", NS,
                        Xmpp.DISCO_INFO, Xmpp.DISCO_ITEMS, Xmpp.MAM)));
            } else if (get && ns.equals(Xmpp.DISCO_ITEMS)) {
                Xml.El items = Xml.El.of("query", Xmpp.DISCO_ITEMS);
                for (Store.Room r : store.roomsOf(s.bareJid())) {
                    items.add(new Xml.El("item").attr("jid", r.jid).attr("name", r.config.get("roomname"))
                            .attr("version", r.version));
                }
                s.send(xmpp.result(iq).add(items));
            } else if (!get && ns.equals(NS + "#create")) {
                create(s, iq, q, Store.token(6) + "@" + Store.MUC);
            } else {
                s.send(xmpp.error(iq, "cancel", "service-unavailable"));
            }
            return;
        }
        String jid = Store.bare(to);
        Store.Room room = store.rooms.get(jid);
        if (!get && ns.equals(NS + "#create")) {
            if (room != null) s.send(xmpp.error(iq, "cancel", "conflict"));
            else create(s, iq, q, jid);
            return;
        }
        if (room == null) {
            s.send(xmpp.error(iq, "cancel", "item-not-found"));
            return;
        }
        String me = s.bareJid();
        if (!room.affiliations.containsKey(me)) {
            s.send(xmpp.error(iq, "auth", "forbidden"));
            return;
        }
        switch (ns) {
            case Xmpp.DISCO_INFO:
                s.send(xmpp.result(iq).add(Xmpp.info(q, "conference", "text", room.config.get("roomname"), NS, Xmpp.MAM)));
                return;
            case Xmpp.MAM:
                if (!q.local().equals("query")) break;
                mamQuery(s, iq, q, room, room.jid);
                return;
            case NS + "#configuration":
                if (get) {
                    Xml.El r = Xml.El.of("query", ns).add("version", room.version);
                    for (Map.Entry<String, String> e : room.config.entrySet()) r.add(e.getKey(), e.getValue());
                    s.send(xmpp.result(iq).add(r));
                } else {
                    configure(s, iq, q, room);
                }
                return;
            case NS + "#affiliations":
                if (get) {
                    Xml.El r = Xml.El.of("query", ns).add("version", room.version);
                    addUsers(r, room.affiliations);
                    s.send(xmpp.result(iq).add(r));
                } else {
                    affiliate(s, iq, q, room);
                }
                return;
            case NS + "#info":
                if (!get) break;
                Xml.El r = Xml.El.of("query", ns).add("version", room.version);
                Xml.El conf = new Xml.El("configuration");
                r.add(conf);
                for (Map.Entry<String, String> e : room.config.entrySet()) conf.add(e.getKey(), e.getValue());
                Xml.El occupants = new Xml.El("occupants");
                r.add(occupants);
                addUsers(occupants, room.affiliations);
                s.send(xmpp.result(iq).add(r));
                return;
            case NS + "#destroy":
                if (get) break;
                if (!"owner".equals(room.affiliations.get(me))) {
                    s.send(xmpp.error(iq, "auth", "forbidden"));
                    return;
                }
                store.rooms.remove(room.jid);
                s.send(xmpp.result(iq));
                for (String member : room.affiliations.keySet()) {
                    Map<String, String> gone = new LinkedHashMap<>();
                    gone.put(member, "none");
                    notifyAffiliations(room, gone, Set.of(member), room.version);
                }
                return;
            default:
                break;
        }
        s.send(xmpp.error(iq, "cancel", "service-unavailable"));
    }

    void mamQuery(Xmpp.Session s, Xml.El iq, Xml.El q, Store.Room room, String archiveJid) {
        if (!room.affiliations.containsKey(s.bareJid())) {
            s.send(xmpp.error(iq, "auth", "forbidden"));
            return;
        }
        xmpp.mamQuery(s, iq, q, room.archive, archiveJid, room);
    }

    private static void addUsers(Xml.El parent, Map<String, String> affiliations) {
        for (Map.Entry<String, String> e : affiliations.entrySet()) {
            parent.add(new Xml.El("user").attr("affiliation", e.getValue()).text(e.getKey()));
        }
    }

    private void create(Xmpp.Session s, Xml.El iq, Xml.El q, String jid) {
        Store.Room room = new Store.Room(jid);
        room.config.put("roomname", "Untitled");
        Xml.El conf = q.child("configuration", null);
        if (conf != null) for (Xml.El c : conf.children()) room.config.put(c.local(), c.text());
        String me = s.bareJid();
        room.affiliations.put(me, "owner");
        Xml.El occupants = q.child("occupants", null);
        if (occupants != null) {
            for (Xml.El u : occupants.children()) {
                String member = Store.bare(u.text().trim());
                if (!member.equals(me) && !"none".equals(u.attr("affiliation")) && store.byId(member) != null) {
                    room.affiliations.put(member, "member");
                }
            }
        }
        store.rooms.put(jid, room);
        s.send(xmpp.result(iq).attr("from", jid));
        notifyAffiliations(room, room.affiliations, room.affiliations.keySet(), null);
    }

    private void configure(Xmpp.Session s, Xml.El iq, Xml.El q, Store.Room room) {
        Xml.El changed = Xml.El.of("x", NS + "#configuration").add("prev-version", room.version);
        room.version = Store.token(8);
        changed.add("version", room.version);
        for (Xml.El c : q.children()) {
            if (c.local().equals("version")) continue;
            room.config.put(c.local(), c.text());
            changed.add(c.local(), c.text());
        }
        s.send(xmpp.result(iq));
        for (String member : room.affiliations.keySet()) {
            Xml.El m = new Xml.El("message").attr("type", "groupchat").attr("from", room.jid)
                    .attr("id", xmpp.nextId()).add(changed.copy());
            for (Xmpp.Session x : xmpp.availableOf(member)) Xmpp.sendTo(x, m);
        }
    }

    /**
     * The owner may change anyone; a member may add new members and remove itself. With no owner
     * left, the first remaining member becomes owner; with no one left, the room is gone.
     */
    private void affiliate(Xmpp.Session s, Xml.El iq, Xml.El q, Store.Room room) {
        String me = s.bareJid();
        boolean owner = "owner".equals(room.affiliations.get(me));
        Map<String, String> wanted = new LinkedHashMap<>();
        for (Xml.El u : q.children()) {
            if (!u.local().equals("user")) continue;
            String jid = Store.bare(u.text().trim());
            String aff = u.attr("affiliation");
            if (aff == null || !(aff.equals("owner") || aff.equals("member") || aff.equals("none"))) {
                s.send(xmpp.error(iq, "modify", "bad-request"));
                return;
            }
            boolean allowed = owner || (jid.equals(me) && aff.equals("none"))
                    || (aff.equals("member") && !room.affiliations.containsKey(jid));
            if (!allowed) {
                s.send(xmpp.error(iq, "auth", "forbidden"));
                return;
            }
            if (aff.equals("none") || store.byId(jid) != null) wanted.put(jid, aff);
        }
        Set<String> before = new LinkedHashSet<>(room.affiliations.keySet());
        Map<String, String> changes = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : wanted.entrySet()) {
            String jid = e.getKey(), aff = e.getValue();
            if (aff.equals(room.affiliations.getOrDefault(jid, "none"))) continue;
            if (aff.equals("owner")) {
                for (Map.Entry<String, String> a : room.affiliations.entrySet()) {
                    if (a.getValue().equals("owner")) {
                        a.setValue("member");
                        changes.put(a.getKey(), "member");
                    }
                }
            }
            if (aff.equals("none")) room.affiliations.remove(jid);
            else room.affiliations.put(jid, aff);
            changes.put(jid, aff);
        }
        if (!room.affiliations.isEmpty() && !room.affiliations.containsValue("owner")) {
            String heir = room.affiliations.keySet().iterator().next();
            room.affiliations.put(heir, "owner");
            changes.put(heir, "owner");
        }
        s.send(xmpp.result(iq));
        if (changes.isEmpty()) return;
        if (room.affiliations.isEmpty()) store.rooms.remove(room.jid);
        String prev = room.version;
        room.version = Store.token(8);
        Set<String> recipients = new LinkedHashSet<>(before);
        recipients.addAll(room.affiliations.keySet());
        notifyAffiliations(room, changes, recipients, prev);
    }

    private void notifyAffiliations(Store.Room room, Map<String, String> changes, Set<String> recipients, String prev) {
        Xml.El x = Xml.El.of("x", NS + "#affiliations");
        if (prev != null) x.add("prev-version", prev);
        x.add("version", room.version);
        addUsers(x, changes);
        for (String r : new ArrayList<>(recipients)) {
            Xml.El m = new Xml.El("message").attr("type", "groupchat").attr("from", room.jid)
                    .attr("id", xmpp.nextId()).add(x.copy());
            for (Xmpp.Session s : xmpp.availableOf(r)) Xmpp.sendTo(s, m);
        }
    }

    /** A groupchat message from a member: archived once, then sent to every member, sender included. */
    void message(Xmpp.Session s, Xml.El m) {
        String type = m.attr("type");
        if ("error".equals(type)) return;
        Store.Room room = store.rooms.get(Store.bare(m.attr("to")));
        String me = s.bareJid();
        if (room == null || !room.affiliations.containsKey(me) || !"groupchat".equals(type)) {
            s.send(xmpp.error(m, "cancel", room == null ? "item-not-found" : "not-acceptable"));
            return;
        }
        xmpp.trackMarkers(me, m);
        Xml.El out = m.copy();
        out.attr("from", room.jid + "/" + me);
        if (Xmpp.hasContent(m)) {
            Xml.El kept = out.copy();
            kept.attr("to", room.jid);
            store.archive(new Store.Record(System.currentTimeMillis(), me, room.jid, kept), room.archive);
        }
        for (String member : room.affiliations.keySet()) {
            for (Xmpp.Session x : xmpp.availableOf(member)) Xmpp.sendTo(x, out);
        }
    }
}
