/*
 * Registers every handler on a BackendServer and keeps all state in the Store's JSON tables and
 * objects, changing rows in place, so each answer reflects the calls made before it. App endpoints
 * are keyed by module and action; the WeChat, image, upload, OSS, delivery-tracking and download
 * routes are keyed by path.
 */
package cn.lannedor.flygift.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.lannedor.flygift.standin.BackendServer.Call;
import cn.lannedor.flygift.standin.BackendServer.Raw;
import cn.lannedor.flygift.standin.BackendServer.Refusal;

/**
 * Every endpoint the app calls, registered on the stand-in. Each one works from the tables in stubs/server/data
 * (users, categories, banners, subjects, channels, articles, products, gifttags, districts, countries, orders,
 * messages, contacts, times, times_msgs, settings ...) and keeps what the app sends in those tables.
 */
final class Endpoints {

    private Endpoints() {
    }

    /** Where the stand-in's own files (images, uploads, downloads) are reached. */
    static final String BASE = "http://shop.example";

    static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        s.onPath("/__ping", c -> new Raw("text/plain", "ok".getBytes(StandardCharsets.UTF_8)));
        registerUser(s);
        registerAddress(s);
        registerContent(s);
        registerChannel(s);
        registerItem(s);
        registerGift(s);
        registerTimes(s);
        registerMisc(s);
        registerWeixin(s);
        registerFiles(s);
    }

    // ------------------------------------------------------------------------------------------------ helpers

    static String str(JsonObject o, String f) {
        if (o == null || !o.has(f) || o.get(f).isJsonNull()) return "";
        JsonElement e = o.get(f);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String f) {
        try {
            return Integer.parseInt(str(o, f).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static List<JsonObject> rows(Store store, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table(table)) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> where(Store store, String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(store, table)) if (str(o, field).equals(value)) out.add(o);
        return out;
    }

    static JsonObject must(JsonObject o, String what) {
        if (o == null) throw new Refusal(0, what + "不存在");
        return o;
    }

    static void remove(Store store, String table, JsonObject row) {
        JsonArray t = store.table(table);
        for (int i = 0; i < t.size(); i++) {
            if (t.get(i) == row) {
                t.remove(i);
                return;
            }
        }
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** Sorts rows newest first by a seconds field. */
    static void newestFirst(List<JsonObject> list, String field) {
        list.sort((a, b) -> Long.compare(parseLong(str(b, field)), parseLong(str(a, field))));
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page as MultipleDataInfo reads it: {data: [...], nextpage: 1 when more follow, count: total}. */
    static JsonObject page(Call c, List<JsonObject> all, int defLimit) {
        int limit = Math.max(1, c.intParam("limit", defLimit));
        int page = Math.max(1, c.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        JsonObject o = new JsonObject();
        o.add("data", array(all.subList(from, to)));
        o.addProperty("nextpage", to < all.size() ? 1 : 0);
        o.addProperty("count", all.size());
        return o;
    }

    static String img(String name) {
        return BASE + "/img/" + name + ".png";
    }

    /** An object key the app uploaded through the OSS stand-in ("data/upload/...") as the URL this server serves it at. */
    static String ossUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return BASE + "/oss/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    static JsonObject settings(Store store) {
        return store.object("settings");
    }

    // ------------------------------------------------------------------------------------------------ users

    /** The user as the app's UserInfo bean reads it (session_id is the caller's session when known). */
    static JsonObject userInfo(Store store, JsonObject u, String session) {
        JsonObject o = copy(u);
        o.remove("mobile_code");
        o.addProperty("tel", str(u, "mobile"));
        if (str(u, "username").isEmpty()) o.addProperty("username", str(u, "mobile"));
        o.addProperty("session_id", session == null ? "" : session);
        JsonArray oauth = u.has("oauth") && u.get("oauth").isJsonArray() ? u.getAsJsonArray("oauth") : new JsonArray();
        boolean qq = false;
        boolean wx = false;
        String wxopenid = "";
        for (JsonElement e : oauth) {
            JsonObject a = e.getAsJsonObject();
            if ("1".equals(str(a, "type"))) {
                wx = true;
                wxopenid = str(a, "openid");
            }
            if ("2".equals(str(a, "type"))) qq = true;
        }
        o.add("oauth", oauth);
        o.addProperty("hasqq", qq ? "1" : "0");
        o.addProperty("haswechat", wx ? "1" : "0");
        o.addProperty("wxopenid", wxopenid);
        return o;
    }

    static JsonObject newUser(Store store, String mobile, String nickname, String avatar) {
        JsonObject u = new JsonObject();
        u.addProperty("id", store.newId());
        u.addProperty("mobile", mobile);
        u.addProperty("username", mobile);
        u.addProperty("email", "");
        u.addProperty("nickname", nickname);
        u.addProperty("avatar", avatar);
        u.addProperty("province", "");
        u.addProperty("city", "");
        u.addProperty("gender", "0");
        u.addProperty("truename", "");
        u.addProperty("birthday", "");
        u.addProperty("alipay_account", "");
        for (String f : new String[] {"waistline", "height", "hipline", "footsize", "weight", "bust"}) {
            u.addProperty(f, "");
        }
        u.add("oauth", new JsonArray());
        u.addProperty("reg_time", now());
        store.table("users").add(u);
        return u;
    }

    /** Answer of loginCheckcode / loginOauth as WXLoginInfo reads it: {status: 1, user} or {status: 2}. */
    static JsonObject loginAnswer(Call c, JsonObject u) {
        String key = c.store.login(u);
        c.session = key;
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("user", userInfo(c.store, u, key));
        return o;
    }

    /** An oauth record (UserInfo.OauthInfo) from the profile JSON WeChat or QQ gave the app. */
    static JsonObject oauthRecord(Store store, String raw, String type) {
        JsonObject p;
        try {
            p = JsonParser.parseString(raw).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(0, "授权信息有误");
        }
        String openid = str(p, "openid");
        if (openid.isEmpty()) throw new Refusal(0, "授权信息缺少 openid");
        JsonObject a = new JsonObject();
        a.addProperty("id", store.newId());
        a.addProperty("openid", openid);
        a.addProperty("type", type);
        a.addProperty("nickname", str(p, "nickname"));
        a.addProperty("province", str(p, "province"));
        a.addProperty("city", str(p, "city"));
        a.addProperty("country", str(p, "country"));
        String gender = str(p, "sex");
        if (gender.isEmpty()) gender = "男".equals(str(p, "gender")) ? "1" : "女".equals(str(p, "gender")) ? "2" : "0";
        a.addProperty("gender", gender);
        String avatar = str(p, "headimgurl");
        if (avatar.isEmpty()) avatar = str(p, "figureurl_qq_2");
        if (avatar.isEmpty()) avatar = str(p, "figureurl_qq_1");
        a.addProperty("avatar", avatar);
        return a;
    }

    static JsonObject userByOauth(Store store, String type, String openid) {
        for (JsonObject u : rows(store, "users")) {
            if (!u.has("oauth")) continue;
            for (JsonElement e : u.getAsJsonArray("oauth")) {
                JsonObject a = e.getAsJsonObject();
                if (type.equals(str(a, "type")) && openid.equals(str(a, "openid"))) return u;
            }
        }
        return null;
    }

    static void addOauth(Store store, JsonObject u, JsonObject a) {
        JsonObject other = userByOauth(store, str(a, "type"), str(a, "openid"));
        if (other != null && other != u) throw new Refusal(0, "该账号已绑定其他用户");
        JsonArray list = u.has("oauth") ? u.getAsJsonArray("oauth") : new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (str(a, "type").equals(str(list.get(i).getAsJsonObject(), "type"))) list.remove(i);
        }
        a.addProperty("uid", str(u, "id"));
        list.add(a);
        u.add("oauth", list);
        if (str(u, "avatar").isEmpty() && !str(a, "avatar").isEmpty()) u.addProperty("avatar", str(a, "avatar"));
    }

    static final String[] USER_FIELDS = {"nickname", "gender", "birthday", "province", "city", "truename", "email",
            "alipay_account", "waistline", "height", "hipline", "footsize", "weight", "bust"};

    static void registerUser(BackendServer s) {
        Store store = s.store;
        // sends a code to the mobile: kept per (telcode, mobile) and printed here in place of the SMS
        s.on("Socketv2", "loginCode", c -> {
            String mobile = c.need("mobile");
            if (!mobile.matches("[0-9]{5,15}")) throw new Refusal(0, "手机号码格式不正确");
            String telcode = c.param("telcode", "86");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.object("login_codes").addProperty(telcode + "-" + mobile, code);
            System.out.println("[standin] login code for +" + telcode + " " + mobile + ": " + code);
            return null;
        });
        s.on("Socketv2", "loginCheckcode", c -> {
            String mobile = c.need("mobile");
            String code = c.need("code");
            String key = c.param("telcode", "86") + "-" + mobile;
            JsonObject codes = store.object("login_codes");
            if (!codes.has(key) || !codes.get(key).getAsString().equals(code)) throw new Refusal(0, "验证码错误");
            codes.remove(key);
            JsonObject u = store.find("users", "mobile", mobile);
            if (u == null) {
                u = newUser(store, mobile, "飞礼用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "");
            }
            // a WeChat or QQ sign-in of this caller (its session) that was waiting for a phone number is bound now
            JsonObject pending = store.object("oauth_pending");
            if (c.session != null && pending.has(c.session)) {
                JsonObject a = pending.getAsJsonObject(c.session);
                pending.remove(c.session);
                addOauth(store, u, a);
                if (str(u, "nickname").startsWith("飞礼用户") && !str(a, "nickname").isEmpty()) {
                    u.addProperty("nickname", str(a, "nickname"));
                }
            }
            return loginAnswer(c, u);
        });
        // sign-in with WeChat (type 1) or QQ (type 2): a known openid logs in, a new one waits for a phone (status 2)
        s.on("Socketv2", "loginOauth", c -> {
            String type = c.need("type");
            JsonObject a = oauthRecord(store, c.need("oauth"), type);
            JsonObject u = userByOauth(store, type, str(a, "openid"));
            if (u != null) return loginAnswer(c, u);
            c.session = Store.newSessionKey();
            store.object("oauth_pending").add(c.session, a);
            JsonObject o = new JsonObject();
            o.addProperty("status", 2);
            o.add("user", JsonNull.INSTANCE);
            return o;
        });
        s.on("Socketv2", "bindOauth", c -> {
            JsonObject u = c.needUser();
            String type = c.need("type");
            addOauth(store, u, oauthRecord(store, c.need("oauth"), type));
            return userInfo(store, u, c.session);
        });
        s.on("Socketv2", "unbindOauth", c -> {
            JsonObject u = c.needUser();
            String type = c.need("type");
            JsonArray list = u.has("oauth") ? u.getAsJsonArray("oauth") : new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                if (type.equals(str(list.get(i).getAsJsonObject(), "type"))) list.remove(i);
            }
            return userInfo(store, u, c.session);
        });
        s.on("User", "logout", c -> {
            if (c.session != null) store.sessions.remove(c.session);
            c.session = null;
            return null;
        });
        s.on("User", "setUserinfo", c -> {
            JsonObject u = c.needUser();
            int changed = 0;
            for (String f : USER_FIELDS) {
                if (c.params.containsKey(f)) {
                    String v = c.params.get(f).trim();
                    if ("nickname".equals(f) && v.isEmpty()) throw new Refusal(0, "昵称不能为空");
                    u.addProperty(f, v);
                    changed++;
                }
            }
            if (changed == 0) throw new Refusal(0, "没有要修改的资料");
            return userInfo(store, u, c.session);
        });
        // multipart upload (field "avatar"): kept by the stand-in and served under /upload/avatar/
        s.on("User", "setAvatar", c -> {
            JsonObject u = c.needUser();
            byte[] file = c.files.get("avatar");
            if (file == null && !c.files.isEmpty()) file = c.files.values().iterator().next();
            if (file == null || file.length == 0) throw new Refusal(0, "请选择头像图片");
            String name = "u" + str(u, "id") + "-" + store.newId() + ".jpg";
            store.uploads.put("/upload/avatar/" + name, file);
            String url = BASE + "/upload/avatar/" + name;
            u.addProperty("avatar", url);
            return url;
        });
        s.on("User", "feedback", c -> {
            JsonObject u = c.user();
            String info = c.need("info");
            JsonObject f = new JsonObject();
            f.addProperty("id", store.newId());
            f.addProperty("uid", u == null ? "0" : str(u, "id"));
            f.addProperty("type", c.param("type", "1"));
            f.addProperty("info", info);
            f.addProperty("add_time", now());
            store.table("feedback").add(f);
            return null;
        });
    }

    // ------------------------------------------------------------------------------------------------ addresses

    static final String[] ADDRESS_FIELDS = {"consignee", "mobile", "province", "city", "area", "address"};

    static JsonObject addressOut(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "id"));
        for (String f : ADDRESS_FIELDS) o.addProperty(f, str(a, f));
        o.addProperty("isdefault", str(a, "isdefault"));
        return o;
    }

    static JsonObject ownAddress(Call c, JsonObject u) {
        JsonObject a = c.store.find("addresses", "id", c.need("id"));
        if (a == null || !str(a, "uid").equals(str(u, "id"))) throw new Refusal(0, "地址不存在");
        return a;
    }

    static void makeDefault(Store store, JsonObject u, JsonObject a) {
        for (JsonObject o : where(store, "addresses", "uid", str(u, "id"))) o.addProperty("isdefault", o == a ? "1" : "0");
    }

    static void fillAddress(Call c, JsonObject a) {
        for (String f : ADDRESS_FIELDS) a.addProperty(f, c.need(f));
        if (!str(a, "mobile").matches("[0-9+\\- ]{5,20}")) throw new Refusal(0, "手机号码格式不正确");
    }

    static void registerAddress(BackendServer s) {
        Store store = s.store;
        s.on("User", "address", c -> {
            JsonObject u = c.needUser();
            List<JsonObject> list = where(store, "addresses", "uid", str(u, "id"));
            JsonArray out = new JsonArray();
            for (JsonObject a : list) if ("1".equals(str(a, "isdefault"))) out.add(addressOut(a));
            for (JsonObject a : list) if (!"1".equals(str(a, "isdefault"))) out.add(addressOut(a));
            return out;
        });
        s.on("User", "getDefaultAddress", c -> {
            JsonObject u = c.needUser();
            for (JsonObject a : where(store, "addresses", "uid", str(u, "id"))) {
                if ("1".equals(str(a, "isdefault"))) return addressOut(a);
            }
            throw new Refusal(0, "还没有默认收货地址");
        });
        s.on("User", "addAddress", c -> {
            JsonObject u = c.needUser();
            JsonObject a = new JsonObject();
            a.addProperty("id", store.newId());
            a.addProperty("uid", str(u, "id"));
            fillAddress(c, a);
            boolean first = where(store, "addresses", "uid", str(u, "id")).isEmpty();
            a.addProperty("isdefault", first ? "1" : "0");
            store.table("addresses").add(a);
            return addressOut(a);
        });
        s.on("User", "editAddress", c -> {
            JsonObject u = c.needUser();
            JsonObject a = ownAddress(c, u);
            fillAddress(c, a);
            return addressOut(a);
        });
        s.on("User", "delAddress", c -> {
            JsonObject u = c.needUser();
            JsonObject a = ownAddress(c, u);
            remove(store, "addresses", a);
            if ("1".equals(str(a, "isdefault"))) {
                List<JsonObject> rest = where(store, "addresses", "uid", str(u, "id"));
                if (!rest.isEmpty()) makeDefault(store, u, rest.get(0));
            }
            return null;
        });
        s.on("User", "setDefaultAddress", c -> {
            JsonObject u = c.needUser();
            JsonObject a = ownAddress(c, u);
            makeDefault(store, u, a);
            return addressOut(a);
        });
        s.on("Socketv2", "getDistricts", c -> store.table("districts"));
        s.on("Socketv2", "getCountryCode", c -> store.table("countries"));
    }

    // ------------------------------------------------------------------------------------------------ articles

    static int count(Store store, String table, String field, String value) {
        return where(store, table, field, value).size();
    }

    static boolean has(Store store, String table, String f1, String v1, String f2, String v2) {
        for (JsonObject o : rows(store, table)) if (str(o, f1).equals(v1) && str(o, f2).equals(v2)) return true;
        return false;
    }

    /** An article as NewsInfo reads it; with its body blocks when full. */
    static JsonObject newsInfo(Store store, JsonObject a, boolean full) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "id"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("img", str(a, "img"));
        o.addProperty("likes", String.valueOf(num(a, "likes") + count(store, "article_likes", "article_id", str(a, "id"))));
        o.addProperty("add_time", str(a, "add_time"));
        o.addProperty("shareurl", "http://m.example/index.php?m=article&a=show&id=" + str(a, "id"));
        o.addProperty("channel_id", str(a, "channel_id"));
        if (full) {
            JsonArray blocks = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("info")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                if ("4".equals(str(b, "type"))) {
                    JsonObject p = store.find("products", "uuid", str(b, "product"));
                    if (p == null) continue;
                    b.remove("product");
                    b.add("data", articleProduct(p));
                }
                blocks.add(b);
            }
            o.add("info", blocks);
        }
        return o;
    }

    static JsonObject articleProduct(JsonObject p) {
        JsonObject d = new JsonObject();
        d.addProperty("uuid", str(p, "uuid"));
        d.addProperty("title", str(p, "title"));
        d.addProperty("seo_title", str(p, "title"));
        d.addProperty("intro", str(p, "intro"));
        d.addProperty("seo_desc", str(p, "intro"));
        d.addProperty("mprice", str(p, "mprice"));
        d.addProperty("price", str(p, "price"));
        d.addProperty("isdel", "0");
        d.addProperty("goods_stock", str(p, "goods_stock"));
        JsonArray imgs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("imgs")) {
            JsonObject i = new JsonObject();
            i.addProperty("url", e.getAsString());
            imgs.add(i);
        }
        d.add("imgs", imgs);
        return d;
    }

    static JsonObject reviewInfo(Store store, JsonObject r) {
        JsonObject u = store.find("users", "id", str(r, "uid"));
        JsonObject o = new JsonObject();
        o.addProperty("article_id", str(r, "article_id"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("uname", str(u, "nickname"));
        o.addProperty("info", str(r, "info"));
        o.addProperty("add_time", str(r, "add_time"));
        return o;
    }

    static void registerContent(BackendServer s) {
        Store store = s.store;
        s.on("Socketv2", "articleCates", c -> store.table("categories"));
        s.on("Socketv2", "getAdList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : rows(store, "banners")) {
                JsonObject o = new JsonObject();
                for (String f : new String[] {"id", "name", "image", "link_type", "url"}) o.addProperty(f, str(b, f));
                out.add(o);
            }
            return out;
        });
        s.on("Socketv2", "clickAd", c -> {
            JsonObject b = must(store.find("banners", "id", c.need("id")), "广告");
            b.addProperty("clicks", num(b, "clicks") + 1);
            return null;
        });
        s.on("Socketv2", "getSpecList", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sp : rows(store, "subjects")) {
                JsonObject o = new JsonObject();
                for (String f : new String[] {"id", "name", "img"}) o.addProperty(f, str(sp, f));
                out.add(o);
            }
            return page(c, out, 10);
        });
        s.on("Socketv2", "clickSpec", c -> {
            JsonObject sp = must(store.find("subjects", "id", c.need("id")), "专题");
            sp.addProperty("clicks", num(sp, "clicks") + 1);
            return null;
        });
        s.on("Socketv2", "articleList", c -> {
            String cate = c.param("cate_id", "");
            String spec = c.param("spec_id", "");
            String channel = c.param("channel_id", "");
            boolean recommend = "1".equals(c.param("recommend", ""));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : rows(store, "articles")) {
                if (!cate.isEmpty() && !cate.equals(str(a, "cate_id"))) continue;
                if (!spec.isEmpty() && !spec.equals(str(a, "spec_id"))) continue;
                if (!channel.isEmpty() && !channel.equals(str(a, "channel_id"))) continue;
                if (recommend && !"1".equals(str(a, "recommend"))) continue;
                list.add(a);
            }
            newestFirst(list, "add_time");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : list) out.add(newsInfo(store, a, false));
            return page(c, out, 10);
        });
        s.on("Socketv2", "articleContent", c -> {
            JsonObject a = must(store.find("articles", "id", c.need("id")), "文章");
            a.addProperty("hits", num(a, "hits") + 1);
            return newsInfo(store, a, true);
        });
        // the like state of an article for the caller ("1" liked), counted as a view
        s.on("Socketv2", "clickArticle", c -> {
            JsonObject a = must(store.find("articles", "id", c.need("article_id")), "文章");
            a.addProperty("clicks", num(a, "clicks") + 1);
            JsonObject u = c.user();
            return u != null && has(store, "article_likes", "article_id", str(a, "id"), "uid", str(u, "id")) ? "1" : "0";
        });
        s.on("Socketv2", "likeArticle", c -> {
            JsonObject u = c.needUser();
            JsonObject a = must(store.find("articles", "id", c.need("article_id")), "文章");
            boolean like = !"2".equals(c.param("type", "1"));
            boolean liked = has(store, "article_likes", "article_id", str(a, "id"), "uid", str(u, "id"));
            if (like && liked) throw new Refusal(0, "已经赞过了");
            if (!like && !liked) throw new Refusal(0, "还没有赞过");
            if (like) {
                JsonObject l = new JsonObject();
                l.addProperty("uid", str(u, "id"));
                l.addProperty("article_id", str(a, "id"));
                l.addProperty("add_time", now());
                store.table("article_likes").add(l);
            } else {
                for (JsonObject l : where(store, "article_likes", "article_id", str(a, "id"))) {
                    if (str(l, "uid").equals(str(u, "id"))) remove(store, "article_likes", l);
                }
            }
            return newsInfo(store, a, false).get("likes").getAsString();
        });
        s.on("Socketv2", "articlecommentList", c -> {
            List<JsonObject> list = where(store, "article_comments", "article_id", c.need("article_id"));
            java.util.Collections.reverse(list); // within one second, the later comment first
            newestFirst(list, "add_time");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : list) out.add(reviewInfo(store, r));
            return page(c, out, 10);
        });
        s.on("Socketv2", "addArticlecomment", c -> {
            JsonObject u = c.needUser();
            JsonObject a = must(store.find("articles", "id", c.need("article_id")), "文章");
            String info = c.params.containsKey("info") ? c.params.get("info").trim() : "";
            if (info.isEmpty()) throw new Refusal(0, "评论内容不能为空");
            JsonObject r = new JsonObject();
            r.addProperty("id", store.newId());
            r.addProperty("article_id", str(a, "id"));
            r.addProperty("uid", str(u, "id"));
            r.addProperty("info", info);
            r.addProperty("add_time", now());
            store.table("article_comments").add(r);
            return reviewInfo(store, r);
        });
    }

    // ------------------------------------------------------------------------------------------------ channels

    static JsonObject channelInfo(Store store, JsonObject ch, JsonObject user) {
        JsonObject o = copy(ch);
        String id = str(ch, "id");
        o.addProperty("follows", String.valueOf(count(store, "follows", "channel_id", id)));
        o.addProperty("comment_count", String.valueOf(count(store, "channel_comments", "channel_id", id)));
        o.addProperty("article_count", String.valueOf(count(store, "articles", "channel_id", id)));
        o.addProperty("isfollow", user != null && has(store, "follows", "channel_id", id, "uid", str(user, "id")) ? "1" : "0");
        o.addProperty("share_url", "http://m.example/index.php?m=channel&a=show&id=" + id);
        return o;
    }

    static JsonObject forumInfo(Store store, JsonObject cm, boolean withParent) {
        JsonObject u = store.find("users", "id", str(cm, "uid"));
        JsonObject o = new JsonObject();
        for (String f : new String[] {"id", "pid", "uid", "info", "add_time"}) o.addProperty(f, str(cm, f));
        o.addProperty("uname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("isadmin", str(u, "isadmin").isEmpty() ? "0" : str(u, "isadmin"));
        JsonObject parent = str(cm, "pid").isEmpty() ? null : store.find("channel_comments", "id", str(cm, "pid"));
        o.add("parent", withParent && parent != null ? forumInfo(store, parent, false) : JsonNull.INSTANCE);
        return o;
    }

    static String decodeAgain(String s) {
        try {
            return s.contains("%") ? URLDecoder.decode(s, "UTF-8") : s;
        } catch (Exception e) {
            return s;
        }
    }

    static void registerChannel(BackendServer s) {
        Store store = s.store;
        s.on("channel", "channelList", c -> {
            String kw = decodeAgain(c.param("keywords", "")).trim();
            JsonObject u = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ch : rows(store, "channels")) {
                if ("1".equals(str(ch, "isdel"))) continue;
                if (!kw.isEmpty() && !(str(ch, "name").contains(kw) || str(ch, "slogan").contains(kw))) continue;
                out.add(channelInfo(store, ch, u));
            }
            return page(c, out, 10);
        });
        s.on("channel", "info", c -> {
            JsonObject ch = must(store.find("channels", "id", c.need("channel_id")), "频道");
            return channelInfo(store, ch, c.user());
        });
        s.on("channel", "follow", c -> {
            JsonObject u = c.needUser();
            JsonObject ch = must(store.find("channels", "id", c.need("channel_id")), "频道");
            if (has(store, "follows", "channel_id", str(ch, "id"), "uid", str(u, "id"))) throw new Refusal(0, "已经关注了");
            JsonObject f = new JsonObject();
            f.addProperty("uid", str(u, "id"));
            f.addProperty("channel_id", str(ch, "id"));
            f.addProperty("add_time", now());
            store.table("follows").add(f);
            return channelInfo(store, ch, u);
        });
        s.on("channel", "unfollow", c -> {
            JsonObject u = c.needUser();
            JsonObject ch = must(store.find("channels", "id", c.need("channel_id")), "频道");
            boolean found = false;
            for (JsonObject f : where(store, "follows", "channel_id", str(ch, "id"))) {
                if (str(f, "uid").equals(str(u, "id"))) {
                    remove(store, "follows", f);
                    found = true;
                }
            }
            if (!found) throw new Refusal(0, "还没有关注");
            return channelInfo(store, ch, u);
        });
        // the channels the caller follows, each with its newest article
        s.on("channel", "followList", c -> {
            JsonObject u = c.needUser();
            List<JsonObject> follows = where(store, "follows", "uid", str(u, "id"));
            newestFirst(follows, "add_time");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : follows) {
                JsonObject ch = store.find("channels", "id", str(f, "channel_id"));
                if (ch == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(ch, "id"));
                o.addProperty("name", str(ch, "name"));
                o.addProperty("logo", str(ch, "logo"));
                List<JsonObject> arts = where(store, "articles", "channel_id", str(ch, "id"));
                newestFirst(arts, "add_time");
                o.add("article", arts.isEmpty() ? JsonNull.INSTANCE : newsInfo(store, arts.get(0), false));
                out.add(o);
            }
            return page(c, out, 10);
        });
        s.on("channel", "commentList", c -> {
            List<JsonObject> list = where(store, "channel_comments", "channel_id", c.need("channel_id"));
            newestFirst(list, "add_time");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cm : list) out.add(forumInfo(store, cm, true));
            return page(c, out, 10);
        });
        s.on("channel", "sendComment", c -> {
            JsonObject u = c.needUser();
            JsonObject ch = must(store.find("channels", "id", c.need("channel_id")), "频道");
            String info = c.params.containsKey("info") ? c.params.get("info").trim() : "";
            if (info.isEmpty()) throw new Refusal(0, "评论内容不能为空");
            String pid = c.param("pid", "");
            if (!pid.isEmpty()) {
                JsonObject parent = must(store.find("channel_comments", "id", pid), "回复的评论");
                if (!str(parent, "channel_id").equals(str(ch, "id"))) throw new Refusal(0, "回复的评论不在这个频道");
            }
            JsonObject cm = new JsonObject();
            cm.addProperty("id", store.newId());
            cm.addProperty("channel_id", str(ch, "id"));
            cm.addProperty("uid", str(u, "id"));
            cm.addProperty("pid", pid);
            cm.addProperty("info", info);
            cm.addProperty("add_time", now());
            cm.addProperty("read", "1");
            store.table("channel_comments").add(cm);
            return forumInfo(store, cm, true);
        });
        s.on("channel", "deleteComment", c -> {
            JsonObject u = c.needUser();
            JsonObject cm = must(store.find("channel_comments", "id", c.need("comment_id")), "评论");
            if (!str(cm, "uid").equals(str(u, "id"))) throw new Refusal(0, "只能删除自己的评论");
            remove(store, "channel_comments", cm);
            return null;
        });
        // unread replies to the caller's comments
        s.on("channel", "hasMsg", c -> {
            JsonObject u = c.user();
            if (u == null) return 0;
            int n = 0;
            for (JsonObject r : repliesTo(store, u)) if ("1".equals(str(r, "read"))) n++;
            return n;
        });
        // replies to the caller's comments, newest first; listing them marks them read
        s.on("channel", "myComments", c -> {
            JsonObject u = c.needUser();
            List<JsonObject> replies = repliesTo(store, u);
            newestFirst(replies, "add_time");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : replies) {
                JsonObject ru = store.find("users", "id", str(r, "uid"));
                JsonObject o = new JsonObject();
                o.addProperty("avatar", str(ru, "avatar"));
                o.addProperty("uname", str(ru, "nickname"));
                o.addProperty("info", str(r, "info"));
                o.addProperty("add_time", str(r, "add_time"));
                o.addProperty("read", str(r, "read").isEmpty() ? "0" : str(r, "read"));
                o.addProperty("channel_id", str(r, "channel_id"));
                JsonObject p = store.find("channel_comments", "id", str(r, "pid"));
                JsonObject po = new JsonObject();
                po.addProperty("avatar", str(u, "avatar"));
                po.addProperty("uname", str(u, "nickname"));
                po.addProperty("info", str(p, "info"));
                po.addProperty("add_time", str(p, "add_time"));
                po.addProperty("channel_id", str(p, "channel_id"));
                o.add("parent", po);
                out.add(o);
            }
            JsonObject answer = page(c, out, 10);
            int limit = Math.max(1, c.intParam("limit", 10));
            int from = (Math.max(1, c.intParam("page", 1)) - 1) * limit;
            for (int i = from; i < Math.min(replies.size(), from + limit); i++) replies.get(i).addProperty("read", "0");
            return answer;
        });
    }

    static List<JsonObject> repliesTo(Store store, JsonObject u) {
        Set<String> mine = new HashSet<>();
        for (JsonObject cm : where(store, "channel_comments", "uid", str(u, "id"))) mine.add(str(cm, "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : rows(store, "channel_comments")) {
            if (mine.contains(str(cm, "pid")) && !str(cm, "uid").equals(str(u, "id"))) out.add(cm);
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------------ products

    static boolean liked(Store store, JsonObject u, JsonObject p) {
        return u != null && has(store, "product_likes", "uuid", str(p, "uuid"), "uid", str(u, "id"));
    }

    static int likes(Store store, JsonObject p) {
        return num(p, "likes") + count(store, "product_likes", "uuid", str(p, "uuid"));
    }

    /** A product as RecommandProduct reads it. */
    static JsonObject recommand(Store store, JsonObject p, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"uuid", "title", "intro", "thumb", "price"}) o.addProperty(f, str(p, f));
        o.addProperty("likes", String.valueOf(likes(store, p)));
        o.addProperty("is_like", liked(store, u, p));
        return o;
    }

    static Set<String> tagSet(String tags) {
        Set<String> out = new HashSet<>();
        for (String t : tags.split("[|,]")) if (!t.trim().isEmpty()) out.add(t.trim());
        return out;
    }

    static List<JsonObject> productsWithTags(Store store, Set<String> want) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows(store, "products")) {
            Set<String> have = new HashSet<>();
            for (JsonElement e : p.getAsJsonArray("tags")) have.add(e.getAsString());
            if (have.containsAll(want)) out.add(p);
        }
        return out;
    }

    /** Where the app also sends uid, it names the caller: another id is refused. */
    static void sameUser(Call c, JsonObject u) {
        String uid = c.param("uid", "");
        if (!uid.isEmpty() && !uid.equals(str(u, "id"))) throw new Refusal(0, "用户信息不一致，请重新登录");
    }

    static JsonObject product(Store store, String uuid) {
        JsonObject p = store.find("products", "uuid", uuid);
        if (p == null) p = store.find("products", "id", uuid);
        return must(p, "商品");
    }

    static void registerItem(BackendServer s) {
        Store store = s.store;
        s.on("Item", "loadgoods", c -> {
            JsonObject u = c.user();
            List<JsonObject> list = productsWithTags(store, tagSet(c.param("tags", "")));
            if ("1".equals(c.param("mystery", ""))) {
                if (list.isEmpty()) throw new Refusal(0, "没有找到合适的礼物");
                JsonObject o = new JsonObject();
                o.add("data", recommand(store, list.get(RANDOM.nextInt(list.size())), u));
                return o;
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list) out.add(recommand(store, p, u));
            return page(c, out, 10);
        });
        s.on("Item", "getIteminfo", c -> {
            JsonObject p = product(store, c.need("uuid"));
            p.addProperty("hits", num(p, "hits") + 1);
            JsonObject o = new JsonObject();
            for (String f : new String[] {"id", "uuid", "title", "thumb", "price", "mprice", "brand", "intro", "info",
                    "goods_stock", "recommend", "isnew", "islimit", "limits_num", "buy_num", "site_id"}) {
                o.addProperty(f, str(p, f));
            }
            o.addProperty("thumb_s", str(p, "thumb"));
            o.addProperty("hits", str(p, "hits"));
            o.addProperty("likes", String.valueOf(likes(store, p)));
            o.addProperty("is_like", liked(store, c.user(), p));
            o.addProperty("share_url", "http://m.example/index.php?m=item&a=show&uuid=" + str(p, "uuid"));
            o.add("attr_list", p.has("attr_list") ? p.get("attr_list") : new JsonArray());
            o.add("seller", settings(store).get("seller"));
            JsonArray imgs = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("imgs")) {
                JsonObject i = new JsonObject();
                i.addProperty("url", e.getAsString());
                imgs.add(i);
            }
            o.add("img_list", imgs);
            return o;
        });
        s.on("Item", "like", c -> {
            JsonObject u = c.needUser();
            sameUser(c, u);
            JsonObject p = product(store, c.need("uuid"));
            if (!liked(store, u, p)) {
                JsonObject l = new JsonObject();
                l.addProperty("uid", str(u, "id"));
                l.addProperty("uuid", str(p, "uuid"));
                l.addProperty("add_time", now());
                store.table("product_likes").add(l);
            }
            return recommand(store, p, u);
        });
        s.on("Item", "unlike", c -> {
            JsonObject u = c.needUser();
            sameUser(c, u);
            JsonObject p = product(store, c.need("uuid"));
            for (JsonObject l : where(store, "product_likes", "uuid", str(p, "uuid"))) {
                if (str(l, "uid").equals(str(u, "id"))) remove(store, "product_likes", l);
            }
            return recommand(store, p, u);
        });
        s.on("Item", "getUserlikes", c -> {
            JsonObject u = c.needUser();
            List<JsonObject> likes = where(store, "product_likes", "uid", str(u, "id"));
            newestFirst(likes, "add_time");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : likes) {
                JsonObject p = store.find("products", "uuid", str(l, "uuid"));
                if (p != null) out.add(recommand(store, p, u));
            }
            return page(c, out, 10);
        });
    }

    // ------------------------------------------------------------------------------------------------ orders

    /** Tag id → option name, from the questionnaire tree. */
    static Map<String, String> tagNames(Store store) {
        Map<String, String> names = new LinkedHashMap<>();
        collectTags(store.object("gifttags").getAsJsonArray("questions"), names);
        return names;
    }

    static void collectTags(JsonArray options, Map<String, String> names) {
        if (options == null) return;
        for (JsonElement e : options) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "tid").isEmpty()) names.put(str(o, "tid"), str(o, "name"));
            if (o.has("options") && o.get("options").isJsonArray()) collectTags(o.getAsJsonArray("options"), names);
        }
    }

    static JsonObject findOrder(Store store, String key) {
        JsonObject o = store.find("orders", "uuid", key);
        if (o == null) o = store.find("orders", "id", key);
        if (o == null || "0".equals(str(o, "status"))) throw new Refusal(0, "订单不存在");
        return o;
    }

    static final String[] RECEIVER = {"receiver_name", "receiver_mobile", "receiver_province", "receiver_city",
            "receiver_area", "receiver_address"};

    /** An order as OrderInfo (createGiftOrder) reads it. */
    static JsonObject orderInfo(Store store, JsonObject o) {
        JsonObject p = store.find("products", "uuid", str(o, "item_uuid"));
        JsonObject out = new JsonObject();
        out.addProperty("orderId", str(o, "uuid"));
        share(o, out);
        out.addProperty("remark", str(o, "remark"));
        out.addProperty("audio", str(o, "audio"));
        out.addProperty("order_price", str(o, "money"));
        out.addProperty("item_title", str(p, "title"));
        out.addProperty("item_img", str(p, "thumb"));
        out.addProperty("ismystery", "3".equals(str(o, "type")) ? "1" : "0");
        out.addProperty("is_sendme", str(o, "is_sendme"));
        for (String f : RECEIVER) out.addProperty(f, str(o, f));
        return out;
    }

    static void share(JsonObject o, JsonObject out) {
        out.addProperty("shareurl", "http://m.example/index.php?m=gift&a=receive&uuid=" + str(o, "uuid"));
        out.addProperty("shareimg", img("gift_card"));
        out.addProperty("sharetitle", "送你一份飞礼");
        out.addProperty("sharecontent", str(o, "remark").isEmpty() ? "我给你挑了一份礼物，快来收下吧" : str(o, "remark"));
    }

    /** An order as OrderDetail (order lists, timeline gift messages) reads it, seen by the viewer. */
    static JsonObject orderDetail(Store store, JsonObject o, JsonObject viewer) {
        JsonObject p = store.find("products", "uuid", str(o, "item_uuid"));
        JsonObject out = new JsonObject();
        for (String f : new String[] {"id", "uuid", "status", "money", "remark", "audio", "type", "add_time", "config",
                "item_attr", "is_sendme", "company_code", "delivery_code"}) {
            out.addProperty(f, str(o, f));
        }
        for (String f : RECEIVER) out.addProperty(f, str(o, f));
        share(o, out);
        JsonObject item = new JsonObject();
        item.addProperty("uuid", str(p, "uuid"));
        item.addProperty("title", str(p, "title"));
        item.addProperty("intro", str(p, "intro"));
        item.addProperty("thumb", str(p, "thumb"));
        out.add("item", item);
        JsonArray names = new JsonArray();
        Map<String, String> tn = tagNames(store);
        for (String t : str(o, "config").split("[|,]")) if (tn.containsKey(t.trim())) names.add(tn.get(t.trim()));
        out.add("config_names", names);
        // the viewer's other party: the sender of a received gift, the receiver (if any yet) of a sent one
        String otherId = str(o, str(o, "uid").equals(str(viewer, "id")) ? "to_uid" : "uid");
        JsonObject other = store.find("users", "id", otherId);
        JsonObject contact = ownContact(store, viewer, "cuid", otherId);
        JsonObject user = new JsonObject();
        user.addProperty("avatar", str(other, "avatar"));
        user.addProperty("nickname", str(other, "nickname"));
        user.addProperty("remark", str(contact, "mask"));
        out.add("user", user);
        return out;
    }

    static JsonObject ownOrder(Call c, JsonObject u) {
        JsonObject o = findOrder(c.store, c.need("uuid"));
        if (!str(o, "uid").equals(str(u, "id"))) throw new Refusal(0, "订单不存在");
        return o;
    }

    static void registerGift(BackendServer s) {
        Store store = s.store;
        s.on("Gift", "giftTagsV2", c -> store.object("gifttags"));
        s.on("Gift", "createGiftOrder", c -> {
            JsonObject u = c.needUser();
            JsonObject p = product(store, c.need("item_uuid"));
            if (num(p, "goods_stock") <= 0) throw new Refusal(0, "商品已售罄");
            String type = c.param("type", "2");
            boolean sendme = "1".equals(c.param("sendme", "0"));
            JsonObject o = new JsonObject();
            o.addProperty("id", store.newId());
            o.addProperty("uuid", "FG" + now() + o.get("id").getAsString());
            o.addProperty("uid", str(u, "id"));
            o.addProperty("to_uid", sendme ? str(u, "id") : "");
            o.addProperty("item_uuid", str(p, "uuid"));
            o.addProperty("money", str(p, "price"));
            o.addProperty("config", c.param("configs", ""));
            o.addProperty("item_attr", c.param("item_attr", ""));
            o.addProperty("type", type);
            o.addProperty("is_sendme", sendme ? "1" : "0");
            o.addProperty("status", "1");
            o.addProperty("remark", "");
            o.addProperty("audio", "");
            o.addProperty("company_code", "");
            o.addProperty("delivery_code", "");
            o.addProperty("add_time", now());
            String[] from = {"address_name", "address_mobile", "province", "city", "area", "street"};
            for (int i = 0; i < RECEIVER.length; i++) {
                String v = c.param(from[i], "");
                if (sendme && v.isEmpty()) throw new Refusal(0, "请填写收货地址");
                o.addProperty(RECEIVER[i], v);
            }
            store.table("orders").add(o);
            return orderInfo(store, o);
        });
        // the caller's orders by status ("5|4"); tomy=1 lists the gifts the caller received
        s.on("Gift", "orders", c -> {
            JsonObject u = c.needUser();
            boolean tomy = "1".equals(c.param("tomy", ""));
            Set<String> statuses = tagSet(c.param("status", ""));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : rows(store, "orders")) {
                if ("0".equals(str(o, "status"))) continue;
                if (!str(o, tomy ? "to_uid" : "uid").equals(str(u, "id"))) continue;
                if (!statuses.isEmpty() && !statuses.contains(str(o, "status"))) continue;
                list.add(o);
            }
            newestFirst(list, "add_time");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : list) out.add(orderDetail(store, o, u));
            return page(c, out, 5);
        });
        s.on("Gift", "delOrder", c -> {
            JsonObject o = ownOrder(c, c.needUser());
            if (!"1".equals(str(o, "status"))) throw new Refusal(0, "只能取消待付款的订单");
            o.addProperty("status", "0");
            return null;
        });
        s.on("Gift", "orderRefund", c -> {
            JsonObject u = c.needUser();
            JsonObject o = ownOrder(c, u);
            if (!Arrays.asList("2", "3", "4", "5").contains(str(o, "status"))) throw new Refusal(0, "该订单不能申请退款");
            o.addProperty("status", "8");
            o.addProperty("refund_time", now());
            return orderDetail(store, o, u);
        });
        // the receiver signs for a delivered gift
        s.on("Gift", "confirmOrder", c -> {
            JsonObject u = c.needUser();
            JsonObject o = findOrder(store, c.need("uuid"));
            if (!str(o, "to_uid").equals(str(u, "id"))) throw new Refusal(0, "订单不存在");
            if (!"6".equals(str(o, "status"))) throw new Refusal(0, "礼物还没有发货");
            o.addProperty("status", "7");
            return orderDetail(store, o, u);
        });
        // greeting card: text remark and voice of an order
        s.on("Gift", "setRemark", c -> {
            JsonObject o = ownOrder(c, c.needUser());
            o.addProperty("remark", c.param("remark", ""));
            o.addProperty("audio", c.param("audio", ""));
            return orderInfo(store, o);
        });
    }

    // ------------------------------------------------------------------------------------------------ circle

    static JsonObject ownContact(Store store, JsonObject u, String field, String value) {
        for (JsonObject ct : where(store, "contacts", "uid", str(u, "id"))) if (str(ct, field).equals(value)) return ct;
        return null;
    }

    static JsonObject member(Call c, JsonObject u, String tid) {
        JsonObject t = must(c.store.find("times", "id", tid), "时光轴");
        for (JsonElement e : t.getAsJsonArray("members")) if (e.getAsString().equals(str(u, "id"))) return t;
        throw new Refusal(0, "没有权限查看");
    }

    static JsonObject timesMsg(Store store, JsonObject m, JsonObject viewer) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"id", "status", "type", "uid", "create_at", "edit_at", "weather", "postionstr",
                "content", "tid"}) {
            o.addProperty(f, str(m, f));
        }
        o.addProperty("postion", str(m, "position"));
        JsonArray imgs = new JsonArray();
        if (m.has("imgs")) {
            for (JsonElement e : m.getAsJsonArray("imgs")) {
                JsonObject i = e.getAsJsonObject().deepCopy();
                i.addProperty("path", ossUrl(str(i, "path")));
                imgs.add(i);
            }
        }
        o.add("imgs", imgs);
        JsonObject order = str(m, "order").isEmpty() ? null : store.find("orders", "uuid", str(m, "order"));
        o.add("gift_order", order == null ? JsonNull.INSTANCE : orderDetail(store, order, viewer));
        return o;
    }

    static void registerTimes(BackendServer s) {
        Store store = s.store;
        s.on("times", "getContacts", c -> {
            JsonObject u = c.needUser();
            JsonArray out = new JsonArray();
            for (JsonObject ct : where(store, "contacts", "uid", str(u, "id"))) {
                JsonObject f = store.find("users", "id", str(ct, "cuid"));
                JsonObject t = store.find("times", "id", str(ct, "tid"));
                if (f == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(f, "id"));
                o.addProperty("uid", str(u, "id"));
                o.addProperty("tid", str(ct, "tid"));
                o.addProperty("username", str(f, "username"));
                o.addProperty("nickname", str(f, "nickname"));
                o.addProperty("gender", str(f, "gender"));
                o.addProperty("city", str(f, "city"));
                o.addProperty("province", str(f, "province"));
                o.addProperty("img", ossUrl(str(t, "img")));
                o.addProperty("status", str(ct, "status"));
                o.addProperty("last_time", str(ct, "last_time"));
                o.addProperty("mask", str(ct, "mask"));
                o.addProperty("avatar_thumb", str(f, "avatar"));
                o.addProperty("birthday", str(f, "birthday"));
                out.add(o);
            }
            return out;
        });
        // conversations: the newest message of each of the caller's timelines, and the ones the caller has viewed
        s.on("times", "getTimesList", c -> {
            JsonObject u = c.needUser();
            JsonArray lastview = new JsonArray();
            JsonArray msgs = new JsonArray();
            for (JsonObject ct : where(store, "contacts", "uid", str(u, "id"))) {
                String tid = str(ct, "tid");
                JsonObject f = store.find("users", "id", str(ct, "cuid"));
                JsonObject t = store.find("times", "id", tid);
                JsonObject lv = store.object("times_lastview");
                String seen = lv.has(str(u, "id") + "-" + tid) ? lv.get(str(u, "id") + "-" + tid).getAsString() : "";
                if (!seen.isEmpty()) {
                    JsonObject l = new JsonObject();
                    l.addProperty("tid", tid);
                    l.addProperty("rid", str(u, "id"));
                    lastview.add(l);
                }
                List<JsonObject> list = where(store, "times_msgs", "tid", tid);
                if (list.isEmpty()) continue;
                newestFirst(list, "id");
                newestFirst(list, "create_at");
                JsonObject m = list.get(0);
                JsonObject o = timesMsg(store, m, u);
                o.addProperty("rid", str(u, "id"));
                o.addProperty("last_view", seen);
                o.addProperty("isnew", !str(m, "uid").equals(str(u, "id"))
                        && parseLong(str(m, "create_at")) > parseLong(seen) ? "1" : "0");
                o.addProperty("mask", str(ct, "mask"));
                o.addProperty("img", ossUrl(str(t, "img")));
                o.addProperty("nickname", str(f, "nickname"));
                o.addProperty("avatar_thumb", str(f, "avatar"));
                msgs.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("lastview", lastview);
            out.add("msgs", msgs);
            return out;
        });
        s.on("times", "getTimes", c -> {
            JsonObject u = c.needUser();
            String tid = c.need("tid");
            member(c, u, tid);
            store.object("times_lastview").addProperty(str(u, "id") + "-" + tid, now());
            List<JsonObject> list = where(store, "times_msgs", "tid", tid);
            newestFirst(list, "id");
            newestFirst(list, "create_at");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : list) out.add(timesMsg(store, m, u));
            return page(c, out, 5);
        });
        s.on("times", "getTimesInfo", c -> {
            JsonObject t = member(c, c.needUser(), c.need("tid"));
            JsonObject o = new JsonObject();
            o.addProperty("img", ossUrl(str(t, "img")));
            return o;
        });
        s.on("times", "setTimesImg", c -> {
            JsonObject t = member(c, c.needUser(), c.need("tid"));
            String img = c.need("img");
            t.addProperty("img", img);
            return ossUrl(img);
        });
        s.on("times", "sendTimes", c -> {
            JsonObject u = c.needUser();
            String tid = c.need("tid");
            member(c, u, tid);
            String content = c.param("content", "").trim();
            JsonArray imgs = new JsonArray();
            String raw = c.param("imgs", "");
            if (!raw.isEmpty()) {
                try {
                    imgs = JsonParser.parseString(raw).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw new Refusal(0, "图片信息有误");
                }
            }
            if (content.isEmpty() && imgs.size() == 0) throw new Refusal(0, "说点什么吧");
            JsonObject m = new JsonObject();
            m.addProperty("id", store.newId());
            m.addProperty("tid", tid);
            m.addProperty("uid", str(u, "id"));
            m.addProperty("type", imgs.size() > 0 ? "2" : "1");
            m.addProperty("status", "1");
            m.addProperty("content", content);
            m.add("imgs", imgs);
            m.addProperty("weather", c.param("weather", ""));
            m.addProperty("postionstr", c.param("positionstr", ""));
            m.addProperty("position", c.param("position", ""));
            m.addProperty("create_at", now());
            m.addProperty("edit_at", now());
            store.table("times_msgs").add(m);
            return timesMsg(store, m, u);
        });
        s.on("times", "delTimes", c -> {
            JsonObject u = c.needUser();
            JsonObject m = must(store.find("times_msgs", "id", c.need("id")), "消息");
            if (!str(m, "uid").equals(str(u, "id"))) throw new Refusal(0, "只能删除自己发的消息");
            remove(store, "times_msgs", m);
            return null;
        });
        s.on("times", "getContactInfo", c -> {
            JsonObject u = c.needUser();
            String tid = c.need("tid");
            JsonObject ct = must(ownContact(store, u, "tid", tid), "联系人");
            JsonObject f = store.find("users", "id", str(ct, "cuid"));
            JsonObject o = new JsonObject();
            o.addProperty("tid", tid);
            o.addProperty("nickname", str(f, "nickname"));
            o.addProperty("avatar_thumb", str(f, "avatar"));
            o.addProperty("gender", str(f, "gender"));
            o.addProperty("province", str(f, "province"));
            o.addProperty("city", str(f, "city"));
            o.addProperty("mask", str(ct, "mask"));
            return o;
        });
        s.on("times", "delContact", c -> {
            JsonObject u = c.needUser();
            JsonObject ct = must(ownContact(store, u, "tid", c.need("tid")), "联系人");
            remove(store, "contacts", ct);
            return null;
        });
        // remark name of a contact (uid = the contact's user id)
        s.on("times", "setMask", c -> {
            JsonObject u = c.needUser();
            JsonObject ct = must(ownContact(store, u, "cuid", c.need("uid")), "联系人");
            ct.addProperty("mask", c.param("mask", "").trim());
            return str(ct, "mask");
        });
        // the invite link (getInviteInfo's url) opened by a signed-in friend: the pair gets a timeline and each other
        s.on("times", "invite", c -> {
            JsonObject u = c.needUser();
            JsonObject from = must(store.find("users", "id", c.need("uid")), "邀请人");
            if (str(from, "id").equals(str(u, "id"))) throw new Refusal(0, "不能邀请自己");
            JsonObject known = ownContact(store, u, "cuid", str(from, "id"));
            if (known != null) return str(known, "tid");
            JsonObject t = new JsonObject();
            t.addProperty("id", store.newId());
            t.addProperty("img", "");
            JsonArray members = new JsonArray();
            members.add(str(from, "id"));
            members.add(str(u, "id"));
            t.add("members", members);
            store.table("times").add(t);
            for (JsonObject[] p : new JsonObject[][] {{from, u}, {u, from}}) {
                JsonObject ct = new JsonObject();
                ct.addProperty("id", store.newId());
                ct.addProperty("uid", str(p[0], "id"));
                ct.addProperty("cuid", str(p[1], "id"));
                ct.addProperty("tid", str(t, "id"));
                ct.addProperty("mask", "");
                ct.addProperty("status", "1");
                ct.addProperty("last_time", now());
                store.table("contacts").add(ct);
            }
            return str(t, "id");
        });
        s.on("times", "getInviteInfo", c -> {
            JsonObject u = c.needUser();
            JsonObject o = new JsonObject();
            o.addProperty("title", str(u, "nickname") + " 邀请你加入飞礼");
            o.addProperty("desc", "和我一起记录我们的时光，互送心意礼物");
            o.addProperty("url", "http://m.example/index.php?m=times&a=invite&uid=" + str(u, "id"));
            o.addProperty("img", img("invite"));
            return o;
        });
    }

    // ------------------------------------------------------------------------------------------------ misc

    static void registerMisc(BackendServer s) {
        Store store = s.store;
        // the day's weather WeatherFetcher asks for, from the city it names ("杭州市" or "杭州")
        s.on("Weather", "today", c -> {
            String city = c.need("city");
            JsonObject all = store.object("weather");
            String key = city.replaceAll("[市省]$", "");
            if (!all.has(key)) throw new Refusal(0, "暂无" + city + "的天气");
            return all.getAsJsonObject(key);
        });
        s.on("Socketv2", "getServerVersion", c -> settings(store).get("version"));
        s.on("Socketv2", "getServices", c -> settings(store).get("services"));
        s.on("Socketv2", "getShareInfo", c -> settings(store).get("share"));
        s.on("Socket", "getAgreement", c -> settings(store).get("agreement"));
        // notices for the caller (and for everybody: uid 0)
        s.on("Socketv2", "listMessage", c -> {
            JsonObject u = c.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : rows(store, "messages")) {
                if ("0".equals(str(m, "uid")) || (u != null && str(m, "uid").equals(str(u, "id")))) list.add(m);
            }
            newestFirst(list, "add_time");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : list) {
                JsonObject o = new JsonObject();
                o.addProperty("add_time", str(m, "add_time"));
                o.addProperty("message", str(m, "message"));
                out.add(o);
            }
            return page(c, out, 10);
        });
        // signature for the OSS upload: "OSS keyId:base64(HMAC-SHA1(secret, content))"
        s.on("Socketv2", "getToken", c -> {
            String content = c.need("content");
            JsonObject oss = settings(store).getAsJsonObject("oss");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(str(oss, "secret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sig = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            return "OSS " + str(oss, "key") + ":" + sig;
        });
        // help page (m.example / web.example index.php?a=playhelp)
        s.on("", "playhelp", c -> html("玩法介绍", settings(store).get("playhelp").getAsString()));
        // delivery tracking of an order, by company code and number
        s.onPath("/api/kuaidi/get.php", c -> {
            String number = c.param("number", "");
            JsonObject o = number.isEmpty() ? null : store.find("orders", "delivery_code", number);
            StringBuilder b = new StringBuilder();
            if (o == null || !str(o, "company_code").equals(c.param("code", ""))) {
                b.append("<p>没有查到物流信息</p>");
            } else {
                b.append("<p>快递单号：").append(esc(number)).append("</p><ul>");
                JsonArray steps = o.has("logistics") ? o.getAsJsonArray("logistics") : new JsonArray();
                for (int i = steps.size() - 1; i >= 0; i--) {
                    JsonObject st = steps.get(i).getAsJsonObject();
                    b.append("<li>").append(esc(str(st, "time"))).append(" ").append(esc(str(st, "context"))).append("</li>");
                }
                b.append("</ul>");
            }
            if (!"1".equals(c.param("showhtml", "1"))) {
                JsonObject j = new JsonObject();
                j.add("data", o == null || !o.has("logistics") ? new JsonArray() : o.get("logistics"));
                return j;
            }
            return html("物流信息", b.toString());
        });
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------------------------------------ WeChat

    /** WeChat's own answers (not {status,msg,data}): codes the WeChat stand-in hands out become tokens. */
    static void registerWeixin(BackendServer s) {
        Store store = s.store;
        // the WeChat stand-in on the device hands out a fresh one-time code per authorisation; every code stands for
        // the one WeChat account signed in there (settings.wechat), and a code is taken once only
        s.onPath("/sns/oauth2/access_token", c -> {
            String code = c.param("code", "");
            if (code.isEmpty()) return wxError(40029, "invalid code");
            JsonObject wx = store.object("weixin");
            if (wx.has("c-" + code)) return wxError(40163, "code been used");
            wx.addProperty("c-" + code, now());
            return newWxToken(wx, str(settings(store).getAsJsonObject("wechat"), "openid"));
        });
        // WeChat's refresh call also takes appid and grant_type; both are ignored here, and only
        // the refresh_token value is looked up.
        s.onPath("/sns/oauth2/refresh_token", c -> {
            JsonObject wx = store.object("weixin");
            String rt = c.param("refresh_token", "");
            JsonObject tok = wx.has("r-" + rt) ? wx.getAsJsonObject("r-" + rt) : null;
            if (tok == null) return wxError(40030, "invalid refresh_token");
            wx.remove("r-" + rt);
            wx.remove("a-" + str(tok, "access_token"));
            return newWxToken(wx, str(tok, "openid"));
        });
        s.onPath("/sns/userinfo", c -> {
            JsonObject wx = store.object("weixin");
            String at = c.param("access_token", "");
            JsonObject tok = wx.has("a-" + at) ? wx.getAsJsonObject("a-" + at) : null;
            // Tokens are never aged out here, so an access token stays valid until a refresh
            // replaces it, while WeChat rejects it once its expires_in period has passed.
            if (tok == null || !str(tok, "openid").equals(c.param("openid", ""))) return wxError(40001, "invalid credential");
            JsonObject o = copy(settings(store).getAsJsonObject("wechat"));
            if (!str(o, "openid").equals(str(tok, "openid"))) return wxError(40003, "invalid openid");
            return o;
        });
    }

    static JsonObject newWxToken(JsonObject wx, String openid) {
        JsonObject t = new JsonObject();
        t.addProperty("access_token", "AT" + Long.toHexString(RANDOM.nextLong()));
        // The 7200-second lifetime is announced to the caller but nothing in this code ever checks
        // it.
        t.addProperty("expires_in", 7200);
        t.addProperty("refresh_token", "RT" + Long.toHexString(RANDOM.nextLong()));
        t.addProperty("openid", openid);
        t.addProperty("scope", "snsapi_userinfo");
        wx.add("a-" + str(t, "access_token"), t);
        wx.add("r-" + str(t, "refresh_token"), t);
        return t;
    }

    static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    // ------------------------------------------------------------------------------------------------ files

    static void registerFiles(BackendServer s) {
        Store store = s.store;
        // any /img/NAME.png: a small PNG made here, its colour taken from the name
        s.onPrefix("/img/", c -> new Raw("image/png", Png.solid(120, 120, c.path.hashCode() & 0xffffff | 0x404040)));
        s.onPrefix("/upload/", c -> {
            byte[] b = store.uploads.get(c.path);
            if (b == null) return notFound();
            return new Raw(c.path.endsWith(".png") ? "image/png" : "image/jpeg", b);
        });
        // objects the app put through the OSS stand-in: <standin.oss.dir or tmpdir/flygift-oss>/<bucket>/<key>
        s.onPrefix("/oss/", c -> {
            String key = c.path.substring("/oss/".length());
            if (key.isEmpty() || key.contains("..")) return notFound();
            List<java.io.File> roots = new ArrayList<>();
            if (System.getProperty("standin.oss.dir") != null) roots.add(new java.io.File(System.getProperty("standin.oss.dir")));
            roots.add(new java.io.File(System.getProperty("java.io.tmpdir"), "flygift-oss"));
            for (java.io.File root : roots) {
                java.io.File[] buckets = root.listFiles(java.io.File::isDirectory);
                if (buckets == null) continue;
                for (java.io.File b : buckets) {
                    java.io.File f = new java.io.File(b, key);
                    if (f.isFile()) {
                        String type = key.endsWith(".png") ? "image/png" : key.endsWith(".amr") ? "audio/amr" : "image/jpeg";
                        return new Raw(type, java.nio.file.Files.readAllBytes(f.toPath()));
                    }
                }
            }
            return notFound();
        });
        // the update package getServerVersion points at; honours Range as the app's FileDownloader asks
        s.onPrefix("/download/", c -> {
            JsonObject v = settings(store).getAsJsonObject("version");
            if (!str(v, "url").endsWith(c.path)) return notFound();
            byte[] apk = updatePackage(str(v, "version"), str(v, "intro"));
            String range = c.headers.getFirst("Range");
            Raw r;
            if (range != null && range.startsWith("bytes=")) {
                // A suffix range such as "bytes=-500" splits into an empty start, which parseLong
                // turns into 0, so it is served as bytes 0 to 500; HTTP defines that form as the
                // last 500 bytes of the file.
                String[] se = range.substring(6).split("-", -1);
                int start = (int) parseLong(se[0]);
                int end = se.length > 1 && !se[1].isEmpty() ? (int) Math.min(parseLong(se[1]), apk.length - 1) : apk.length - 1;
                if (start >= apk.length || end < start) {
                    r = new Raw("application/vnd.android.package-archive", new byte[0]);
                    r.code = 416;
                    r.headers.put("Content-Range", "bytes */" + apk.length);
                    return r;
                }
                r = new Raw("application/vnd.android.package-archive", Arrays.copyOfRange(apk, start, end + 1));
                r.code = 206;
                r.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + apk.length);
            } else {
                r = new Raw("application/vnd.android.package-archive", apk);
            }
            r.headers.put("Accept-Ranges", "bytes");
            return r;
        });
    }

    static Raw notFound() {
        Raw r = new Raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        r.code = 404;
        return r;
    }

    /** A package file for the update download: a zip holding a manifest naming the version. */
    static byte[] updatePackage(String version, String intro) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write(("Manifest-Version: 1.0\r\nPackage: cn.lannedor.flygift.user\r\nVersion-Name: " + version + "\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
            z.putNextEntry(new ZipEntry("assets/update.txt"));
            z.write(intro.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return out.toByteArray();
    }
}
