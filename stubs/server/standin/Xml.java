// Stand-in for the XMPP server's XML layer: a small element tree, a stream reader for the
// client's XMPP stream, and a writer that gives stanzas back as they came (attributes, namespaces,
// order and text kept).
package standin;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each element's attributes and children exactly as they were parsed, with ns resolved from
 * the xmlns declarations in scope and inherited by children added without one, so write() puts a
 * stanza back out with its prefixes and order unchanged. StreamReader pulls characters through an
 * 8 KB buffer and returns the stream:stream header as soon as its start tag is read. It then reads
 * each following top-level stanza whole, keeping a stack of prefix-to-namespace maps that grows at
 * each start tag and shrinks at each end tag. A self-closing tag is marked inside the reader by a
 * "/" attribute, which is removed before the element is returned. Text, entity references and
 * CDATA in an element are joined into string children.
 */
final class Xml {

    /** One element: its name as written, its attributes as written, its children in order. */
    static final class El {
        final String name;
        String ns;
        final List<String[]> attrs = new ArrayList<>();
        final List<Object> kids = new ArrayList<>();

        El(String name) {
            this.name = name;
        }

        /** An element that declares its own default namespace. */
        static El of(String name, String ns) {
            El e = new El(name);
            if (ns != null) {
                e.ns = ns;
                e.attrs.add(new String[]{"xmlns", ns});
            }
            return e;
        }

        String local() {
            int i = name.indexOf(':');
            return i < 0 ? name : name.substring(i + 1);
        }

        String attr(String key) {
            for (String[] a : attrs) if (a[0].equals(key)) return a[1];
            return null;
        }

        El attr(String key, Object value) {
            attrs.removeIf(a -> a[0].equals(key));
            if (value != null) attrs.add(new String[]{key, String.valueOf(value)});
            return this;
        }

        El add(El child) {
            if (child.ns == null) child.ns = ns;
            kids.add(child);
            return this;
        }

        /** Adds a child element with the given text, in this element's namespace. */
        El add(String childName, String text) {
            El c = new El(childName);
            if (text != null && !text.isEmpty()) c.kids.add(text);
            return add(c);
        }

        El text(String t) {
            if (t != null && !t.isEmpty()) kids.add(t);
            return this;
        }

        List<El> children() {
            List<El> out = new ArrayList<>();
            for (Object k : kids) if (k instanceof El) out.add((El) k);
            return out;
        }

        El child(String local, String ns) {
            for (El c : children()) {
                if (c.local().equals(local) && (ns == null || ns.equals(c.ns))) return c;
            }
            return null;
        }

        /** First child element in the given namespace, whatever its name. */
        El childNs(String ns) {
            for (El c : children()) if (ns.equals(c.ns)) return c;
            return null;
        }

        String text() {
            StringBuilder sb = new StringBuilder();
            for (Object k : kids) if (k instanceof String) sb.append(k);
            return sb.toString();
        }

        String childText(String local) {
            El c = child(local, null);
            return c == null ? null : c.text();
        }

        /** A deep copy, so that a stored stanza can be re-addressed without touching the original. */
        El copy() {
            El e = new El(name);
            e.ns = ns;
            for (String[] a : attrs) e.attrs.add(new String[]{a[0], a[1]});
            for (Object k : kids) e.kids.add(k instanceof El ? ((El) k).copy() : k);
            return e;
        }

        void write(StringBuilder sb) {
            sb.append('<').append(name);
            for (String[] a : attrs) {
                sb.append(' ').append(a[0]).append("=\"");
                escape(a[1], sb, true);
                sb.append('"');
            }
            if (kids.isEmpty()) {
                sb.append("/>");
                return;
            }
            sb.append('>');
            for (Object k : kids) {
                if (k instanceof El) ((El) k).write(sb);
                else escape((String) k, sb, false);
            }
            sb.append("</").append(name).append('>');
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            write(sb);
            return sb.toString();
        }
    }

