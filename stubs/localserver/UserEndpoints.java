package localserver;

import static localserver.LocalServer.map;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app server's user endpoints, kept in memory: login and account binding, profile updates,
 * messages, share content, the user agreement, feedback, the version check, and the pages and
 * images they point to (under wifitop/files/). Tests add to what it stores through the public fields.
 */
public class UserEndpoints {
    private static final Pattern PART_NAME = Pattern.compile(" name=\"([^\"]*)\"");

    /** user id → user_id, user_name, icon_url, birthday, binding_type. */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** "login_type:uid" of a platform account → the user id it belongs to. */
    public final Map<String, String> accounts = new HashMap<>();
    /** Platform uids whose login is refused. */
    public final Set<String> blocked = new HashSet<>();
    /** Each with type 0 (notice) or 1 (offer) and the fields of a message item. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    public final List<Map<String, String>> suggestions = new ArrayList<>();
    /** Each with version_code, version_name, upgrade_log, file and file_size. */
    public final List<Map<String, Object>> versions = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public String contact = "800800800";
    private long lastUptime;

    public static UserEndpoints register(final LocalServer server) throws IOException {
        final UserEndpoints store = new UserEndpoints();
        store.files.put("agreement.html", "<html><body><h1>用户协议</h1></body></html>".getBytes("UTF-8"));
        store.files.put("share.html", "<html><body><h1>WiFi Topline</h1></body></html>".getBytes("UTF-8"));
        store.files.put("icon.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        store.addMessage(0, "欢迎使用", "欢迎使用WiFi头条", 0, "");
        store.addMessage(1, "新用户福利", "连续签到七天送流量", 0, "");
        store.addVersion(150, "1.5.0", "", new byte[0]);

        server.handle("/wifitop/user/createinfo", request -> store.createInfo(server, request));
        server.handle("/wifitop/user/updateinfo", request -> store.updateInfo(server, request));
        server.handle("/wifitop/message", request -> {
            long since = Long.parseLong(request.param("timestamp"));
            List<Map<String, Object>> tips = new ArrayList<>();
            List<Map<String, Object>> privileges = new ArrayList<>();
            long timestamp = since;
            for (Map<String, Object> message : store.messages) {
                long uptime = (Long) message.get("uptime");
                if (uptime > since) {
                    Map<String, Object> item = new LinkedHashMap<>(message);
                    (item.remove("type").equals(0) ? tips : privileges).add(item);
                    timestamp = Math.max(timestamp, uptime);
                }
            }
            return map("timestamp", timestamp, "tip_list", tips, "privilege_list", privileges);
        });
        server.handle("/wifitop/share", request -> map("icon_url", server.baseUrl() + "wifitop/files/icon.png",
                "link_url", server.baseUrl() + "wifitop/files/share.html", "title", "WiFi头条",
                "content", "免费连WiFi，看头条新闻"));
        server.handle("/wifitop/user_agreement", request -> map("url",
                server.baseUrl() + "wifitop/files/agreement.html", "contact", store.contact));
        server.handle("/wifitop/suggestion", request -> {
            store.suggestions.add(new HashMap<>(request.params));
            return map("code", 0);
        });
        server.handle("/wifitop/version_check", request -> {
            Map<String, Object> newest = store.versions.get(0);
            for (Map<String, Object> version : store.versions) {
                if ((Integer) version.get("version_code") > (Integer) newest.get("version_code")) {
                    newest = version;
                }
            }
            int sent = Integer.parseInt(request.param("version_code"));
            if ((Integer) newest.get("version_code") <= sent) {
                return map("new_version_code", sent, "new_version_name", request.param("version_name"));
            }
            return map("new_version_code", newest.get("version_code"),
                    "new_version_name", newest.get("version_name"),
                    "download_url", server.baseUrl() + "files/" + newest.get("file"),
                    "upgrade_log", newest.get("upgrade_log"), "is_force_upgrade", false,
                    "file_size", newest.get("file_size"));
        });
        server.handle("/wifitop/files/", request -> {
            String name = request.path.substring("/wifitop/files/".length());
            byte[] file = store.files.get(name);
            if (file == null) {
                return null;
            }
            String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png")
                    ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            LocalServer.send(request.exchange, 200, type, file);
            return Boolean.TRUE;
        });
        return store;
    }

    /** Adds a message sent as new from now on: start now, end in a week. */
    public Map<String, Object> addMessage(int type, String title, String content, int intentType, String intentData) {
        lastUptime = Math.max(lastUptime + 1, System.currentTimeMillis());
        Map<String, Object> message = map("type", type, "id", messages.size() + 1, "title", title,
                "content", content, "pic", "", "start", lastUptime, "end", lastUptime + 7 * 24 * 3600 * 1000L,
                "intent_type", intentType, "intent_data", intentData, "uptime", lastUptime);
        messages.add(message);
        return message;
    }

    /** The APK is served by the file downloads (FileEndpoints). */
    public void addVersion(int code, String name, String log, byte[] apk) {
        String file = "topline-" + name + ".apk";
        FileEndpoints.put(file, apk);
        versions.add(map("version_code", code, "version_name", name, "upgrade_log", log, "file", file,
                "file_size", String.valueOf(apk.length)));
    }

    /**
     * Logs in (user_id "") with the platform account, made a user on its first login, or binds
     * the account to the user user_id. Refuses a blocked account, a missing user, and an account
     * bound to another user.
     */
    private Object createInfo(LocalServer server, LocalServer.Request request) throws IOException {
        Map<?, ?> platform = server.mapper.readValue(request.param("user_info"), Map.class);
        String uid = (String) platform.get("uid");
        String loginType = request.param("login_type");
        int bit = "0".equals(loginType) ? 1 : 2;
        String account = loginType + ":" + uid;
        String userId = request.param("user_id");
        if (uid == null || uid.isEmpty()) {
            return map("code", 1, "message", "登录信息无效");
        }
        if (blocked.contains(uid)) {
            return map("code", 2, "message", "该账号已被停用");
        }
        if (userId.isEmpty()) {
            userId = accounts.get(account);
            if (userId == null) {
                userId = String.valueOf(10000 + users.size());
                users.put(userId, map("user_id", userId, "user_name", platform.get("name"),
                        "icon_url", platform.get("iconurl"), "birthday", "", "binding_type", 0));
            }
        } else if (!users.containsKey(userId)) {
            return map("code", 3, "message", "用户不存在");
        } else if (accounts.containsKey(account) && !accounts.get(account).equals(userId)) {
            return map("code", 4, "message", "该账号已绑定其他用户");
        }
        accounts.put(account, userId);
        Map<String, Object> user = users.get(userId);
        user.put("binding_type", (Integer) user.get("binding_type") | bit);
        return map("code", 0, "message", "", "user_info", user);
    }

    /** Sets the birthday, the name or the avatar (the file part header_image) of user_id. */
    private Object updateInfo(LocalServer server, LocalServer.Request request) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = request.headers.get("content-type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(request.body, "ISO-8859-1");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split > 0 && name.find() && name.start() < split) {
                parts.put(name.group(1), part.substring(split + 4, part.length() - 2).getBytes("ISO-8859-1"));
            }
        }
        Map<String, Object> user = users.get(new String(parts.get("user_id"), "UTF-8"));
        if (user == null) {
            return map("code", 3, "message", "用户不存在");
        }
        for (String field : new String[]{"birthday", "user_name"}) {
            if (parts.containsKey(field)) {
                user.put(field, new String(parts.get(field), "UTF-8"));
            }
        }
        if (parts.containsKey("header_image")) {
            String file = "header_" + user.get("user_id") + "_" + files.size() + ".jpg";
            files.put(file, parts.get("header_image"));
            user.put("icon_url", server.baseUrl() + "wifitop/files/" + file);
        }
        return map("code", 0, "message", "", "user_info", user);
    }
}
