// Stand-in for the backend's REST API (the paths of both ApiInterface files and the call-notify
// URLs of APIHandler) and its file server: uploaded media, avatars and HTTP upload PUT/GET slots,
// all on one HTTP port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Rest {
    private final Store store;
    private final Xmpp xmpp;
    private HttpServer server;
    private ExecutorService executor;

    Rest(Store store, Xmpp xmpp) {
        this.store = store;
        this.xmpp = xmpp;
    }

    void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        // The dispatcher thread takes the daemon state of the thread that starts it.
        Thread starter = new Thread(server::start, "standin-http-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A part of a multipart body: its form name, file name (for files) and bytes. */
    record Part(String name, String fileName, String contentType, byte[] data) {
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/") || path.startsWith("upload/")) {
                files(ex, method, path, body);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            List<Part> parts = new ArrayList<>();
            form(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) multipart(type, body, params, parts);
            else form(new String(body, StandardCharsets.UTF_8), params);
            Object answer;
            synchronized (store) {
                answer = route(path, params, parts, ex);
            }
            if (answer == null) {
                reply(ex, 404, "application/json", Json.write(Map.of("status", "0", "Msg", "Not found")).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private void files(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            if (method.equals("PUT") && path.startsWith("upload/")) {
                Long size = store.uploadSlots.get(path);
                if (size == null || store.files.containsKey(path) || body.length > Store.MAX_FILE_SIZE) {
                    reply(ex, size == null ? 404 : 409, null, new byte[0]);
                    return;
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                store.files.put(path, new Store.StoredFile(body, type == null ? "application/octet-stream" : type.replaceAll(";$", "")));
                store.uploadSlots.remove(path);
                reply(ex, 201, null, new byte[0]);
                return;
            }
            f = method.equals("GET") || method.equals("HEAD") ? store.files.get(path) : null;
        }
        if (f == null) reply(ex, 404, null, new byte[0]);
        else reply(ex, 200, f.contentType(), method.equals("HEAD") ? new byte[0] : f.data());
    }

    /** Stores a file and answers its URL. */
    private String keep(String name, String contentType, byte[] data) {
        String safe = name == null || name.isEmpty() ? "file" : name.replaceAll("[/\\\\]", "_");
        String path = "files/" + Store.token(8) + "/" + URLEncoder.encode(safe, StandardCharsets.UTF_8).replace("+", "%20");
        store.files.put(path, new Store.StoredFile(data, contentType == null ? "application/octet-stream" : contentType));
        return Store.HTTP_BASE + path;
    }

    // ---------------------------------------------------------------- request bodies

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(String contentType, byte[] body, Map<String, String> params, List<Part> parts) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = null, fileName = null, type = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(h, "name");
                    fileName = headerParam(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = h.substring(13).trim();
                }
            }
            if (fileName != null) parts.add(new Part(name, fileName, type, data));
            else if (name != null) params.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String headerParam(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- answers

    /** The NewUserModel shape: status int, "Msg", numeric username, is_verified "1" or "0". */
    private static Map<String, Object> user(Store.User u, String msg, boolean withSession) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("Msg", msg);
        m.put("username", u.uid);
        m.put("email", u.email);
        m.put("fullname", u.fullName);
        m.put("phone_number", "");
        m.put("country_code", "");
        m.put("is_verified", u.verified ? "1" : "0");
        m.put("avatar", u.avatar);
        if (withSession) m.put("session_id", u.sessionId);
        return m;
    }

    private static Map<String, Object> userFailure(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("Msg", msg);
        m.put("username", 0);
        return m;
    }

    /** The BaseResponse shape: status "1" or "0" as text, and "Msg". */
    private static Map<String, Object> base(boolean ok, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", ok ? "1" : "0");
        m.put("Msg", msg);
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Object route(String path, Map<String, String> p, List<Part> parts, HttpExchange ex) {
        String[] seg = path.split("/");
        if (seg.length == 2 && seg[0].equals("contacts")) return contacts(URLDecoder.decode(seg[1], StandardCharsets.UTF_8));
        if (seg.length == 2 && path.equals("amazon/upload")) return upload(p, parts);
        if (seg.length < 2 || !seg[0].equals("user")) return null;
        switch (seg[1]) {
            case "registration": return registration(p.get("email"), p.get("fullname"), p.get("password"));
            case "verify_otp": return verify(p.get("email"), p.get("code"));
            case "login": return login(p.get("email"), p.get("password"));
            case "user_get_profile": return profile(p.get("username"));
            case "update_profile": return updateProfile(p);
            case "change_email": return changeEmail(p.get("username"), p.get("old_email"), p.get("new_email"));
            case "delete_user": return deleteUser(p.get("username"));
            case "sendOtpOnEmail": return sendOtp(p.get("email"));
            case "updatePassword": return updatePassword(p.get("email"), p.get("otp"), p.get("password"));
            case "update_device_token": return deviceToken(p);
            case "addRoaster": return addRoster(p.get("username"), p.get("friendemail"));
            case "isUserBlocked": return isBlocked(p.get("from"), p.get("to"));
            case "unBlockUser": return unblock(p.get("from"), p.get("to"));
            case "encryptionKey": return encryptionKey(p.get("sender_id"), p.get("receiver_id"));
            case "getKey": return getKey(ex.getRequestHeaders().getFirst("object_id"));
            case "checkUserExist": return checkUserExist(p.get("user_id"), p.get("session_id"));
            case "getUserGroups": return userGroups(p.get("username"));
            case "updateLastSeen": return seg.length == 3 ? lastSeen(URLDecoder.decode(seg[2], StandardCharsets.UTF_8)) : null;
            case "getMediaConfig": return mediaConfig(ex.getRequestHeaders().getFirst("secret"));
            case "upload_chat_media": return upload(p, parts);
            case "notify_start_call":
            case "notify_group_call":
                if (seg.length != 4) return null;
                store.callNotices.add(new StandInServer.CallNotice(seg[1].equals("notify_start_call") ? "call" : "group_call",
                        URLDecoder.decode(seg[2], StandardCharsets.UTF_8), URLDecoder.decode(seg[3], StandardCharsets.UTF_8),
                        Map.copyOf(p)));
                return base(true, "Notification sent");
            default:
                return null;
        }
    }

    private Object registration(String email, String fullName, String password) {
        if (empty(email) || empty(fullName) || empty(password)) return userFailure("Email, full name and password are required");
        if (store.byEmail(email) != null) return userFailure("This email is already registered");
        Store.User u = store.create(email.trim(), fullName.trim(), password);
        sendVerification(u);
        return user(u, "Registered. A verification code was sent to " + u.email, true);
    }

    private void sendVerification(Store.User u) {
        u.verifyCode = Store.code();
        store.mail(u.email, "Verify your account", "Your verification code is " + u.verifyCode, u.verifyCode);
    }

    private Object verify(String email, String code) {
        Store.User u = store.byEmail(email);
        if (u == null) return userFailure("Email not found");
        if (u.verifyCode == null || code == null || !u.verifyCode.equals(code.trim())) return userFailure("Invalid verification code");
        u.verified = true;
        u.verifyCode = null;
        return user(u, "Your account is verified", true);
    }

    private Object login(String email, String password) {
        Store.User u = store.byEmail(email);
        if (u == null) return userFailure("Email not registered");
        if (password == null || !u.password.equals(password)) return userFailure("Incorrect password");
        if (!u.verified) {
            sendVerification(u);
            return user(u, "Account not verified. A verification code was sent to " + u.email, true);
        }
        return user(u, "Login successful", true);
    }

    private Object profile(String id) {
        Store.User u = store.byIdOrEmail(id);
        return u == null ? userFailure("User not found") : user(u, "Profile found", false);
    }

    private Object updateProfile(Map<String, String> p) {
        Store.User u = store.byId(p.get("username"));
        if (u == null) return userFailure("User not found");
        if (!u.sessionId.equals(p.get("session_id"))) return userFailure("Invalid session");
        if (!empty(p.get("fullname"))) u.fullName = p.get("fullname").trim();
        String avatar = p.get("avatar");
        if (!empty(avatar)) {
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(avatar.replaceFirst("^data:[^,]*,", ""));
            } catch (IllegalArgumentException e) {
                return userFailure("Avatar is not valid base64");
            }
            String[] type = imageType(data);
            u.avatar = keep("avatar_" + u.uid + "." + type[0], type[1], data);
        }
        return user(u, "Profile updated", false);
    }

    private static String[] imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return new String[]{"png", "image/png"};
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I') return new String[]{"gif", "image/gif"};
        if (d.length > 11 && d[8] == 'W' && d[9] == 'E') return new String[]{"webp", "image/webp"};
        return new String[]{"jpg", "image/jpeg"};
    }

    private Object changeEmail(String id, String oldEmail, String newEmail) {
        Store.User u = store.byId(id);
        if (u == null) return userFailure("User not found");
        if (oldEmail == null || !u.email.equalsIgnoreCase(oldEmail.trim())) return userFailure("Old email does not match");
        if (empty(newEmail)) return userFailure("New email is required");
        Store.User other = store.byEmail(newEmail);
        if (other != null && other != u) return userFailure("This email is already registered");
        u.email = newEmail.trim();
        return user(u, "Email changed", false);
    }

    private Object deleteUser(String id) {
        Store.User u = store.byId(id);
        if (u == null) return userFailure("User not found");
        xmpp.kick(u);
        store.users.remove(u.uid);
        for (Store.User other : store.users.values()) {
            if (other.roster.remove(u.jid()) != null) xmpp.push(other, new Xml.El("item").attr("jid", u.jid()).attr("subscription", "remove"));
        }
        Map<String, Object> m = userFailure("Account deleted");
        m.put("status", 1);
        m.put("username", u.uid);
        return m;
    }

    private Object sendOtp(String email) {
        Store.User u = store.byEmail(email);
        if (u == null) return base(false, "Email not found");
        u.resetCode = Store.code();
        // The one code endpoint also serves "resend code" on the verification screen.
        if (!u.verified) u.verifyCode = u.resetCode;
        store.mail(u.email, "Reset your password", "Your password reset code is " + u.resetCode, u.resetCode);
        return base(true, "A code was sent to " + u.email);
    }

    private Object updatePassword(String email, String otp, String password) {
        Store.User u = store.byEmail(email);
        if (u == null) return base(false, "Email not found");
        if (u.resetCode == null || otp == null || !u.resetCode.equals(otp.trim())) return base(false, "Invalid code");
        if (empty(password)) return base(false, "Password is required");
        u.password = password;
        u.resetCode = null;
        return base(true, "Password updated");
    }

    private Object deviceToken(Map<String, String> p) {
        Store.User u = store.byId(p.get("username"));
        if (u == null) {
            for (Store.User x : store.users.values()) if (x.sessionId.equals(p.get("username"))) u = x;
        }
        if (u == null) return base(false, "User not found");
        u.deviceToken = p.get("device_token");
        u.deviceType = p.get("device_type");
        u.fakeApp = p.get("fake_app");
        return base(true, "Device token updated");
    }

    private Object addRoster(String id, String friendEmail) {
        Store.User u = store.byId(id);
        Store.User friend = store.byEmail(friendEmail);
        if (u == null) return base(false, "User not found");
        if (friend == null) return base(false, "No user with this email");
        if (friend == u) return base(false, "You cannot add yourself");
        xmpp.befriend(u, friend);
        return base(true, "Contact added");
    }

    private List<Object> contacts(String id) {
        Store.User u = store.byId(id);
        List<Object> out = new ArrayList<>();
        if (u == null) return out;
        for (Store.RosterItem item : u.roster.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("jid", item.jid);
            m.put("subscription", item.subscription);
            out.add(m);
        }
        return out;
    }

    private Object isBlocked(String from, String to) {
        Store.User u = store.byId(from);
        if (u == null || empty(to)) return base(false, "User not found");
        String jid = to.contains("@") ? to.trim() : to.trim() + "@" + Store.DOMAIN;
        Map<String, Object> m = base(true, "Block state");
        m.put("is_blocked", xmpp.privacyDenies(u, null, jid, "message") ? 1 : 0);
        return m;
    }

    private Object unblock(String from, String to) {
        Store.User u = store.byId(from);
        if (u == null || empty(to)) return base(false, "User not found");
        xmpp.unblock(u, to.contains("@") ? to.trim() : to.trim() + "@" + Store.DOMAIN);
        return base(true, "User unblocked");
    }

    private Object encryptionKey(String sender, String receiver) {
        if (empty(sender) || empty(receiver)) return base(false, "sender_id and receiver_id are required");
        String[] key = store.key(sender.trim(), receiver.trim());
        Map<String, Object> m = base(true, "Key ready");
        m.put("object_id", key[0]);
        m.put("secret_key", key[1]);
        m.put("sender_id", sender.trim());
        m.put("receiver_id", receiver.trim());
        return m;
    }

    private Object getKey(String objectId) {
        String secret = objectId == null ? null : store.secretsByObjectId.get(objectId.trim());
        if (secret == null) return base(false, "Key not found");
        Map<String, Object> m = base(true, "Key found");
        m.put("secret_key", secret);
        return m;
    }

    private Object checkUserExist(String id, String sessionId) {
        Store.User u = store.byId(id);
        if (u == null) return base(false, "User not found");
        return u.sessionId.equals(sessionId) ? base(true, "User exists") : base(false, "Session expired");
    }

    private Object userGroups(String id) {
        Store.User u = store.byId(id);
        if (u == null) return base(false, "User not found");
        List<Object> groups = new ArrayList<>();
        for (Store.Room r : store.roomsOf(u.jid())) groups.add(r.jid);
        Map<String, Object> m = base(true, "Groups");
        m.put("groups", groups);
        return m;
    }

    private Object lastSeen(String id) {
        Store.User u = store.byId(id);
        if (u == null) return base(false, "User not found");
        u.lastSeen = System.currentTimeMillis();
        return base(true, "Last seen updated");
    }

    private Object mediaConfig(String secret) {
        boolean known = false;
        for (Store.User u : store.users.values()) known |= u.sessionId.equals(secret);
        if (!known) return base(false, "Invalid secret");
        Map<String, Object> m = base(true, "Media config");
        m.put("max_file_size", Store.MAX_FILE_SIZE);
        m.put("upload_url", Store.HTTP_BASE + "amazon/upload");
        return m;
    }

    private Object upload(Map<String, String> p, List<Part> parts) {
        if (parts.isEmpty()) return base(false, "No file");
        Part f = parts.get(0);
        Map<String, Object> m = base(true, "Uploaded");
        m.put("url", keep(f.fileName(), f.contentType(), f.data()));
        return m;
    }
}
