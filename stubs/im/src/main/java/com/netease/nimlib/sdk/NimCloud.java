// Stand-in for the NetEase IM cloud and the SDK's local store: one process, in memory. Its nested Sdk
// is every service NIMSDK, NIMLuceneSDK and NIMPushSDK hand out. It is also the run/test driver:
// addAccount, createTeam, setTeamNick, removeTeam, deliver/deliverText/deliverCustom and
// sendCustomNotification (another account sends), readReceipt, teamReceipt, revoke, kickOut,
// clickNotification, cleanNotifications, messagesOf, reset. Observers and callbacks are called on the
// main looper (idle it in Robolectric tests); files live under <filesDir>/nim.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.auth.constant.StatusCode;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class NimCloud {
    /** Result codes: success, wrong account or token, not allowed, no such object, bad file, local error (not logged in). */
    public static final int OK = 200, BAD_LOGIN = 302, FORBIDDEN = 403, NOT_FOUND = 404, BAD_PARAM = 414, LOCAL_ERROR = 1000;

    static final Sdk SDK = new Sdk();
    private static final Object LOCK = new Object();
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, TeamImpl> teams = new LinkedHashMap<>();
    private static final List<Msg> cloud = new ArrayList<>();
    private static final Map<String, List<Msg>> local = new HashMap<>();
    private static final Map<String, Map<String, Recent>> recents = new HashMap<>();
    private static final Map<String, List<Observer>> observers = new HashMap<>();
    private static String current;
    private static int kickedClientType;
    private static long lastTime;
    private static Context context;
    private static MsgAttachmentParser parser;
    public static MixPushMessageHandler pushHandler;
    public static SDKOptions options;

    // ---- driver ----

    /** Forgets every account, team, message and login; keeps observers, the parser and the push handler. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear(); tokens.clear(); teams.clear(); cloud.clear(); local.clear(); recents.clear();
            current = null;
            kickedClientType = 0;
        }
    }

    /** An account the cloud knows; login needs this token. Again for a known account updates its info. */
    public static void addAccount(String account, String token, String name, String avatar) {
        User u;
        synchronized (LOCK) {
            tokens.put(account, token);
            u = users.get(account);
            if (u == null) users.put(account, u = new User(account));
            u.name = name;
            u.avatar = avatar;
        }
        emit("userUpdate", Collections.singletonList(u));
    }

    /** Creates or replaces a team; extServer is its server ext text (the app reads JSON). */
    public static void createTeam(String teamId, String name, String extServer, String... members) {
        TeamImpl t = new TeamImpl(teamId, name, extServer);
        synchronized (LOCK) {
            for (String m : members) t.members.put(m, new Member(m));
            teams.put(teamId, t);
            if (!t.members.containsKey(current)) return;
        }
        emit("teamUpdate", Collections.singletonList(t));
    }

    public static void setTeamNick(String teamId, String account, String nick) {
        synchronized (LOCK) { teams.get(teamId).members.get(account).teamNick = nick; }
    }

    public static void removeTeam(String teamId) {
        synchronized (LOCK) {
            TeamImpl t = teams.remove(teamId);
            if (t != null && t.members.containsKey(current)) emit("teamRemove", t);
        }
    }

    /** Another account sends: to is the receiving account (P2P) or the team id. Returns the sender's copy. */
    public static IMMessage deliver(String from, SessionTypeEnum type, String to, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        synchronized (LOCK) {
            Msg m = make(from, to, type, msgType, content, attachment);
            m.status = MsgStatusEnum.success;
            int code = send(m);
            if (code != OK) throw new IllegalArgumentException("cannot deliver to " + to + ": " + code);
            // Synced to the sender's own logged-in client, as the real IM does for its other clients.
            if (from.equals(current)) emit("receive", Collections.singletonList(m));
            return m;
        }
    }

    public static IMMessage deliverText(String from, SessionTypeEnum type, String to, String text) {
        return deliver(from, type, to, MsgTypeEnum.text, text, null);
    }

    /** A custom message whose attachment travels as this JSON; receivers read it with the registered parser. */
    public static IMMessage deliverCustom(String from, SessionTypeEnum type, String to, String json) {
        return deliver(from, type, to, MsgTypeEnum.custom, null, new Raw(json));
    }

    /** A custom notification to an account or to a team's members. */
    public static void sendCustomNotification(String from, String to, String content, Map<String, Object> pushPayload) {
        synchronized (LOCK) {
            TeamImpl t = teams.get(to);
            if (!to.equals(current) && (t == null || !t.members.containsKey(current))) return;
        }
        emit("custom", new CustomNotification(from, content, pushPayload));
    }

    /** reader has read everything peer sent it (P2P). */
    public static void readReceipt(String reader, String peer) {
        synchronized (LOCK) { readUpTo(reader, peer, now()); }
    }

    /** reader acknowledges a team message that asked for receipts. */
    public static void teamReceipt(String reader, String uuid) {
        synchronized (LOCK) { teamAck(reader, uuid); }
    }

    /** account revokes a message; the logged-in account hears it if it had the message. */
    public static void revoke(String account, String uuid) {
        synchronized (LOCK) { remove(uuid, account); }
    }

    /** Another client of the logged-in account takes over (1 Android, 2 iOS, 4 Windows, ...). */
    public static void kickOut(int clientType) {
        synchronized (LOCK) {
            current = null;
            kickedClientType = clientType;
        }
        emit("online", StatusCode.KICKOUT);
    }

    public static String currentAccount() {
        synchronized (LOCK) { return current; }
    }

    /** The account's stored messages, oldest first. */
    public static List<IMMessage> messagesOf(String account) {
        synchronized (LOCK) { return window(mine(account), Long.MAX_VALUE, true, Long.MIN_VALUE, 0, true); }
    }

    /** The user taps a vendor push carrying this payload. */
    public static boolean clickNotification(Context context, Map<String, String> payload) {
        return pushHandler.onNotificationClicked(context, payload);
    }

    public static boolean cleanNotifications(int platform) {
        return pushHandler.cleanMixPushNotifications(platform);
    }

    // ---- SDK entry points ----

    static void init(Context context, SDKOptions options) {
        NimCloud.context = context;
        NimCloud.options = options;
    }

    static Fut<LoginInfo> login(LoginInfo info) {
        int code;
        synchronized (LOCK) {
            String token = tokens.get(info.getAccount());
            // The token is checked against the in-memory map that addAccount fills, not against a
            // server, and a wrong token gives 302 with no network round trip.
            code = token != null && token.equals(info.getToken()) ? OK : BAD_LOGIN;
            if (code == OK) current = info.getAccount();
        }
        Fut<LoginInfo> f = new Fut<>();
        post(() -> {
            fire("online", code == OK ? StatusCode.LOGINED : StatusCode.PWD_ERROR);
            if (code == OK) {
                // Both sync events fire back to back on success because there is no server data to
                // pull; a logged-in app sees sync begin and complete in the same posted task.
                fire("loginSync", LoginSyncStatus.BEGIN_SYNC);
                fire("loginSync", LoginSyncStatus.SYNC_COMPLETED);
            }
            f.finish(code, info, null);
        });
        return f;
    }

    /** A new outgoing message from the logged-in account (MessageBuilder). */
    public static IMMessage newMessage(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, String content, MsgAttachment a) {
        synchronized (LOCK) { return make(current, sessionId, type, msgType, content, a); }
    }

    public static IMMessage emptyMessage(String sessionId, SessionTypeEnum type, long time) {
        Msg m = new Msg();
        m.sessionId = sessionId;
        m.sessionType = type;
        m.time = time;
        return m;
    }

    // ---- engine ----

    private static long now() {
        return lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
    }

    static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) r.run(); else new Handler(main).post(r);
    }

    private static void observe(String key, Observer o, boolean on) {
        synchronized (LOCK) {
            List<Observer> l = observers.get(key);
            if (l == null) observers.put(key, l = new ArrayList<>());
            l.removeIf(x -> x == o);
            if (on) l.add(o);
        }
    }

    private static void fire(String key, Object event) {
        List<Observer> l;
        synchronized (LOCK) { l = new ArrayList<>(observers.getOrDefault(key, Collections.emptyList())); }
        for (Observer o : l) o.onEvent(event);
    }

    private static void emit(String key, Object event) {
        post(() -> fire(key, event));
    }

    private static <T> Fut<T> done(int code, T result) {
        return new Fut<T>().finish(code, result, null);
    }

    private static String nick(String account) {
        User u = account == null ? null : users.get(account);
        return u == null || u.name == null ? "" : u.name;
    }

    private static Msg make(String from, String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, String content, MsgAttachment a) {
        Msg m = new Msg();
        m.uuid = UUID.randomUUID().toString();
        m.fromAccount = from;
        m.fromNick = nick(from);
        m.sessionId = sessionId;
        m.sessionType = type;
        m.msgType = msgType;
        m.content = content;
        m.attachment = a;
        m.time = now();
        return m;
    }

    private static List<Msg> mine(String account) {
        List<Msg> l = local.get(account);
        if (l == null) local.put(account, l = new ArrayList<>());
        return l;
    }

    private static Msg find(List<Msg> l, String uuid) {
        for (Msg m : l) if (m.uuid.equals(uuid)) return m;
        return null;
    }

    private static List<Msg> session(List<Msg> l, String sessionId, SessionTypeEnum type) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : l) if (m.sessionType == type && m.sessionId.equals(sessionId)) out.add(m);
        return out;
    }

    /** Up to limit (<= 0: all) messages nearest the anchor time on one side, bounded by bound, then sorted. */
    private static List<IMMessage> window(List<Msg> ms, long anchor, boolean older, long bound, int limit, boolean asc) {
        List<Msg> l = new ArrayList<>();
        for (Msg m : ms) if (older ? m.time < anchor && m.time >= bound : m.time > anchor && m.time <= bound) l.add(m);
        l.sort((a, b) -> older ? Long.compare(b.time, a.time) : Long.compare(a.time, b.time));
        List<IMMessage> out = new ArrayList<>(limit > 0 && l.size() > limit ? l.subList(0, limit) : l);
        out.sort((a, b) -> asc ? Long.compare(a.getTime(), b.getTime()) : Long.compare(b.getTime(), a.getTime()));
        return out;
    }

    private static List<String> members(SessionTypeEnum type, String sessionId, String from) {
        if (type == SessionTypeEnum.P2P) return users.containsKey(sessionId) ? new ArrayList<>(new HashSet<>(Arrays.asList(from, sessionId))) : null;
        TeamImpl t = type == SessionTypeEnum.Team ? teams.get(sessionId) : null;
        return t != null && t.members.containsKey(from) ? new ArrayList<>(t.members.keySet()) : null;
    }

    /** Stores m (the sender's copy) in the cloud and every member's store; the logged-in account hears what it receives. */
    private static int send(Msg m) {
        List<String> members = members(m.sessionType, m.sessionId, m.fromAccount);
        if (members == null) return NOT_FOUND;
        if (m.attachment instanceof FileAttachment) {
            FileAttachment f = (FileAttachment) m.attachment;
            try {
                if (f.getUrl() == null) f.setUrl(nos(new File(f.getPath())));
            } catch (IOException e) {
                return BAD_PARAM;
            }
        }
        if (find(cloud, m.uuid) == null) {
            Msg record = copy(m, m.fromAccount);
            cloud.add(record);
            for (String a : members) {
                if (a.equals(m.fromAccount)) continue;
                Msg c = copy(record, a);
                put(a, c, true);
                if (a.equals(current)) {
                    emit("receive", Collections.singletonList(c));
                    // SDKOptions.preloadAttach: image thumbnails and voice clips are fetched on receipt; other files on demand.
                    if (options != null && options.preloadAttach && (c.attachment instanceof ImageAttachment || c.attachment instanceof AudioAttachment)) {
                        SDK.downloadAttachment(c, c.attachment instanceof ImageAttachment);
                    }
                }
            }
        }
        // A delivered custom message's own copy is read with the parser too.
        if (m.attachment instanceof Raw) m.attachment = parse(m.attachment);
        put(m.fromAccount, m, false);
        return OK;
    }

    /** The copy of a cloud record that viewer stores: its own direction and session id, received files not yet downloaded, custom attachments re-read from their JSON. */
    private static Msg copy(Msg r, String viewer) {
        Msg c = new Msg();
        boolean own = viewer.equals(r.fromAccount);
        c.uuid = r.uuid;
        c.sessionType = r.sessionType;
        c.sessionId = r.sessionType == SessionTypeEnum.P2P && !own ? r.fromAccount : r.sessionId;
        c.fromAccount = r.fromAccount;
        c.fromNick = r.fromNick;
        c.direct = own ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        c.status = MsgStatusEnum.success;
        c.msgType = r.msgType;
        c.content = r.content;
        c.time = r.time;
        c.pushPayload = r.pushPayload;
        c.config = r.config;
        c.needAck = r.needAck;
        c.ackCount = r.ackBy.size();
        MsgAttachment a = r.attachment;
        if (!own && a instanceof FileAttachment) a = ((FileAttachment) a).remoteCopy();
        else if (!own && a != null && !(a instanceof NotificationAttachment) && !(a instanceof AVChatAttachment)) a = parse(a);
        c.attachment = a;
        return c;
    }

    private static MsgAttachment parse(MsgAttachment a) {
        return parser == null ? null : parser.parse(a.toJson(true));
    }

    /** Adds a message to an account's store and its recent contact. */
    private static void put(String account, Msg m, boolean countUnread) {
        List<Msg> l = mine(account);
        if (find(l, m.uuid) != null) return;
        l.add(m);
        Map<String, Recent> rs = recents.get(account);
        if (rs == null) recents.put(account, rs = new LinkedHashMap<>());
        Recent r = rs.get(m.sessionType + "/" + m.sessionId);
        if (r == null) rs.put(m.sessionType + "/" + m.sessionId, r = new Recent(m.sessionId, m.sessionType));
        if (m.time >= r.time) r.set(m);
        if (countUnread && m.direct == MsgDirectionEnum.In && (m.config == null || m.config.enableUnreadCount)) r.unread++;
        if (account.equals(current)) emit("recent", Collections.singletonList(r));
    }

    private static Recent recentOf(String account, String sessionId, SessionTypeEnum type) {
        Map<String, Recent> rs = recents.get(account);
        return rs == null ? null : rs.get(type + "/" + sessionId);
    }

    private static boolean visible(Msg r, String viewer, String sessionId, SessionTypeEnum type) {
        if (r.sessionType != type) return false;
        if (type == SessionTypeEnum.P2P) {
            return r.fromAccount.equals(viewer) ? r.sessionId.equals(sessionId) : r.fromAccount.equals(sessionId) && r.sessionId.equals(viewer);
        }
        TeamImpl t = teams.get(sessionId);
        return r.sessionId.equals(sessionId) && t != null && t.members.containsKey(viewer);
    }

    private static Fut<List<IMMessage>> pull(IMMessage anchor, boolean older, long bound, int limit, boolean persist, boolean asc) {
        synchronized (LOCK) {
            if (current == null) return done(LOCAL_ERROR, null);
            List<Msg> l = new ArrayList<>();
            for (Msg r : cloud) {
                if (!visible(r, current, anchor.getSessionId(), anchor.getSessionType())) continue;
                Msg c = find(mine(current), r.uuid);
                l.add(c != null ? c : copy(r, current));
            }
            List<IMMessage> out = window(l, anchor.getTime(), older, bound, limit, asc);
            if (persist) for (IMMessage m : out) put(current, (Msg) m, false);
            return done(OK, out);
        }
    }

    private static void remove(String uuid, String by) {
        Msg r = find(cloud, uuid);
        if (r != null) cloud.remove(r);
        for (Map.Entry<String, List<Msg>> e : local.entrySet()) {
            Msg c = find(e.getValue(), uuid);
            if (c == null) continue;
            e.getValue().remove(c);
            if (e.getKey().equals(current) && !current.equals(by)) emit("revoke", new RevokeMsgNotification(c, by));
        }
    }

    private static void readUpTo(String reader, String peer, long time) {
        for (Msg m : mine(peer)) {
            if (m.sessionType == SessionTypeEnum.P2P && m.direct == MsgDirectionEnum.Out && m.sessionId.equals(reader) && m.time <= time) m.remoteRead = true;
        }
        if (peer.equals(current)) emit("receipt", Collections.singletonList(new MessageReceipt(reader, time)));
    }

    private static int teamAck(String reader, String uuid) {
        Msg r = find(cloud, uuid);
        if (r == null || r.sessionType != SessionTypeEnum.Team || !r.needAck) return NOT_FOUND;
        if (!r.ackBy.add(reader)) return OK;
        TeamImpl t = teams.get(r.sessionId);
        int acks = r.ackBy.size(), unacks = Math.max(0, (t == null ? 0 : t.members.size()) - 1 - acks);
        for (List<Msg> l : local.values()) {
            Msg c = find(l, uuid);
            if (c != null) c.ackCount = acks;
        }
        Msg mineCopy = find(mine(reader), uuid);
        if (mineCopy != null) mineCopy.sentAck = true;
        if (r.fromAccount.equals(current)) emit("teamReceipt", Collections.singletonList(new TeamMessageReceipt(uuid, acks, unacks)));
        return OK;
    }

    private static List<Msg> hits(String query, String sessionId, SessionTypeEnum type) {
        List<Msg> out = new ArrayList<>();
        if (current == null || query.trim().isEmpty()) return out;
        // This is not a Lucene index: each whitespace-separated term is lowercased and must appear
        // as a plain substring of a text message's content, so a query of "hel wor" matches "Hello
        // world", and non-text messages are never hits.
        String[] terms = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (Msg m : mine(current)) {
            if (m.msgType != MsgTypeEnum.text || m.content == null) continue;
            if (sessionId != null && (m.sessionType != type || !m.sessionId.equals(sessionId))) continue;
            String text = m.content.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String t : terms) all &= text.contains(t);
            if (all) out.add(m);
        }
        out.sort((a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    private static File dir(String name) {
        File root = context != null ? new File(context.getFilesDir(), "nim") : new File(System.getProperty("java.io.tmpdir"), "nim");
        File d = new File(root, name);
        d.mkdirs();
        return d;
    }

    /** Stores a copy of the file in the cloud and returns its URL. */
    private static String nos(File f) throws IOException {
        File out = new File(dir("nos"), UUID.randomUUID() + "-" + f.getName());
        Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return "file://" + out.getAbsolutePath();
    }

    // ---- models ----

    public static final class Msg implements IMMessage {
        String uuid = "", sessionId, fromAccount, fromNick = "", content;
        SessionTypeEnum sessionType;
        MsgTypeEnum msgType = MsgTypeEnum.undef;
        MsgStatusEnum status = MsgStatusEnum.sending;
        AttachStatusEnum attachStatus = AttachStatusEnum.def;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        long time;
        MsgAttachment attachment;
        boolean remoteRead, needAck, sentAck;
        int ackCount;
        CustomMessageConfig config;
        Map<String, Object> pushPayload, localExtension;
        final HashSet<String> ackBy = new HashSet<>();

        @Override public String getUuid() { return uuid; }
        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public MsgDirectionEnum getDirect() { return direct; }
        @Override public long getTime() { return time; }
        @Override public String getFromAccount() { return fromAccount; }
        @Override public String getFromNick() { return fromNick; }
        @Override public String getContent() { return content; }
        @Override public void setContent(String content) { this.content = content; }
        @Override public MsgStatusEnum getStatus() { return status; }
        @Override public void setStatus(MsgStatusEnum status) { this.status = status; }
        @Override public AttachStatusEnum getAttachStatus() { return attachStatus; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public CustomMessageConfig getConfig() { return config; }
        @Override public void setConfig(CustomMessageConfig config) { this.config = config; }
        @Override public Map<String, Object> getPushPayload() { return pushPayload; }
        @Override public void setPushPayload(Map<String, Object> payload) { this.pushPayload = payload; }
        @Override public Map<String, Object> getLocalExtension() { return localExtension; }
        @Override public void setLocalExtension(Map<String, Object> extension) { this.localExtension = extension; }
        @Override public boolean isRemoteRead() { return remoteRead; }
        @Override public int getTeamMsgAckCount() { return ackCount; }
        @Override public void setMsgAck() { needAck = true; }
        @Override public boolean needMsgAck() { return needAck; }
        @Override public boolean hasSendAck() { return sentAck; }
        @Override public boolean isTheSame(IMMessage other) { return other != null && !uuid.isEmpty() && uuid.equals(other.getUuid()); }
    }

    private static final class Raw implements MsgAttachment {
        final String json;

        Raw(String json) { this.json = json; }

        @Override public String toJson(boolean send) { return json; }
    }

    public static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        String fromAccount = "", fromNick = "", content;
        MsgTypeEnum msgType = MsgTypeEnum.undef;
        MsgStatusEnum status = MsgStatusEnum.success;
        MsgAttachment attachment;
        long time;
        int unread;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        void set(Msg m) {
            fromAccount = m.fromAccount;
            fromNick = m.fromNick;
            content = m.content;
            msgType = m.msgType;
            status = m.status;
            attachment = m.attachment;
            time = m.time;
        }

        @Override public String getContactId() { return contactId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public MsgStatusEnum getMsgStatus() { return status; }
        @Override public void setMsgStatus(MsgStatusEnum status) { this.status = status; }
        @Override public int getUnreadCount() { return unread; }
        @Override public long getTime() { return time; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public String getContent() { return content; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public String getFromAccount() { return fromAccount; }
        @Override public String getFromNick() { return fromNick; }
    }

    public static final class User implements NimUserInfo {
        final String account;
        String name, avatar;

        User(String account) { this.account = account; }

        @Override public String getAccount() { return account; }
        @Override public String getName() { return name; }
        @Override public String getAvatar() { return avatar; }
    }

    public static final class TeamImpl implements Team {
        final String id, name, extServer;
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();

        TeamImpl(String id, String name, String extServer) {
            this.id = id;
            this.name = name;
            this.extServer = extServer;
        }

        @Override public String getId() { return id; }
        @Override public String getName() { return name; }
        @Override public int getMemberCount() { return members.size(); }
        @Override public String getExtServer() { return extServer; }
    }

    public static final class Member implements TeamMember {
        final String account;
        String teamNick;

        Member(String account) { this.account = account; }

        @Override public String getAccount() { return account; }
        @Override public String getTeamNick() { return teamNick; }
    }

    /** A future whose outcome is known at once or later; the callback is posted to the main looper. */
    static final class Fut<T> implements AbortableFuture<T> {
        private boolean done;
        private int code;
        private T result;
        private Throwable error;
        private RequestCallback<T> callback;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) deliver();
        }

        synchronized Fut<T> finish(int code, T result, Throwable error) {
            this.code = code;
            this.result = result;
            this.error = error;
            done = true;
            if (callback != null) deliver();
            return this;
        }

        private void deliver() {
            RequestCallback<T> cb = callback;
            int c = code;
            T r = result;
            Throwable e = error;
            callback = null;
            post(() -> {
                if (e != null) cb.onException(e);
                else if (c == OK) cb.onSuccess(r);
                else cb.onFailed(c);
            });
        }

        /**
         * Always false, because every request here is already finished when its future is
         * returned; in the real SDK abort can cancel a login, upload or download still in flight.
         */
        @Override public boolean abort() { return false; }
    }

    // ---- services ----

    static final class Sdk implements AuthService, AuthServiceObserver, UserService, UserServiceObserve, NosService,
            TeamService, TeamServiceObserver, MsgService, MsgServiceObserve, LuceneService, MixPushService {
        @Override public AbortableFuture<LoginInfo> login(LoginInfo info) { return NimCloud.login(info); }

        @Override public void logout() {
            synchronized (LOCK) { current = null; }
        }

        @Override public int getKickedClientType() {
            synchronized (LOCK) { return kickedClientType; }
        }

        @Override public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> o, boolean on) { observe("loginSync", o, on); }
        @Override public void observeOnlineStatus(Observer<StatusCode> o, boolean on) { observe("online", o, on); }
        @Override public void observeUserInfoUpdate(Observer<List<NimUserInfo>> o, boolean on) { observe("userUpdate", o, on); }
        @Override public void observeTeamUpdate(Observer<List<Team>> o, boolean on) { observe("teamUpdate", o, on); }
        @Override public void observeTeamRemove(Observer<Team> o, boolean on) { observe("teamRemove", o, on); }
        @Override public void observeRecentContact(Observer<List<RecentContact>> o, boolean on) { observe("recent", o, on); }
        @Override public void observeRecentContactDeleted(Observer<RecentContact> o, boolean on) { observe("recentDeleted", o, on); }
        @Override public void observeMsgStatus(Observer<IMMessage> o, boolean on) { observe("msgStatus", o, on); }
        @Override public void observeReceiveMessage(Observer<List<IMMessage>> o, boolean on) { observe("receive", o, on); }
        @Override public void observeRevokeMessage(Observer<RevokeMsgNotification> o, boolean on) { observe("revoke", o, on); }
        @Override public void observeMessageReceipt(Observer<List<MessageReceipt>> o, boolean on) { observe("receipt", o, on); }
        @Override public void observeTeamMessageReceipt(Observer<List<TeamMessageReceipt>> o, boolean on) { observe("teamReceipt", o, on); }
        @Override public void observeCustomNotification(Observer<CustomNotification> o, boolean on) { observe("custom", o, on); }
        @Override public void observeAttachmentProgress(Observer<AttachmentProgress> o, boolean on) { observe("progress", o, on); }

        // users

        @Override public NimUserInfo getUserInfo(String account) {
            synchronized (LOCK) { return users.get(account); }
        }

        @Override public List<NimUserInfo> getAllUserInfo() {
            synchronized (LOCK) { return new ArrayList<>(users.values()); }
        }

        @Override public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
            List<NimUserInfo> found = new ArrayList<>();
            synchronized (LOCK) {
                for (String a : accounts) if (users.containsKey(a)) found.add(users.get(a));
            }
            if (!found.isEmpty()) emit("userUpdate", found);
            return done(OK, found);
        }

        @Override public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
            User u;
            synchronized (LOCK) {
                if (current == null) return done(LOCAL_ERROR, null);
                u = users.get(current);
                for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
                    String v = e.getValue() == null ? null : e.getValue().toString();
                    // Every field other than AVATAR is written into the name, so setting a
                    // signature or gender here replaces the display name; the real SDK keeps each
                    // UserInfoFieldEnum field separately.
                    if (e.getKey() == UserInfoFieldEnum.AVATAR) u.avatar = v; else u.name = v;
                }
            }
            emit("userUpdate", Collections.singletonList(u));
            return done(OK, null);
        }

        @Override public AbortableFuture<String> upload(File file, String mimeType) {
            try {
                // The mimeType argument is ignored, the copy finishes before this returns, and no
                // progress events are fired, unlike a real upload over the network.
                return done(OK, nos(file));
            } catch (IOException e) {
                return new Fut<String>().finish(LOCAL_ERROR, null, e);
            }
        }

        // teams

        @Override public TeamMember queryTeamMemberBlock(String teamId, String account) {
            synchronized (LOCK) {
                TeamImpl t = teams.get(teamId);
                return t == null ? null : t.members.get(account);
            }
        }

        @Override public List<Team> queryTeamListBlock() {
            List<Team> out = new ArrayList<>();
            synchronized (LOCK) {
                for (TeamImpl t : teams.values()) if (t.members.containsKey(current)) out.add(t);
            }
            return out;
        }

        @Override public Team queryTeamBlock(String teamId) {
            synchronized (LOCK) { return teams.get(teamId); }
        }

        @Override public InvocationFuture<Team> queryTeam(String teamId) {
            Team t = queryTeamBlock(teamId);
            return done(t == null ? NOT_FOUND : OK, t);
        }

        @Override public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
            synchronized (LOCK) {
                TeamImpl t = teams.get(teamId);
                return t == null ? done(NOT_FOUND, null) : done(OK, new ArrayList<>(t.members.values()));
            }
        }

        @Override public InvocationFuture<Void> sendTeamMessageReceipt(IMMessage message) {
            synchronized (LOCK) {
                if (current == null) return done(LOCAL_ERROR, null);
                int code = teamAck(current, message.getUuid());
                if (code == OK) ((Msg) message).sentAck = true;
                return done(code, null);
            }
        }

        // messages

        @Override public void registerCustomAttachmentParser(MsgAttachmentParser p) { parser = p; }

        @Override public List<RecentContact> queryRecentContactsBlock() {
            synchronized (LOCK) {
                List<RecentContact> out = new ArrayList<>();
                if (current != null && recents.containsKey(current)) out.addAll(recents.get(current).values());
                out.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
                return out;
            }
        }

        @Override public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            return currentAccount() == null ? done(LOCAL_ERROR, null) : done(OK, queryRecentContactsBlock());
        }

        @Override public InvocationFuture<Void> importRecentSessions(List<Pair<String, SessionTypeEnum>> sessions) {
            List<RecentContact> added = new ArrayList<>();
            synchronized (LOCK) {
                if (current == null) return done(LOCAL_ERROR, null);
                Map<String, Recent> rs = recents.get(current);
                if (rs == null) recents.put(current, rs = new LinkedHashMap<>());
                for (Pair<String, SessionTypeEnum> p : sessions) {
                    if (rs.containsKey(p.second + "/" + p.first)) continue;
                    Recent r = new Recent(p.first, p.second);
                    for (Msg m : session(mine(current), p.first, p.second)) if (m.time >= r.time) r.set(m);
                    rs.put(p.second + "/" + p.first, r);
                    added.add(r);
                }
            }
            if (!added.isEmpty()) emit("recent", added);
            return done(OK, null);
        }

        @Override public InvocationFuture<Void> revokeMessage(IMMessage message) {
            synchronized (LOCK) {
                Msg r = find(cloud, message.getUuid());
                // Only login, existence and sender are checked; no revoke time window is enforced
                // here, so a message of any age can be revoked, unlike the real service, which
                // refuses revokes past its time limit.
                int code = current == null ? LOCAL_ERROR : r == null ? NOT_FOUND : !r.fromAccount.equals(current) ? FORBIDDEN : OK;
                if (code == OK) remove(r.uuid, current);
                return done(code, null);
            }
        }

        @Override public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum type, long anchorTime, int limit) {
            synchronized (LOCK) {
                if (current == null) return done(LOCAL_ERROR, null);
                return done(OK, window(session(mine(current), account, type), anchorTime == 0 ? Long.MAX_VALUE : anchorTime, true, Long.MIN_VALUE, limit, false));
            }
        }

        @Override public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            boolean older = direction == QueryDirectionEnum.QUERY_OLD;
            synchronized (LOCK) {
                if (current == null) return done(LOCAL_ERROR, null);
                List<Msg> l = session(mine(current), anchor.getSessionId(), anchor.getSessionType());
                return done(OK, window(l, anchor.getTime(), older, older ? Long.MIN_VALUE : Long.MAX_VALUE, limit, asc));
            }
        }

        @Override public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
            return pull(anchor, true, Long.MIN_VALUE, limit, persist, false);
        }

        @Override public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
            boolean older = direction == QueryDirectionEnum.QUERY_OLD;
            return pull(anchor, older, older && toTime <= 0 ? Long.MIN_VALUE : toTime, limit, persist, !older);
        }

        @Override public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            List<IMMessage> out = new ArrayList<>();
            synchronized (LOCK) {
                if (current != null) for (Msg m : mine(current)) if (uuids.contains(m.uuid)) out.add(m);
            }
            return out;
        }

        @Override public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            Msg m = (Msg) message;
            boolean file = m.attachment instanceof FileAttachment;
            m.status = MsgStatusEnum.sending;
            if (file) m.attachStatus = AttachStatusEnum.transferring;
            int code;
            synchronized (LOCK) {
                if (current != null && m.fromAccount == null) {
                    m.fromAccount = current;
                    m.fromNick = nick(current);
                }
                code = current == null ? LOCAL_ERROR : !current.equals(m.fromAccount) ? FORBIDDEN : send(m);
                if (code != OK && current != null) put(current, m, false);
            }
            Fut<Void> f = new Fut<>();
            post(() -> {
                m.status = code == OK ? MsgStatusEnum.success : MsgStatusEnum.fail;
                if (file) m.attachStatus = code == OK ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
                Recent r;
                synchronized (LOCK) {
                    r = m.fromAccount == null ? null : recentOf(m.fromAccount, m.sessionId, m.sessionType);
                    if (r != null && r.time == m.time) r.status = m.status;
                }
                fire("msgStatus", m);
                if (r != null && m.fromAccount.equals(currentAccount())) fire("recent", Collections.singletonList(r));
                f.finish(code, null, null);
            });
            return f;
        }

        @Override public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
            Msg m = (Msg) message;
            synchronized (LOCK) {
                if (current == null) return done(LOCAL_ERROR, null);
                if (m.fromAccount == null) {
                    m.fromAccount = current;
                    m.fromNick = nick(current);
                }
                m.direct = current.equals(m.fromAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
                put(current, m, false);
            }
            if (notify) emit("receive", Collections.singletonList(m));
            return done(OK, null);
        }

        @Override public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
            Msg m = (Msg) message;
            if (!(m.attachment instanceof FileAttachment)) return done(BAD_PARAM, null);
            FileAttachment a = (FileAttachment) m.attachment;
            m.attachStatus = AttachStatusEnum.transferring;
            Fut<Void> f = new Fut<>();
            post(() -> {
                int code = OK;
                try {
                    String url = a.getUrl();
                    if (url == null || !url.startsWith("file://")) throw new IOException("not in the cloud: " + url);
                    boolean small = thumb && a instanceof ImageAttachment;
                    File out = new File(dir("download"), m.uuid + (small ? "-thumb-" : "-") + new File(url).getName());
                    Files.copy(new File(url.substring(7)).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    if (small) ((ImageAttachment) a).setThumbPath(out.getAbsolutePath()); else a.setPath(out.getAbsolutePath());
                    // A single progress event reports the whole file as both done and total, since
                    // the copy is not streamed in chunks.
                    fire("progress", new AttachmentProgress(m.uuid, out.length(), out.length()));
                } catch (IOException e) {
                    code = NOT_FOUND;
                }
                m.attachStatus = code == OK ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
                fire("msgStatus", m);
                f.finish(code, null, null);
            });
            return f;
        }

        @Override public void clearUnreadCount(String account, SessionTypeEnum type) {
            Recent r;
            synchronized (LOCK) {
                r = current == null ? null : recentOf(current, account, type);
                if (r == null || r.unread == 0) return;
                r.unread = 0;
            }
            emit("recent", Collections.singletonList(r));
        }

        @Override public int getTotalUnreadCount() {
            int n = 0;
            for (RecentContact r : queryRecentContactsBlock()) n += r.getUnreadCount();
            return n;
        }

        @Override public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
            synchronized (LOCK) {
                if (current == null) return done(LOCAL_ERROR, null);
                readUpTo(current, sessionId, message.getTime());
                return done(OK, null);
            }
        }

        // search

        @Override public InvocationFuture<List<MsgIndexRecord>> searchAllSession(String query, int limit) {
            Map<String, List<Msg>> bySession = new LinkedHashMap<>();
            synchronized (LOCK) {
                // Hits arrive newest first, so each session's group starts with its newest hit,
                // and the sessions appear in the order of their newest hit; limit counts sessions,
                // not messages.
                for (Msg m : hits(query, null, null)) {
                    List<Msg> l = bySession.get(m.sessionType + "/" + m.sessionId);
                    if (l == null) bySession.put(m.sessionType + "/" + m.sessionId, l = new ArrayList<>());
                    l.add(m);
                }
            }
            List<MsgIndexRecord> out = new ArrayList<>();
            for (List<Msg> l : bySession.values()) {
                if (limit > 0 && out.size() == limit) break;
                out.add(new MsgIndexRecord(l.get(0).sessionId, l.get(0).sessionType, l.size(), l.get(0)));
            }
            return done(OK, out);
        }

        @Override public InvocationFuture<List<MsgIndexRecord>> searchSession(String query, SessionTypeEnum type, String sessionId) {
            List<MsgIndexRecord> out = new ArrayList<>();
            synchronized (LOCK) {
                // Each hit becomes its own record with a count of 1, rather than one record per
                // session as searchAllSession builds.
                for (Msg m : hits(query, sessionId, type)) out.add(new MsgIndexRecord(sessionId, type, 1, m));
            }
            return done(OK, out);
        }

        // mix push

        @Override public boolean isFCMIntent(Intent intent) {
            Bundle b = intent.getExtras();
            return b != null && b.containsKey("google.message_id");
        }

        @Override public String parseFCMPayload(Intent intent) {
            JSONObject o = new JSONObject();
            Bundle b = intent.getExtras();
            if (b != null) for (String k : b.keySet()) {
                Object v = b.get(k);
                try {
                    if (v instanceof String && !k.startsWith("google.")) o.put(k, v);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            return o.toString();
        }
    }
}