    static void escape(String s, StringBuilder sb, boolean attr) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': if (attr) sb.append("&quot;"); else sb.append(c); break;
                default: sb.append(c);
            }
        }
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        escape(s == null ? "" : s, sb, true);
        return sb.toString();
    }

    /**
     * Reads an XMPP stream: the stream header as an open element, then each top-level stanza as a
     * whole tree. Returns null at the stream's end tag or at the end of input.
     */
    static final class StreamReader {
        private final Reader in;
        private final char[] buf = new char[8192];
        private int pos, len;
        private final List<Map<String, String>> scopes = new ArrayList<>();

        StreamReader(Reader in) {
            this.in = in;
        }

        private int peek() throws IOException {
            if (pos == len) {
                len = in.read(buf, 0, buf.length);
                pos = 0;
                if (len <= 0) {
                    len = 0;
                    return -1;
                }
            }
            return buf[pos];
        }

        private char read() throws IOException {
            int c = peek();
            if (c < 0) throw new IOException("end of stream");
            pos++;
            return (char) c;
        }

        private void expect(String s) throws IOException {
            for (int i = 0; i < s.length(); i++) {
                if (read() != s.charAt(i)) throw new IOException("bad XML, expected " + s);
            }
        }

        private void skipUntil(String end) throws IOException {
            int m = 0;
            while (m < end.length()) {
                char c = read();
                m = c == end.charAt(m) ? m + 1 : (c == end.charAt(0) ? 1 : 0);
            }
        }

        /** The next top-level item: the header (marked by its name), a stanza, or null at the end. */
        El next() throws IOException {
            while (true) {
                int c = peek();
                if (c < 0) return null;
                if (c != '<') {
                    read();
                    continue;
                }
                read();
                c = peek();
                if (c == '?') {
                    skipUntil("?>");
                } else if (c == '!') {
                    skipUntil("-->");
                } else if (c == '/') {
                    skipUntil(">");
                    return null;
                } else {
                    if (scopes.isEmpty()) scopes.add(new HashMap<>());
                    El e = startTag();
                    if (e.name.equals("stream:stream")) {
                        scopes.clear();
                        scopes.add(declared(e, new HashMap<>()));
                        return e;
                    }
                    if (e.kids.isEmpty() && e.attr("/") != null) {
                        e.attrs.removeIf(a -> a[0].equals("/"));
                        scopes.remove(scopes.size() - 1);
                        return e;
                    }
                    content(e);
                    return e;
                }
            }
        }

        private static Map<String, String> declared(El e, Map<String, String> parent) {
            Map<String, String> m = new HashMap<>(parent);
            for (String[] a : e.attrs) {
                if (a[0].equals("xmlns")) m.put("", a[1]);
                else if (a[0].startsWith("xmlns:")) m.put(a[0].substring(6), a[1]);
            }
            int i = e.name.indexOf(':');
            e.ns = m.get(i < 0 ? "" : e.name.substring(0, i));
            return m;
        }

        /** Reads a start tag after its '<'; an empty-element tag is marked by a "/" attribute. */
        private El startTag() throws IOException {
            StringBuilder name = new StringBuilder();
            while (!isEnd(peek())) name.append(read());
            El e = new El(name.toString());
            boolean empty = false;
            while (true) {
                while (Character.isWhitespace(peek())) read();
                char c = read();
                if (c == '>') break;
                if (c == '/') {
                    expect(">");
                    empty = true;
                    break;
                }
                StringBuilder key = new StringBuilder().append(c);
                while (peek() != '=' && !Character.isWhitespace(peek())) key.append(read());
                while (Character.isWhitespace(peek())) read();
                expect("=");
                while (Character.isWhitespace(peek())) read();
                char q = read();
                StringBuilder val = new StringBuilder();
                while (true) {
                    char v = read();
                    if (v == q) break;
                    if (v == '&') val.append(entity());
                    else val.append(v);
                }
                e.attrs.add(new String[]{key.toString(), val.toString()});
            }
            scopes.add(declared(e, scopes.get(scopes.size() - 1)));
            if (empty) e.attrs.add(new String[]{"/", ""});
            return e;
        }

        private static boolean isEnd(int c) {
            return c < 0 || c == '>' || c == '/' || Character.isWhitespace(c);
        }

        private void content(El e) throws IOException {
            StringBuilder text = new StringBuilder();
            while (true) {
                char c = read();
                if (c == '&') {
                    text.append(entity());
                } else if (c != '<') {
                    text.append(c);
                } else {
                    if (text.length() > 0) {
                        e.kids.add(text.toString());
                        text.setLength(0);
                    }
                    int p = peek();
                    if (p == '/') {
                        skipUntil(">");
                        scopes.remove(scopes.size() - 1);
                        return;
                    } else if (p == '!') {
                        read();
                        if (peek() == '[') {
                            expect("[CDATA[");
                            StringBuilder cd = new StringBuilder();
                            while (cd.length() < 3 || !cd.substring(cd.length() - 3).equals("]]>")) cd.append(read());
                            text.append(cd, 0, cd.length() - 3);
                        } else {
                            skipUntil("-->");
                        }
                    } else if (p == '?') {
                        skipUntil("?>");
                    } else {
                        El child = startTag();
                        if (child.attr("/") != null) {
                            child.attrs.removeIf(a -> a[0].equals("/"));
                            scopes.remove(scopes.size() - 1);
                        } else {
                            content(child);
                        }
                        e.kids.add(child);
                    }
                }
            }
        }

        private String entity() throws IOException {
            StringBuilder sb = new StringBuilder();
            char c;
            while ((c = read()) != ';') sb.append(c);
            String n = sb.toString();
            switch (n) {
                case "lt": return "<";
                case "gt": return ">";
                case "amp": return "&";
                case "quot": return "\"";
                case "apos": return "'";
                default:
                    if (n.startsWith("#x")) return new String(Character.toChars(Integer.parseInt(n.substring(2), 16)));
                    if (n.startsWith("#")) return new String(Character.toChars(Integer.parseInt(n.substring(1))));
                    throw new IOException("unknown entity " + n);
            }
        }
    }

    private Xml() {
    }
}
