// Stands in for the app's REST backend: the server that its Retrofit interfaces (features/*/*Api.kt)
// call under /api/v1, read and written with the app's Gson set-up (AppModule.provideGson: snake_case
// keys, dates as epoch seconds, AppUserDeserializer's app_user, Failure.ServerError's error body).
// A local HTTP server on 127.0.0.1 that keeps its data in memory: app users of the three account types
// with passwords and IM tokens, their accounts, clients and children, ratings, parent updates with
// content and images, notifications with read times; an id is never given again after a delete. It
// checks the access_token query parameter that AuthInterceptor adds, pages lists as PaginatedState
// reads them (page from 1, next_page null at the end), stores uploaded images and serves them back
// under /images/, and update and notification pages under /web/.
// Usage: java stubs.backend.BackendServer <port, 0 = any> [seed.json | empty]; prints the base URL.
package stubs.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class BackendServer {
    public static final int PER_PAGE = 20;
    static final String IMAGE_MARK = "[图片]";
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .disableHtmlEscaping().create();

    // ---- stored data; the seed file and dump() have this shape (snake_case keys) ----
    /** An account; type is "AdminUser", "Parent" or "User". One with a password is an app user. */
    static class Acc {
        String type; long id; long appUserId; String username, password, imToken;
        String nickname, email, fullName, status, profile, secondaryPhone, countryCode;
        List<String> roles = new ArrayList<>(); Long salesManagerId;
        List<Long> parentIds = new ArrayList<>(), adminUserIds = new ArrayList<>();
    }
    static class Rating { long id, adminUserId, parentId; String teamId; Integer rating; String review; long createdAt; }
    static class Update {
        long id, parentId, adminUserId; String category, title, content; List<Long> images = new ArrayList<>();
        long createdAt; Long lastReadAt, lastModifiedAt;
    }
    static class Image { long id; String name; int width, height; transient byte[] bytes; }
    /** owner is the account key, "<type in lower case>-<id>" (AccountIdentifier.uniqueId). */
    static class Note { long id; String owner, kind, text, webUrl; long createdAt; Long readAt; }
    static class Data {
        List<Acc> accounts = new ArrayList<>(); List<Rating> ratings = new ArrayList<>();
        List<Update> updates = new ArrayList<>(); List<Image> images = new ArrayList<>();
        List<Note> notifications = new ArrayList<>(); Map<String, String> tokens = new HashMap<>();
        List<String> passwordResets = new ArrayList<>();
    }

    static class Fail extends Exception {
        final int status; final String code;
        Fail(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    private final Data d = new Data();
    /** The highest deleted id of each list: ids are never given again. */
    private final Map<List<?>, Long> deletedIds = new IdentityHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    // ---- entry points ----
    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length < 2 || !args[1].equals("empty")) s.seed(readSeed(args.length > 1 ? args[1] : null));
        System.out.println(s.baseUrl());
    }

    /** Starts an empty server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        return s;
    }

    /** Where the server's IM messages go (the real server sends them through the IM cloud): from, team id, custom JSON. */
    public interface ImSender { void sendCustom(String from, String teamId, String json); }
    public volatile ImSender im;

    private void sendRatingCard(String from, Rating x) {
        JsonObject card = new JsonObject();
        card.addProperty("attachment_type", "admin_rating");
        card.addProperty("timestamp", x.id);
        if (x.rating != null) { card.addProperty("count", x.rating); card.addProperty("content", x.review); }
        if (im != null && x.teamId != null) im.sendCustom(from, x.teamId, card.toString());
    }

    /** What the app's easyke.base_url must be set to, ending with '/'. */
    public String baseUrl() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The text of a seed file, or of the bundled stubs/backend/seed.json when path is null. */
    public static String readSeed(String path) throws IOException {
        if (path != null) return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) { return new String(readAll(in), StandardCharsets.UTF_8); }
    }

    /** Adds the data in seed format (what dump() gives); ids left 0 are given the next free one. */
    public synchronized BackendServer seed(String json) {
        Data s = GSON.fromJson(json, Data.class);
        if (s.accounts != null) for (Acc a : s.accounts) {
            a.type = typeName(a.type);
            if (a.id == 0) a.id = 1 + d.accounts.stream().filter(o -> o.type.equals(a.type)).mapToLong(o -> o.id).max().orElse(0);
            if (a.password != null && a.appUserId == 0) a.appUserId = 1 + d.accounts.stream().mapToLong(o -> o.appUserId).max().orElse(0);
            if (a.password != null && a.imToken == null) a.imToken = key(a) + "-token";
            d.accounts.removeIf(o -> key(o).equals(key(a)));
            d.accounts.add(a);
        }
        if (s.ratings != null) for (Rating x : s.ratings) { if (x.id == 0) x.id = nextId(d.ratings, r -> r.id); d.ratings.add(x); }
        if (s.updates != null) for (Update x : s.updates) { if (x.id == 0) x.id = nextId(d.updates, u -> u.id); d.updates.add(x); }
        if (s.images != null) for (Image x : s.images) { if (x.id == 0) x.id = nextId(d.images, i -> i.id); d.images.add(x); }
        if (s.notifications != null) for (Note x : s.notifications) { if (x.id == 0) x.id = nextId(d.notifications, n -> n.id); d.notifications.add(x); }
        if (s.tokens != null) d.tokens.putAll(s.tokens);
        return this;
    }

    /** Everything stored, in seed format. */
    public synchronized String dump() { return GSON.toJson(d); }

    // ---- HTTP ----
    class Req {
        final String method, path; final Map<String, String> q = new HashMap<>(); final HttpExchange ex;
        byte[] body; Matcher m;
        Req(HttpExchange ex) throws IOException {
            this.ex = ex; method = ex.getRequestMethod(); path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            body = readAll(ex.getRequestBody());
        }
        boolean is(String verb, String regex) {
            if (verb != null && !verb.equals(method)) return false;
            m = Pattern.compile(regex).matcher(path);
            return m.matches();
        }
        long id(int group) { return Long.parseLong(m.group(group)); }
        JsonObject json() throws Fail {
            try { return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); }
            catch (RuntimeException e) { throw new Fail(400, "bad_request", "Body is not a JSON object"); }
        }
        long longQ(String name, long def) { String v = q.get(name); return v == null ? def : Long.parseLong(v); }
    }

    /** A reply that is not JSON: an image or a web page. */
    static class Raw { final String type; final byte[] bytes; Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; } }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200; String type = "application/json; charset=utf-8"; byte[] out;
        try {
            Req r = new Req(ex);
            Object res;
            synchronized (this) { res = route(r); }
            if (res instanceof Raw) { type = ((Raw) res).type; out = ((Raw) res).bytes; }
            else if (res == null) { status = 204; out = null; }
            else out = GSON.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            status = f.status; out = error(f.status, f.code, f.getMessage());
        } catch (RuntimeException e) {
            status = 500; out = error(500, "server_error", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out == null ? -1 : out.length);
        if (out != null) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    private static byte[] error(int status, String code, String message) {
        return GSON.toJson(obj("status_code", status, "error_code", code, "message", message)).getBytes(StandardCharsets.UTF_8);
    }

    private static final String V = "/api/v1/";

    private Object route(Req r) throws Fail {
        if (r.is("GET", "/images/(\\d+)/.*")) return imageFile(r.id(1));
        if (r.is("GET", "/web/(parent-updates|notifications)/(\\d+)")) return webPage(r.m.group(1), r.id(2));
        if (r.is("POST", V + "app-user/login")) return login(r.json());
        if (r.is(null, V + "app-user/password") && !r.method.equals("PATCH")) return resetPassword(r.q.get("email"));
        Acc me = caller(r);
        if (r.is("GET", V + "app-user/account")) return accountJson(me, 0);
        if (r.is("PATCH", V + "app-user/account")) return updateAccount(me, r.json());
        if (r.is("PATCH", V + "app-user/password")) return updatePassword(me, r.json());
        if (r.is("GET", V + "admin-user/notifications")) return page(notes(key(need(me, "AdminUser"))), r, this::noteJson);
        if (r.is("PATCH", V + "admin-user/notifications/(\\d+)")) return markNote(need(me, "AdminUser"), r.id(1), r.json());
        if (r.is("GET", V + "user/notifications")) return page(notes(key(me)), r, this::noteJson);
        if (r.is("GET", V + "users/(\\d+)/notifications")) return page(notes(key(seeUser(me, r.id(1)))), r, this::noteJson);
        if (r.is("PATCH", V + "user/notifications/(\\d+)")) return markNote(me, r.id(1), r.json());
        if (r.is("GET", V + "admin-user/ratings")) return page(ratings(need(me, "AdminUser").id), r, this::ratingJson);
        if (r.is("POST", V + "admin-user/ratings")) return postRating(need(me, "AdminUser"), r.json());
        if (r.is("PATCH", V + "parent/ratings/(\\d+)")) return rate(need(me, "Parent"), r.id(1), r.json());
        if (r.is("GET", V + "parent/user")) return child(need(me, "Parent"));
        if (r.is("GET", V + "admin-user/clients")) return array(clients(need(me, "AdminUser")), a -> accountJson(a, 0));
        if (r.is("GET", V + "parent/updates")) return page(updates(need(me, "Parent").id), r, this::updateJson);
        if (r.is("GET", V + "parent/updates/after")) return updatesAfter(need(me, "Parent"), r.longQ("timestamp", 0));
        if (r.is("PATCH", V + "parent/updates/(\\d+)")) return readUpdate(need(me, "Parent"), r.id(1), r.json());
        if (r.is("GET", V + "parents/(\\d+)/updates")) return page(updates(seeParent(me, r.id(1)).id), r, this::updateJson);
        if (r.is("GET", V + "parents/(\\d+)/updates/(\\d+)/content")) return contentJson(update(seeParent(me, r.id(1)), r.id(2)));
        if (r.is("POST", V + "parents/(\\d+)/updates")) return createUpdate(need(me, "AdminUser"), seeParent(me, r.id(1)), r.json());
        if (r.is("PATCH", V + "parents/(\\d+)/updates/(\\d+)")) return editUpdate(update(seeParent(need(me, "AdminUser"), r.id(1)), r.id(2)), r.json());
        if (r.is("DELETE", V + "parents/(\\d+)/updates/(\\d+)")) { Update u = update(seeParent(need(me, "AdminUser"), r.id(1)), r.id(2)); d.updates.remove(u); deletedIds.merge(d.updates, u.id, Math::max); return null; }
        if (r.is("POST", V + "parent-update-images")) return upload(r);
        throw new Fail(404, "not_found", "No route for " + r.method + " " + r.path);
    }

    // ---- accounts and login ----
    private Object login(JsonObject b) throws Fail {
        String user = str(b, "username"), pw = str(b, "password");
        Acc a = d.accounts.stream().filter(o -> o.password != null && user != null
                && (user.equalsIgnoreCase(o.username) || user.equalsIgnoreCase(o.email))).findFirst().orElse(null);
        if (a == null || !a.password.equals(pw)) throw new Fail(401, "invalid_credentials", "Wrong username or password");
        String token = UUID.randomUUID().toString();
        d.tokens.put(token, key(a));
        JsonObject appUser = obj("id", a.appUserId, "account_id", a.id, "account_type", a.type, "token", a.imToken);
        appUser.add("account", accountJson(a, 0));
        return obj("app_user", appUser, "access_token", obj("access_token", token,
                "refresh_token", UUID.randomUUID().toString(), "expires_at", now() + 30L * 24 * 3600));
    }

    private Acc caller(Req r) throws Fail {
        String token = r.q.get("access_token");
        Acc a = token == null ? null : acc(d.tokens.get(token));
        if (a == null || a.password == null) throw new Fail(401, "unauthorized", "Missing or invalid access token");
        return a;
    }

    private Object updateAccount(Acc me, JsonObject b) {
        if (b.has("fullname")) me.fullName = str(b, "fullname");
        if (b.has("profile")) me.profile = str(b, "profile");
        if (b.has("email")) me.email = str(b, "email");
        if (b.has("secondary_phone")) me.secondaryPhone = str(b, "secondary_phone");
        return accountJson(me, 0);
    }

    private Object updatePassword(Acc me, JsonObject b) throws Fail {
        if (!me.password.equals(str(b, "current_password"))) throw new Fail(422, "invalid_password", "Current password is wrong");
        String pw = str(b, "new_password");
        if (pw == null || pw.isEmpty()) throw new Fail(400, "bad_request", "New password is empty");
        me.password = pw;
        return null;
    }

    private Object resetPassword(String email) throws Fail {
        if (email == null || d.accounts.stream().noneMatch(a -> a.password != null && email.equalsIgnoreCase(a.email)))
            throw new Fail(404, "not_found", "No account with this email");
        d.passwordResets.add(email);
        return null;
    }

    private Acc need(Acc me, String type) throws Fail {
        if (!me.type.equals(type)) throw new Fail(403, "forbidden", "Not allowed for this account type");
        return me;
    }

    /** The students an admin serves; a regional manager also those of the admins he manages. */
    private List<Acc> clients(Acc admin) {
        List<Long> admins = d.accounts.stream().filter(a -> a.type.equals("AdminUser")
                && (a.id == admin.id || (admin.roles.contains("rm") && Long.valueOf(admin.id).equals(a.salesManagerId))))
                .map(a -> a.id).collect(Collectors.toList());
        return d.accounts.stream().filter(u -> u.type.equals("User") && u.adminUserIds.stream().anyMatch(admins::contains))
                .collect(Collectors.toList());
    }

    private Acc seeParent(Acc me, long parentId) throws Fail {
        Acc p = found(acc("parent-" + parentId));
        boolean ok = me == p || me.type.equals("AdminUser") && clients(me).stream().anyMatch(u -> u.parentIds.contains(parentId));
        if (!ok) throw new Fail(403, "forbidden", "Not your parent");
        return p;
    }

    private Acc seeUser(Acc me, long userId) throws Fail {
        Acc u = found(acc("user-" + userId));
        boolean ok = me == u || me.type.equals("Parent") && u.parentIds.contains(me.id)
                || me.type.equals("AdminUser") && clients(me).contains(u);
        if (!ok) throw new Fail(403, "forbidden", "Not your student");
        return u;
    }

    private Object child(Acc parent) throws Fail {
        return accountJson(found(d.accounts.stream().filter(u -> u.type.equals("User") && u.parentIds.contains(parent.id))
                .findFirst().orElse(null)), 0);
    }

    // ---- notifications ----
    private List<Note> notes(String owner) {
        return d.notifications.stream().filter(n -> owner.equals(n.owner))
                .sorted(Comparator.comparingLong((Note n) -> n.createdAt).thenComparingLong(n -> n.id).reversed()).collect(Collectors.toList());
    }

    private Object markNote(Acc me, long id, JsonObject b) throws Fail {
        Note n = found(d.notifications.stream().filter(x -> x.id == id).findFirst().orElse(null));
        if (!n.owner.equals(key(me))) {
            if (!n.owner.startsWith("user-")) throw new Fail(404, "not_found", "Not found");
            seeUser(me, Long.parseLong(n.owner.substring(5)));
        }
        n.readAt = b.has("last_read_at") ? b.get("last_read_at").getAsLong() : now();
        return noteJson(n);
    }

    // ---- ratings ----
    private List<Rating> ratings(long adminId) {
        return d.ratings.stream().filter(x -> x.adminUserId == adminId)
                .sorted(Comparator.comparingLong((Rating x) -> x.createdAt).thenComparingLong(x -> x.id).reversed()).collect(Collectors.toList());
    }

    private Object postRating(Acc admin, JsonObject b) throws Fail {
        Rating x = new Rating();
        x.id = nextId(d.ratings, o -> o.id); x.adminUserId = admin.id;
        x.parentId = seeParent(admin, b.has("parent_id") ? b.get("parent_id").getAsLong() : 0).id;
        x.teamId = str(b, "team_id"); x.createdAt = now();
        d.ratings.add(x);
        sendRatingCard("adminuser-" + admin.id, x);
        return ratingJson(x);
    }

    private Object rate(Acc parent, long id, JsonObject b) throws Fail {
        Rating x = found(d.ratings.stream().filter(o -> o.id == id && o.parentId == parent.id).findFirst().orElse(null));
        int stars = b.has("rating") ? b.get("rating").getAsInt() : 0;
        if (stars < 1 || stars > 5) throw new Fail(400, "invalid_rating", "Rating must be 1 to 5");
        x.rating = stars; x.review = str(b, "review");
        sendRatingCard("parent-" + parent.id, x);
        return ratingJson(x);
    }

    // ---- parent updates and images ----
    private List<Update> updates(long parentId) {
        return d.updates.stream().filter(u -> u.parentId == parentId)
                .sorted(Comparator.comparingLong((Update u) -> u.createdAt).thenComparingLong(u -> u.id).reversed()).collect(Collectors.toList());
    }

    private Update update(Acc parent, long id) throws Fail {
        return found(d.updates.stream().filter(u -> u.id == id && u.parentId == parent.id).findFirst().orElse(null));
    }

    private Object updatesAfter(Acc parent, long timestamp) {
        return array(updates(parent.id).stream().filter(u -> u.createdAt > timestamp
                || u.lastModifiedAt != null && u.lastModifiedAt > timestamp).collect(Collectors.toList()), this::updateJson);
    }

    private Object readUpdate(Acc parent, long id, JsonObject b) throws Fail {
        Update u = update(parent, id);
        u.lastReadAt = b.has("last_read_at") ? b.get("last_read_at").getAsLong() : now();
        return updateJson(u);
    }

    private Object createUpdate(Acc admin, Acc parent, JsonObject b) throws Fail {
        Update u = new Update();
        u.id = nextId(d.updates, o -> o.id); u.parentId = parent.id; u.adminUserId = admin.id; u.createdAt = now();
        fill(u, b);
        d.updates.add(u);
        return updateJson(u);
    }

    private Object editUpdate(Update u, JsonObject b) throws Fail {
        fill(u, b);
        u.lastModifiedAt = now();
        return updateJson(u);
    }

    private void fill(Update u, JsonObject b) throws Fail {
        List<Long> images = new ArrayList<>();
        if (b.has("images")) for (JsonElement e : b.getAsJsonArray("images")) {
            if (image(e.getAsLong()) == null) throw new Fail(400, "bad_request", "No image " + e);
            images.add(e.getAsLong());
        }
        u.category = nz(str(b, "category")); u.title = str(b, "title"); u.content = nz(str(b, "content")); u.images = images;
    }

    private Image image(long id) { return d.images.stream().filter(i -> i.id == id).findFirst().orElse(null); }

    /** The multipart part named "file" (ParentUpdateRepository.upload). */
    private Object upload(Req r) throws Fail {
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        int bi = ct == null ? -1 : ct.indexOf("boundary=");
        if (bi < 0) throw new Fail(400, "bad_request", "Expected multipart/form-data");
        byte[] delim = ("--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = find(r.body, delim, 0); at >= 0; ) {
            int head = at + delim.length + 2, next = find(r.body, delim, head);
            int split = find(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            if (next < 0 || split < 0 || split > next) break;
            String headers = new String(r.body, head, split - head, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find() && name.group(1).equals("file")) {
                Image img = new Image();
                img.id = nextId(d.images, i -> i.id);
                img.name = file.find() && !file.group(1).isEmpty() ? file.group(1) : "image-" + img.id;
                img.bytes = java.util.Arrays.copyOfRange(r.body, split + 4, next - 2);
                try {
                    java.awt.image.BufferedImage bi2 = ImageIO.read(new ByteArrayInputStream(img.bytes));
                    if (bi2 != null) { img.width = bi2.getWidth(); img.height = bi2.getHeight(); }
                } catch (IOException ignored) { }
                d.images.add(img);
                return imageJson(img);
            }
            at = next;
        }
        throw new Fail(400, "bad_request", "No part named file");
    }

    private Object imageFile(long id) throws Fail {
        Image img = image(id);
        if (img == null || img.bytes == null) throw new Fail(404, "not_found", "No such image");
        String type = URLConnection.guessContentTypeFromName(img.name);
        return new Raw(type == null ? "application/octet-stream" : type, img.bytes);
    }

    private Object webPage(String kind, long id) throws Fail {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
        if (kind.equals("notifications")) {
            Note n = found(d.notifications.stream().filter(x -> x.id == id).findFirst().orElse(null));
            html.append("<p>").append(esc(n.text)).append("</p>");
        } else {
            Update u = found(d.updates.stream().filter(x -> x.id == id).findFirst().orElse(null));
            html.append("<h1>").append(esc(nz(u.title))).append("</h1><p>");
            String[] parts = u.content.split(Pattern.quote(IMAGE_MARK), -1);
            for (int i = 0; i < parts.length; i++) {
                html.append(esc(parts[i]).replace("\n", "<br>"));
                if (i < u.images.size() && i < parts.length - 1) html.append("<img src=\"").append(imageUrl(image(u.images.get(i)))).append("\" width=\"100%\">");
            }
            html.append("</p>");
        }
        return new Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- JSON as the app's models read it ----
    private JsonObject accountJson(Acc a, int depth) {
        String accId = a.password != null ? key(a) : null;
        if (a.type.equals("Parent")) return obj("id", a.id, "acc_id", accId, "nickname", a.nickname, "email", a.email, "username", nz(a.username));
        if (a.type.equals("User")) {
            JsonObject o = obj("id", a.id, "acc_id", accId, "nickname", a.nickname, "email", a.email, "username", a.username,
                    "full_name", a.fullName, "secondary_phone", a.secondaryPhone, "status", nz(a.status), "country_code", nz(a.countryCode));
            o.add("parents", array(a.parentIds.stream().map(i -> acc("parent-" + i)).filter(x -> x != null).collect(Collectors.toList()), p -> accountJson(p, depth + 1)));
            o.add("admin_users", array(a.adminUserIds.stream().map(i -> acc("adminuser-" + i)).filter(x -> x != null).collect(Collectors.toList()), p -> accountJson(p, depth + 1)));
            return o;
        }
        int[] counts = new int[5];
        d.ratings.stream().filter(x -> x.adminUserId == a.id && x.rating != null).forEach(x -> counts[x.rating - 1]++);
        int n = counts[0] + counts[1] + counts[2] + counts[3] + counts[4];
        double sum = counts[0] + 2 * counts[1] + 3 * counts[2] + 4 * counts[3] + 5 * counts[4];
        JsonObject o = obj("id", a.id, "acc_id", accId, "nickname", a.nickname, "email", a.email, "full_name", a.fullName,
                "status", nz(a.status), "average_rating", n == 0 ? 0.0 : sum / n, "profile", a.profile,
                "rating_counts", GSON.toJsonTree(counts), "roles", GSON.toJsonTree(a.roles));
        Acc manager = a.salesManagerId == null ? null : acc("adminuser-" + a.salesManagerId);
        if (manager != null && depth < 3) o.add("sales_manager", accountJson(manager, depth + 1));
        return o;
    }

    private JsonObject noteJson(Note n) {
        String url = n.webUrl != null && n.webUrl.startsWith("/") ? base + n.webUrl.substring(1) : n.webUrl;
        return obj("id", n.id, "kind", nz(n.kind), "text", nz(n.text), "web_url", url, "read", n.readAt != null, "created_at", n.createdAt);
    }

    private JsonObject ratingJson(Rating x) {
        Acc p = acc("parent-" + x.parentId);
        return obj("id", x.id, "admin_user_id", x.adminUserId, "rating", x.rating, "parent", p == null ? null : accountJson(p, 0),
                "review", x.review, "created_at", x.createdAt);
    }

    private JsonObject updateJson(Update u) {
        String text = u.content.replace(IMAGE_MARK, " ").replaceAll("\\s+", " ").trim();
        Image first = u.images.isEmpty() ? null : image(u.images.get(0));
        return obj("id", u.id, "parent_id", u.parentId, "admin_user_id", u.adminUserId, "category", u.category, "title", u.title,
                "abstract", text.length() > 60 ? text.substring(0, 60) : text, "image", first == null ? null : imageJson(first),
                "web_url", base + "web/parent-updates/" + u.id, "created_at", u.createdAt,
                "last_read_at", u.lastReadAt, "last_modified_at", u.lastModifiedAt);
    }

    private JsonObject contentJson(Update u) {
        JsonObject o = obj("id", u.id, "content", u.content);
        o.add("images", array(u.images.stream().map(this::image).filter(i -> i != null).collect(Collectors.toList()), this::imageJson));
        return o;
    }

    private String imageUrl(Image i) {
        try { return base + "images/" + i.id + "/" + URLEncoder.encode(i.name, "UTF-8").replace("+", "%20"); }
        catch (IOException e) { throw new IllegalStateException(e); }
    }

    private JsonObject imageJson(Image i) {
        String url = imageUrl(i);
        return obj("id", i.id, "original_url", url, "large_url", url, "thumbnail_url", url, "width", i.width, "height", i.height);
    }

    /** PaginationResponse: pages count from 1; next_page and prev_page are left out where there is none. */
    private <T> JsonObject page(List<T> all, Req r, Function<T, JsonObject> f) {
        int page = (int) Math.max(1, r.longQ("page", 1)), total = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE);
        List<T> part = all.subList(Math.min(all.size(), (page - 1) * PER_PAGE), Math.min(all.size(), page * PER_PAGE));
        JsonObject o = obj("pagination", obj("current_page", page, "next_page", page < total ? page + 1 : null,
                "prev_page", page > 1 ? page - 1 : null, "per_page", PER_PAGE, "total_page", total));
        o.add("data", array(part, f));
        return o;
    }

    // ---- helpers ----
    private static <T> JsonArray array(List<T> items, Function<T, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    /** A JSON object from name/value pairs; null values are left out, as the app's Gson writes them. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1]; String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private Acc acc(String key) { return key == null ? null : d.accounts.stream().filter(a -> key(a).equals(key)).findFirst().orElse(null); }

    static String key(Acc a) { return a.type.toLowerCase() + "-" + a.id; }

    private static String typeName(String t) {
        for (String n : new String[]{"AdminUser", "Parent", "User"}) if (n.equalsIgnoreCase(t)) return n;
        throw new IllegalArgumentException("Unknown account type " + t);
    }

    private static <T> T found(T t) throws Fail {
        if (t == null) throw new Fail(404, "not_found", "Not found");
        return t;
    }

    private <T> long nextId(List<T> list, java.util.function.ToLongFunction<T> id) { return 1 + Math.max(deletedIds.getOrDefault(list, 0L), list.stream().mapToLong(id).max().orElse(0)); }

    private static String str(JsonObject o, String name) { return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null; }

    private static String nz(String s) { return s == null ? "" : s; }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static int find(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
