// Stand-in for the SDK's three backends, which cannot be had here: the SDK API (ComboClient,
// /v1/client/...), the account API (seayooaccount/network, paths in RequestUrl.kt) and the store
// API (seayoostore/networking/StoreClient.kt), plus the short-link API (/v1/link, /v1/goto), the
// carrier's one-tap paths for the RichAuth stand-in (/v5/rapidauth) and the web pages the SDK opens.
// Not the real service: sign-in and accounts are a plain stand-in, billing answers unpaid (only a
// test sets paymentStatus otherwise), ads verify only the ids issued here, and parameters,
// announcements, gift codes, short links, download URLs, complain tickets, identities and
// activation work from the small JSON files in the data directory.
// State lives in memory only.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Settings (system properties): {@code standin.port} (0 = any free port), {@code standin.data}
 * (default {@code stubs/standin/data}, relative to the working directory), {@code standin.gameId}
 * and {@code standin.publishableKey} (defaults from data/game.json, else "demo" / "pk_demo").
 */
public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long TOKEN_TTL = 7 * 24 * 3600;
    private static final long AD_TICKET_TTL = 3600;
    /** Kick-out time in seconds sent as fangchenmi_ttl for players under 18. */
    private static final int MINOR_TTL = 3600;

    /** Credential field that names the player at each identity provider (SignIn.kt models). */
    private static final Map<String, String> ID_FIELDS = Map.ofEntries(
            Map.entry("privetec", "user_id"), Map.entry("guest", "guest_id"),
            Map.entry("xiaomi", "uid"), Map.entry("huawei", "authorization_code"),
            Map.entry("vivo", "auth_token"), Map.entry("oppo", "ssoid"), Map.entry("uc", "sid"),
            Map.entry("taptap", "kid"), Map.entry("bilibili", "uid"), Map.entry("4399", "uid"),
            Map.entry("honor", "union_token"), Map.entry("yingyongbao", "openid"),
            Map.entry("douyin", "access_token"), Map.entry("leidian", "useruid"),
            Map.entry("maowo", "mem_id"), Map.entry("lenovo", "st"), Map.entry("meizu", "uid"),
            Map.entry("nubia", "uid"), Map.entry("coolpad", "auth_code"),
            Map.entry("juefeng", "user_id"), Map.entry("meituo", "uid"),
            Map.entry("mumu", "user_id"), Map.entry("huya", "union_id"), Map.entry("233", "uid"),
            Map.entry("hykb", "uid"), Map.entry("weixin", "code"));

    /** An error reply in the shape every client parses: {"error": code, "message": text}. */
    private static final class Fail extends RuntimeException {
        final int status;
        final String error;

        Fail(int status, String error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    private record Page(String html) {}

    private record Redirect(String location) {}

    private record Session(String comboId, String idp, String externalId, String externalName) {}

    private final HttpServer http;
    private final String gameId;
    private final String publishableKey;
    private final JsonObject game;
    private final JsonObject parameters;
    private final JsonObject accountsData;
    private final JsonObject announcements;
    private final JsonObject giftCodes;
    private final JsonObject shortLinks;

    // Account API state
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>(); // user_id -> account
    private final Map<String, String> accountTokens = new HashMap<>(); // token -> user_id
    private final Set<String> captchas = new HashSet<>();
    private final Map<String, String> otpSent = new HashMap<>(); // mobile -> otp
    private final Map<String, String> nvsTokens = new HashMap<>(); // one-tap token -> mobile
    private final Map<String, String> grantTickets = new HashMap<>(); // ticket -> user_id
    // SDK API state
    private final Map<String, String> identities = new HashMap<>(); // "idp:external_id" -> combo_id
    private final Map<String, JsonObject> identityFlags = new HashMap<>(); // combo_id -> data entry
    private final Map<String, Session> sessions = new HashMap<>(); // identity_token -> session
    private final Map<String, Session> realNameTickets = new HashMap<>();
    private final Map<String, Session> activationTickets = new HashMap<>();
    private final Set<String> realNamed = new HashSet<>(); // combo ids
    private final Map<String, Integer> minors = new HashMap<>(); // combo id -> fangchenmi_ttl
    private final Set<String> activated = new HashSet<>(); // combo ids
    private final Set<String> usedActivationKeys = new HashSet<>();
    private final Map<String, JsonObject> giftTickets = new HashMap<>();
    private final Set<String> redeemed = new HashSet<>(); // "CODE|server_id|role_id"
    private final Map<String, JsonObject> complainTickets = new HashMap<>();
    private final Map<String, Long> adTickets = new HashMap<>(); // ticket -> expires_at
    private final Map<String, String> impressions = new HashMap<>(); // impression_id -> ad_ticket
    private final Set<String> verifiedImpressions = new HashSet<>();
    private int counter = 1000;
    /** What query-payment answers: billing answers unpaid; only a test sets another status. */
    public volatile String paymentStatus = "unpaid";

    private StandInServer(int port, Path dataDir) throws IOException {
        game = load(dataDir, "game.json");
        parameters = load(dataDir, "parameters.json");
        accountsData = load(dataDir, "accounts.json");
        announcements = load(dataDir, "announcements.json");
        giftCodes = load(dataDir, "gift_codes.json");
        shortLinks = load(dataDir, "short_links.json");
        gameId = System.getProperty("standin.gameId", str(game, "game_id", "demo"));
        publishableKey = System.getProperty("standin.publishableKey", str(game, "publishable_key", "pk_demo"));
        for (JsonElement e : arr(accountsData, "accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            accounts.put(str(a, "user_id", ""), a);
            if (!str(a, "token", "").isEmpty()) accountTokens.put(str(a, "token", ""), str(a, "user_id", ""));
        }
        for (JsonElement e : arr(accountsData, "identities")) {
            JsonObject i = e.getAsJsonObject();
            identities.put(str(i, "idp", "") + ":" + str(i, "external_id", ""), str(i, "combo_id", ""));
            identityFlags.put(str(i, "combo_id", ""), i);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with the data dir from standin.data. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port, Paths.get(System.getProperty("standin.data", "stubs/standin/data")));
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for the setup options' endpoint. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.getInteger("standin.port", 0));
        System.out.println("StandInServer listening on " + s.baseUrl() + " (game " + s.gameId + ")");
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object reply = route(ex, method, path, q, raw);
            if (reply instanceof Page p) {
                send(ex, 200, "text/html; charset=utf-8", p.html());
            } else if (reply instanceof Redirect r) {
                ex.getResponseHeaders().set("Location", r.location());
                send(ex, 302, "application/json", GSON.toJson(o("web_url", r.location())));
            } else {
                send(ex, 200, "application/json", GSON.toJson((JsonElement) reply));
            }
        } catch (Fail f) {
            send(ex, f.status, "application/json", GSON.toJson(o("error", f.error, "message", f.getMessage())));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", GSON.toJson(o("error", "internal_error", "message", String.valueOf(e))));
        }
    }

    private Object route(HttpExchange ex, String method, String path, Map<String, String> q, String raw) {
        if (path.startsWith("/web/")) return web(method, path, q, raw);
        boolean sdkApi = path.startsWith("/v1/client/") || path.startsWith("/v1/link/") || path.startsWith("/v1/goto/");
        if (sdkApi) checkBasicAuth(ex);
        if ("GET".equals(method)) {
            switch (path) {
                case "/v1/client/parameters": return getParameters(q);
                case "/v1/client/check-announcements": return checkAnnouncements(q);
                case "/v1/client/announcements": return o("announcements", visibleAnnouncements(intOrNull(q.get("level"))));
                case "/v1/client/download": return download(q);
                case "/v1/client/identity-exists": return identityExists(q);
                default:
                    if (path.startsWith("/v1/link/")) return shortLinkConfig(path.substring(9));
                    if (path.startsWith("/v1/goto/")) return gotoLink(path.substring(9), q);
            }
        }
        if ("POST".equals(method)) {
            JsonObject b = json(raw);
            if (!sdkApi) checkGameIdHeader(ex);
            switch (path) {
                // SDK API (ComboClient.kt)
                case "/v1/client/sign-in": return signIn(b);
                case "/v1/client/auth-real-name": return authRealName(b);
                case "/v1/client/activate-player": return activatePlayer(b);
                case "/v1/client/link-identity": return linkIdentity(b);
                case "/v1/client/confirm-order": return confirmOrder(b);
                case "/v1/client/verify-transaction": return verifyTransaction(b);
                case "/v1/client/create-gift-code-ticket": return createGiftCodeTicket(b);
                case "/v1/client/redeem-gift-code": return redeemGiftCode(b);
                case "/v1/client/create-complain-ticket": return createComplainTicket(b);
                case "/v1/client/request-rewarded-ad": return requestRewardedAd(b);
                case "/v1/client/request-ad-impression": return requestAdImpression(b);
                case "/v1/client/verify-ad-impression": return verifyAdImpression(b);
                // Store API (StoreClient.kt)
                case "/v1/client/request-payment": return requestPayment(b);
                case "/v1/client/query-payment": return queryPayment(b);
                // Account API (RequestUrl.kt)
                case "/v1/get-login-options": return loginOptions(b);
                case "/v1/create-captcha": return createCaptcha(b);
                case "/v1/create-login-otp": return createLoginOtp(b);
                case "/v1/login-with-otp": return loginWithOtp(b);
                case "/v1/login-with-password": return loginWithPassword(b);
                case "/v1/login-with-nvs": return loginWithNvs(b);
                case "/v1/verify-login-token": return verifyLoginToken(b);
                case "/v1/auth-real-name": return accountRealName(b);
                case "/v1/create-device-grant-otp": return createDeviceGrantOtp(b);
                case "/v1/grant-device-with-otp": return grantDeviceWithOtp(b);
                // Carrier one-tap service (the RichAuth stand-in's host, setting richauth.host)
                case "/v5/rapidauth/initialize": return carrierInit(q);
                case "/v5/rapidauth/login": return carrierToken(b);
                default: break;
            }
        }
        throw new Fail(404, "not_found", "no such path: " + method + " " + path);
    }

    /** SDK API: Authorization: Basic base64(gameId:publishableKey), as ComboClient sends it. */
    private void checkBasicAuth(HttpExchange ex) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (gameId + ":" + publishableKey).getBytes(StandardCharsets.ISO_8859_1));
        if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization")))
            throw new Fail(401, "unauthorized", "invalid game id or publishable key");
    }

    /** Account API: x-game-id (HttpProxy.gameApiSpecialHeaders); empty until the module's setup. */
    private void checkGameIdHeader(HttpExchange ex) {
        String id = ex.getRequestHeaders().getFirst("x-game-id");
        if (id != null && !id.isEmpty() && !id.equals(gameId))
            throw new Fail(401, "invalid_game_id", "unknown game id: " + id);
    }

    // ---------------------------------------------------------------- SDK API: identity

    private JsonObject signIn(JsonObject b) {
        String idp = need(b, "idp");
        if (!ID_FIELDS.containsKey(idp)) throw new Fail(400, "invalid_idp", "unsupported idp: " + idp);
        if (!b.has("credential") || !b.get("credential").isJsonObject())
            throw new Fail(400, "invalid_arguments", "missing field: credential");
        JsonObject c = b.getAsJsonObject("credential");
        String ext;
        String name = "";
        Integer ttl = null;
        if (idp.equals("privetec")) {
            ext = need(c, "user_id");
            if (!ext.equals(accountTokens.get(need(c, "token"))))
                throw new Fail(401, "invalid_credential", "token is not valid for this user");
            JsonObject a = accounts.get(ext);
            name = mask(str(a, "mobile", ""));
            ttl = minorTtl(str(a, "identity_card", ""));
        } else if (idp.equals("weixin") && !str(c, "identity_token", "").isEmpty()) {
            Session s = sessions.get(str(c, "identity_token", ""));
            if (s == null || !s.idp().equals("weixin"))
                throw new Fail(401, "invalid_credential", "weixin session expired");
            ext = s.externalId();
        } else {
            ext = need(c, ID_FIELDS.get(idp));
            if (idp.equals("guest")) need(c, "guest_secret");
            if (idp.equals("weixin")) ext = "wx_" + Integer.toHexString(ext.hashCode());
        }
        if (name.isEmpty()) name = str(c, "user_name", str(c, "nickname", str(c, "display_name", idp + " player")));
        String key = idp + ":" + ext;
        boolean isNew = !identities.containsKey(key);
        if (isNew) identities.put(key, "c" + (++counter));
        String comboId = identities.get(key);
        JsonObject flags = identityFlags.getOrDefault(comboId, new JsonObject());
        if (ttl == null && flags.has("fangchenmi_ttl")) ttl = flags.get("fangchenmi_ttl").getAsInt();
        if (ttl == null) ttl = minors.get(comboId);
        Session s = new Session(comboId, idp, ext, name);
        boolean realNameRequired = bool(flags, "real_name_required") && !realNamed.contains(comboId);
        boolean activationRequired = bool(flags, "activation_required") && !activated.contains(comboId);
        String token = "";
        String realNameTicket = "";
        String activationTicket = "";
        if (realNameRequired) {
            realNameTicket = newId("rnt");
            realNameTickets.put(realNameTicket, s);
        } else if (activationRequired) {
            activationTicket = newId("act");
            activationTickets.put(activationTicket, s);
        } else {
            token = issueIdentityToken(s);
        }
        return o("combo_id", comboId, "idp", idp, "external_id", ext, "external_name", name,
                "identity_token", token, "expires_at", token.isEmpty() ? 0 : now() + TOKEN_TTL,
                "real_name_required", realNameRequired, "real_name_ticket", realNameTicket,
                "activation_required", activationRequired, "activation_ticket", activationTicket,
                "fangchenmi_ttl", ttl, "is_new_user", isNew,
                "upush_aliases", new JsonObject(), "upush_tags", new JsonArray(), "extras", new JsonObject());
    }

    private JsonObject authRealName(JsonObject b) {
        Session s = realNameTickets.get(need(b, "ticket"));
        if (s == null) throw new Fail(400, "invalid_ticket", "unknown real-name ticket");
        need(b, "real_name");
        String card = need(b, "identity_card");
        // Only the form of an 18-character resident identity number is checked (17 digits, then a
        // digit or X). The national standard also makes the last character a check digit computed
        // from the first 17, and this pattern does not verify it, so a number with one wrong digit
        // still passes.
        if (!bool(b, "encrypted") && !card.matches("\\d{17}[\\dXx]"))
            throw new Fail(400, "invalid_identity_card", "identity card number is not valid");
        realNameTickets.remove(b.get("ticket").getAsString());
        realNamed.add(s.comboId());
        Integer ttl = bool(b, "encrypted") ? null : minorTtl(card);
        if (ttl != null) minors.put(s.comboId(), ttl);
        JsonObject flags = identityFlags.getOrDefault(s.comboId(), new JsonObject());
        if (bool(flags, "activation_required") && !activated.contains(s.comboId())) {
            String ticket = newId("act");
            activationTickets.put(ticket, s);
            return o("identity_token", "", "activation_required", true, "activation_ticket", ticket,
                    "expires_at", 0, "fangchenmi_ttl", ttl);
        }
        String token = issueIdentityToken(s);
        return o("identity_token", token, "activation_required", false, "activation_ticket", "",
                "expires_at", now() + TOKEN_TTL, "fangchenmi_ttl", ttl);
    }

    private JsonObject activatePlayer(JsonObject b) {
        Session s = activationTickets.get(need(b, "ticket"));
        if (s == null) throw new Fail(400, "invalid_ticket", "unknown activation ticket");
        String key = need(b, "activation_key");
        boolean known = false;
        for (JsonElement e : arr(game, "activation_keys")) known |= e.getAsString().equalsIgnoreCase(key);
        if (!known) throw new Fail(400, "invalid_activation_key", "activation key is not valid");
        if (!usedActivationKeys.add(key.toUpperCase())) throw new Fail(409, "activation_key_used", "activation key was already used");
        activationTickets.remove(b.get("ticket").getAsString());
        activated.add(s.comboId());
        return o("identity_token", issueIdentityToken(s), "expires_at", now() + TOKEN_TTL);
    }

    private JsonObject linkIdentity(JsonObject b) {
        Session s = session(b);
        String idp = need(b, "idp");
        if (!b.has("credential") || !b.get("credential").isJsonObject())
            throw new Fail(400, "invalid_arguments", "missing field: credential");
        String idField = ID_FIELDS.get(idp);
        if (idField == null) throw new Fail(400, "invalid_idp", "unsupported idp: " + idp);
        String ext = need(b.getAsJsonObject("credential"), idField);
        String owner = identities.get(idp + ":" + ext);
        if (owner != null && !owner.equals(s.comboId()))
            throw new Fail(409, "identity_already_linked", "this identity belongs to another player");
        identities.put(idp + ":" + ext, s.comboId());
        return o("combo_id", s.comboId(), "linked_idp", idp, "linked_external_id", ext,
                "linked_external_name", idp + " player");
    }

    private JsonObject identityExists(Map<String, String> q) {
        String idp = needQ(q, "idp");
        return o("exists", identities.containsKey(idp + ":" + needQ(q, "external_id")));
    }

    // ---------------------------------------------------------------- SDK API: data-file work

    private JsonObject getParameters(Map<String, String> q) {
        checkGame(needQ(q, "game_id"));
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : obj(parameters, "common").entrySet()) out.add(e.getKey(), withBase(e.getValue()));
        String distro = q.getOrDefault("distro", "");
        for (Map.Entry<String, JsonElement> e : obj(obj(parameters, "distros"), distro).entrySet()) out.add(e.getKey(), withBase(e.getValue()));
        return out;
    }

    private JsonObject download(Map<String, String> q) {
        checkGame(needQ(q, "game_id"));
        JsonObject urls = obj(game, "download_urls");
        String distro = q.getOrDefault("distro", "");
        String variant = q.get("variant");
        String url = variant != null ? str(urls, distro + "/" + variant, null) : null;
        if (url == null) url = str(urls, distro, str(urls, "default", null));
        if (url == null) throw new Fail(404, "not_found", "no download url for distro " + distro);
        return o("download_url", withBase(url));
    }

    private JsonObject checkAnnouncements(Map<String, String> q) {
        Long lastTime = q.containsKey("last_time") ? Long.valueOf(q.get("last_time")) : null;
        Integer lastLevel = intOrNull(q.get("last_level"));
        boolean fresh = false;
        for (JsonElement e : visibleAnnouncements(intOrNull(q.get("level")))) {
            JsonObject a = e.getAsJsonObject();
            boolean newSinceTime = lastTime == null || a.get("published_at").getAsLong() > lastTime;
            boolean newByLevel = lastLevel != null && lastLevel < intOr(a, "min_level", 0);
            fresh |= newSinceTime || newByLevel;
        }
        return o("new_announcements_available", fresh);
    }

    /** Announcements already published and open to the level (unknown level: all). */
    private JsonArray visibleAnnouncements(Integer level) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(announcements, "announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("published_at").getAsLong() > now()) continue;
            if (level != null && level < intOr(a, "min_level", 0)) continue;
            out.add(a);
        }
        return out;
    }

    private JsonObject createGiftCodeTicket(JsonObject b) {
        Session s = session(b);
        String ticket = newId("gct");
        giftTickets.put(ticket, o("combo_id", s.comboId(), "server_id", need(b, "server_id"),
                "role_id", need(b, "role_id"), "role_name", str(b, "role_name", "")));
        return o("ticket", ticket);
    }

    private JsonObject redeemGiftCode(JsonObject b) {
        session(b);
        redeem(need(b, "gift_code"), need(b, "server_id"), need(b, "role_id"));
        return new JsonObject();
    }

    /** A code redeems once per role (server_id + role_id). Returns the code's data entry. */
    private JsonObject redeem(String code, String serverId, String roleId) {
        JsonObject found = null;
        for (JsonElement e : arr(giftCodes, "gift_codes"))
            if (str(e.getAsJsonObject(), "code", "").equalsIgnoreCase(code.trim())) found = e.getAsJsonObject();
        if (found == null) throw new Fail(400, "invalid_gift_code", "gift code does not exist");
        long expires = intOr(found, "expires_at", 0);
        if (expires != 0 && expires < now()) throw new Fail(400, "gift_code_expired", "gift code has expired");
        JsonArray servers = arr(found, "server_ids");
        boolean onServer = servers.size() == 0;
        for (JsonElement e : servers) onServer |= e.getAsString().equals(serverId);
        if (!onServer)
            throw new Fail(400, "gift_code_not_applicable", "gift code is not valid on this server");
        if (!redeemed.add(str(found, "code", "").toUpperCase() + "|" + serverId + "|" + roleId))
            throw new Fail(409, "gift_code_already_redeemed", "this role already redeemed the gift code");
        return found;
    }

    private JsonObject createComplainTicket(JsonObject b) {
        Session s = session(b);
        String type = need(b, "target_type");
        JsonArray types = arr(game, "complain_target_types");
        if (types.size() > 0 && !types.contains(GSON.toJsonTree(type)))
            throw new Fail(400, "invalid_target_type", "unknown complain target type: " + type);
        String ticket = newId("cpt");
        complainTickets.put(ticket, o("combo_id", s.comboId(), "target_type", type,
                "target_id", need(b, "target_id"), "target_name", need(b, "target_name"),
                "server_id", str(b, "server_id", ""), "role_id", str(b, "role_id", ""),
                "role_name", str(b, "role_name", ""), "context", str(b, "context", "")));
        return o("ticket", ticket);
    }

    private JsonObject shortLinkConfig(String link) {
        JsonObject l = obj(obj(shortLinks, "links"), link);
        if (l.size() == 0) throw new Fail(404, "short_link_not_found", "unknown short link: " + link);
        JsonObject out = l.deepCopy();
        out.remove("target_url");
        return out;
    }

    /** Answers 302 like the real service; the client's RedirectInterceptor turns it into {web_url}. */
    private Redirect gotoLink(String link, Map<String, String> q) {
        JsonObject l = shortLinkConfig(link);
        if (!bool(l, "id_token_not_required") && !sessions.containsKey(q.getOrDefault("id_token", "")))
            throw new Fail(401, "invalid_identity_token", "identity token is missing or not valid");
        String url = str(obj(obj(shortLinks, "links"), link), "target_url", "");
        for (JsonElement e : arr(l, "required_game_data"))
            if (!q.containsKey("game." + e.getAsString()))
                throw new Fail(400, "invalid_arguments", "missing game data: " + e.getAsString());
        for (Map.Entry<String, String> e : q.entrySet())
            if (e.getKey().startsWith("game."))
                url = url.replace("{" + e.getKey().substring(5) + "}", URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        return new Redirect(withBase(url));
    }

    // ---------------------------------------------------------------- SDK API: ads

    private JsonObject requestRewardedAd(JsonObject b) {
        session(b);
        String placement = need(b, "placement_id");
        String platform = need(b, "ad_platform");
        String ticket = newId("adt");
        long expires = now() + AD_TICKET_TTL;
        adTickets.put(ticket, expires);
        String impression = "";
        if (bool(b, "show_ad_instantly")) {
            impression = newId("imp");
            impressions.put(impression, ticket);
        }
        return o("ad_platform", platform, "impression_id", impression,
                "external_placement_id", str(obj(game, "ad_placements"), placement, placement),
                "expires_at", expires, "ad_ticket", ticket);
    }

    private JsonObject requestAdImpression(JsonObject b) {
        String ticket = checkAdTicket(need(b, "ad_ticket"));
        need(b, "ad_platform");
        need(b, "placement_id");
        String impression = newId("imp");
        impressions.put(impression, ticket);
        return o("impression_id", impression);
    }

    private JsonObject verifyAdImpression(JsonObject b) {
        String ticket = need(b, "ad_ticket");
        String impression = need(b, "impression_id");
        need(b, "ad_platform");
        if (!ticket.equals(impressions.get(impression)))
            throw new Fail(400, "invalid_impression_id", "impression id was not issued for this ad ticket");
        if (!verifiedImpressions.add(impression))
            throw new Fail(409, "impression_already_verified", "impression was already verified");
        return o("impression_id", impression, "ad_token", newId("adk"));
    }

    private String checkAdTicket(String ticket) {
        Long expires = adTickets.get(ticket);
        if (expires == null || expires < now()) throw new Fail(400, "ad_ticket_invalid", "ad ticket is unknown or expired");
        return ticket;
    }

    // ---------------------------------------------------------------- billing: always unpaid

    private JsonObject order(String token) {
        JsonObject order = obj(obj(game, "orders"), token);
        if (order.size() == 0) throw new Fail(400, "invalid_order_token", "unknown order token");
        return order;
    }

    private JsonObject confirmOrder(JsonObject b) {
        String token = need(b, "order_token");
        String store = need(b, "store");
        JsonObject d = order(token);
        JsonObject order = o("amount", intOr(d, "amount", 0), "currency", str(d, "currency", "CNY"),
                "order_id", str(d, "order_id", token), "product_id", str(d, "product_id", ""),
                "product_name", str(d, "product_name", ""), "quantity", intOr(d, "quantity", 1),
                "status", "unpaid");
        JsonObject options = store.equals("privetec")
                ? o("payment_methods", d.has("payment_methods") ? d.get("payment_methods") : arr(game, "payment_methods"))
                : new JsonObject();
        return o("order", order, "store", store, "purchase_options", options);
    }

    private JsonObject verifyTransaction(JsonObject b) {
        String store = need(b, "store");
        JsonElement t = b.has("transaction") ? b.get("transaction") : JsonNull.INSTANCE;
        return o("valid", false, "transaction", t, "store", store);
    }

    private JsonObject requestPayment(JsonObject b) {
        String token = need(b, "order_token");
        String method = need(b, "payment_method");
        JsonObject d = order(token);
        JsonArray methods = d.has("payment_methods") ? d.getAsJsonArray("payment_methods") : arr(game, "payment_methods");
        if (!methods.contains(GSON.toJsonTree(method)))
            throw new Fail(400, "invalid_payment_method", "payment method not offered: " + method);
        String orderId = str(d, "order_id", token);
        String page = withBase("${base}/web/pay?order_id=" + orderId);
        JsonObject args;
        switch (method) {
            // The Alipay order_info is a plain marker string. The Alipay SDK expects an order
            // string signed by the merchant, so the Alipay app cannot pay with it.
            case "alipay_app": case "alipay_app_v2": args = o("order_info", "standin_order=" + orderId); break;
            case "alipay_qr_code": args = o("qr_code", page); break;
            // These are fixed WeChat Pay fields with the literal sign "standin" and a prepay id
            // that WeChat never issued. WeChat Pay checks a sign computed over these fields with
            // the merchant key, so the WeChat app cannot pay with them.
            case "weixin_app": args = o("app_id", "wx_standin", "partner_id", "standin", "prepay_id", "prepay_" + orderId,
                    "package", "Sign=WXPay", "nonce_str", newId("n"), "timestamp", String.valueOf(now()), "sign", "standin");
                break;
            case "weixin_native": args = o("code_url", page, "time_expire", d.has("time_expire") ? d.get("time_expire").getAsLong() : now() + 900); break;
            case "weixin_h5": args = o("h5_url", page, "referer", withBase("${base}")); break;
            default: args = new JsonObject();
        }
        return o("order_id", orderId, "payment_method", method, "payment_args", args);
    }

    private JsonObject queryPayment(JsonObject b) {
        JsonObject d = order(need(b, "order_token"));
        need(b, "payment_method");
        return o("order_id", str(d, "order_id", b.get("order_token").getAsString()), "payment_status", paymentStatus);
    }

    // ---------------------------------------------------------------- account API

    private JsonObject loginOptions(JsonObject b) {
        JsonObject a = accountByName(need(b, "account"));
        return o("otp", true, "password", a != null && !str(a, "password", "").isEmpty());
    }

    /** No captcha provider or config: the client then skips the captcha page. */
    private JsonObject createCaptcha(JsonObject b) {
        need(b, "account");
        need(b, "action");
        String id = newId("cap");
        captchas.add(id);
        return o("captcha_id", id, "captcha_provider", "", "captcha_config", "");
    }

    private JsonObject createLoginOtp(JsonObject b) {
        String mobile = need(b, "mobile");
        checkCaptcha(b);
        checkAllowlist(mobile);
        JsonObject a = accountByName(mobile);
        otpSent.put(mobile, a != null ? str(a, "otp", defaultOtp()) : defaultOtp());
        return o("action", a != null ? "login" : "register");
    }

    private JsonObject loginWithOtp(JsonObject b) {
        String mobile = need(b, "mobile");
        String otp = need(b, "otp");
        String sent = otpSent.get(mobile);
        if (sent == null || !sent.equals(otp)) throw new Fail(400, "invalid_otp", "the verification code is wrong or was not sent");
        otpSent.remove(mobile);
        return loginResult(accountFor(mobile), false);
    }

    private void checkAllowlist(String mobile) {
        JsonArray allow = arr(accountsData, "mobile_allowlist");
        if (allow.size() > 0 && !allow.contains(GSON.toJsonTree(mobile)))
            throw new Fail(403, "mobile_not_in_allowlist", "this mobile number may not sign in");
    }

    /** The account of the mobile, or a new one (first sign-in of a number). */
    private JsonObject accountFor(String mobile) {
        JsonObject a = accountByName(mobile);
        if (a == null) {
            // The next id no account has (those of accounts.json included).
            while (accounts.containsKey("u" + ++counter)) ;
            a = o("user_id", "u" + counter, "mobile", mobile, "password", "", "otp", defaultOtp(),
                    "real_name", "", "identity_card", "", "status", "active");
            accounts.put(str(a, "user_id", ""), a);
        }
        return a;
    }

    private JsonObject loginWithPassword(JsonObject b) {
        String username = need(b, "username");
        String password = need(b, "password");
        checkCaptcha(b);
        JsonObject a = accountByName(username);
        if (a == null) throw new Fail(404, "account_not_found", "no account for " + username);
        if (str(a, "password", "").isEmpty() || !str(a, "password", "").equals(password))
            throw new Fail(400, "invalid_password", "the password is wrong");
        return loginResult(a, bool(a, "device_grant_required"));
    }

    private JsonObject loginWithNvs(JsonObject b) {
        need(b, "provider");
        if (!b.has("credential") || !b.get("credential").isJsonObject())
            throw new Fail(400, "invalid_arguments", "missing field: credential");
        String mobile = nvsTokens.remove(need(b.getAsJsonObject("credential"), "token"));
        if (mobile == null) throw new Fail(400, "invalid_nvs_token", "one-tap token is not valid");
        checkAllowlist(mobile);
        return loginResult(accountFor(mobile), false);
    }

    /** The carrier's init: the operators open to the app id (the one type the SDK takes). */
    private JsonObject carrierInit(Map<String, String> q) {
        needQ(q, "sdkappid");
        JsonArray operators = new JsonArray();
        operators.add(o("type", 2));
        return o("operatorList", operators);
    }

    /** The carrier's one-tap token for the line number the phone's network names; used once. */
    private JsonObject carrierToken(JsonObject b) {
        need(b, "carrier");
        String token = newId("nvs");
        nvsTokens.put(token, need(b, "mobile"));
        return o("token", token);
    }

    private JsonObject verifyLoginToken(JsonObject b) {
        String userId = need(b, "user_id");
        if (!userId.equals(accountTokens.get(need(b, "token"))))
            throw new Fail(403, "invalid_token", "login token is not valid");
        JsonObject a = accounts.get(userId);
        return o("user", accountInfo(a, b.get("token").getAsString()), "device_grant_required", false,
                "device_grant_ticket", "", "real_name_required", str(a, "real_name", "").isEmpty());
    }

    private JsonObject accountRealName(JsonObject b) {
        String userId = need(b, "user_id");
        String token = need(b, "token");
        if (!userId.equals(accountTokens.get(token))) throw new Fail(403, "invalid_token", "login token is not valid");
        String name = need(b, "real_name");
        String card = need(b, "identity_card");
        // This is the same form-only check as auth-real-name: the check digit that the standard
        // computes from the first 17 characters is not verified.
        if (!card.matches("\\d{17}[\\dXx]")) throw new Fail(400, "invalid_identity_card", "identity card number is not valid");
        JsonObject a = accounts.get(userId);
        a.addProperty("real_name", name);
        a.addProperty("identity_card", card);
        return accountInfo(a, token);
    }

    private JsonObject createDeviceGrantOtp(JsonObject b) {
        String userId = grantTickets.get(need(b, "ticket"));
        if (userId == null) throw new Fail(400, "invalid_ticket", "unknown device grant ticket");
        String mobile = str(accounts.get(userId), "mobile", "");
        otpSent.put("grant:" + b.get("ticket").getAsString(), str(accounts.get(userId), "otp", defaultOtp()));
        return o("mobile", mask(mobile));
    }

    private JsonObject grantDeviceWithOtp(JsonObject b) {
        String ticket = need(b, "ticket");
        String otp = need(b, "otp");
        String userId = grantTickets.get(ticket);
        if (userId == null) throw new Fail(400, "invalid_ticket", "unknown device grant ticket");
        String sent = otpSent.get("grant:" + ticket);
        if (sent == null || !sent.equals(otp)) throw new Fail(400, "invalid_otp", "the verification code is wrong or was not sent");
        grantTickets.remove(ticket);
        otpSent.remove("grant:" + ticket);
        return o("user_id", userId, "token", issueAccountToken(userId));
    }

    /** LoginSuccessResult. A device grant withholds the token until grant-device-with-otp. */
    private JsonObject loginResult(JsonObject a, boolean deviceGrant) {
        String userId = str(a, "user_id", "");
        String ticket = "";
        String token = "";
        if (deviceGrant) {
            ticket = newId("dgt");
            grantTickets.put(ticket, userId);
        } else {
            token = issueAccountToken(userId);
        }
        return o("user", accountInfo(a, token), "device_grant_required", deviceGrant,
                "device_grant_ticket", ticket, "real_name_required", str(a, "real_name", "").isEmpty());
    }

    /** AccountInfo as the client reads it; real name and card are masked. */
    private JsonObject accountInfo(JsonObject a, String token) {
        String realName = str(a, "real_name", "");
        String card = str(a, "identity_card", "");
        return o("user_id", str(a, "user_id", ""), "token", token, "mobile", mask(str(a, "mobile", "")),
                "real_name", realName.isEmpty() ? "" : realName.charAt(0) + "*".repeat(realName.length() - 1),
                "identity_card", card.length() < 8 ? card : card.substring(0, 4) + "**********" + card.substring(card.length() - 4),
                "email", str(a, "email", ""), "has_password", !str(a, "password", "").isEmpty(),
                "status", str(a, "status", "active"));
    }

    private JsonObject accountByName(String name) {
        for (JsonObject a : accounts.values())
            if (name.equals(str(a, "mobile", "")) || name.equals(str(a, "email", "")) || name.equals(str(a, "user_id", ""))) return a;
        return null;
    }

    private void checkCaptcha(JsonObject b) {
        if (!captchas.remove(need(b, "captcha_id"))) throw new Fail(400, "invalid_captcha", "captcha is not valid");
    }

    private String defaultOtp() {
        return str(accountsData, "default_otp", "000000");
    }

    // ---------------------------------------------------------------- web pages the SDK opens

    private Page web(String method, String path, Map<String, String> q, String raw) {
        String name = path.substring(5);
        switch (name) {
            case "announcements": {
                StringBuilder sb = new StringBuilder("<h1>Announcements</h1>");
                for (JsonElement e : visibleAnnouncements(intOrNull(q.get("level")))) {
                    JsonObject a = e.getAsJsonObject();
                    sb.append("<h2>").append(esc(str(a, "title", ""))).append("</h2><p>")
                            .append(esc(str(a, "content", ""))).append("</p>");
                }
                return page("Announcements", sb.toString());
            }
            case "gift-code": {
                Map<String, String> f = "POST".equals(method) ? form(raw) : q;
                JsonObject t = giftTickets.get(f.getOrDefault("ticket", ""));
                if (t == null) return page("Gift code", "<p id=\"result\">invalid_ticket</p>");
                if ("POST".equals(method)) {
                    try {
                        JsonObject code = redeem(f.getOrDefault("gift_code", ""), str(t, "server_id", ""), str(t, "role_id", ""));
                        return page("Gift code", "<p id=\"result\">redeemed: " + esc(str(code, "rewards", "")) + "</p>");
                    } catch (Fail e) {
                        return page("Gift code", "<p id=\"result\">" + e.error + "</p>");
                    }
                }
                return page("Gift code", "<form method=\"post\"><input type=\"hidden\" name=\"ticket\" value=\""
                        + esc(f.get("ticket")) + "\"><input name=\"gift_code\"><button>Redeem</button></form>");
            }
            case "complain": {
                JsonObject t = complainTickets.get(q.getOrDefault("ticket", ""));
                if (t == null) return page("Complain", "<p id=\"result\">invalid_ticket</p>");
                return page("Complain", "<p>Report " + esc(str(t, "target_type", "")) + " "
                        + esc(str(t, "target_name", "")) + "</p>");
            }
            default:
                return page(name, "<p>Stand-in page: " + esc(name) + "</p>");
        }
    }

    private static Page page(String title, String body) {
        return new Page("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>");
    }

    // ---------------------------------------------------------------- helpers

    private Session session(JsonObject b) {
        Session s = sessions.get(need(b, "identity_token"));
        if (s == null) throw new Fail(401, "invalid_identity_token", "identity token is not valid");
        return s;
    }

    private String issueIdentityToken(Session s) {
        String token = newId("it");
        sessions.put(token, s);
        return token;
    }

    private String issueAccountToken(String userId) {
        String token = newId("tok");
        accountTokens.put(token, userId);
        return token;
    }

    private void checkGame(String id) {
        if (!id.equals(gameId)) throw new Fail(404, "game_not_found", "unknown game id: " + id);
    }

    /** fangchenmi_ttl for a card whose holder is under 18 (birth date at digits 7-14), else null. */
    private static Integer minorTtl(String card) {
        if (!card.matches("\\d{17}[\\dXx]")) return null;
        LocalDate birth = LocalDate.of(Integer.parseInt(card.substring(6, 10)),
                Integer.parseInt(card.substring(10, 12)), Integer.parseInt(card.substring(12, 14)));
        return birth.plusYears(18).isAfter(LocalDate.now()) ? MINOR_TTL : null;
    }

    /** Replaces ${base} in data-file strings with this server's http://127.0.0.1:port, ${host} with 127.0.0.1:port. */
    private String withBase(String s) {
        return s.replace("${base}", baseUrl()).replace("${host}", "127.0.0.1:" + port());
    }

    private JsonElement withBase(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? GSON.toJsonTree(withBase(e.getAsString())) : e;
    }

    private static String newId(String prefix) {
        return prefix + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String mask(String mobile) {
        return mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement je ? je : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonObject json(String raw) {
        if (raw.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(raw);
            if (!e.isJsonObject()) throw new Fail(400, "invalid_arguments", "body is not a JSON object");
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new Fail(400, "invalid_arguments", "body is not JSON");
        }
    }

    private static JsonObject load(Path dir, String file) throws IOException {
        Path p = dir.resolve(file);
        return Files.exists(p) ? JsonParser.parseString(Files.readString(p)).getAsJsonObject() : new JsonObject();
    }

    /** A present, non-empty field as text (numbers and booleans too), else a 400 error reply. */
    private static String need(JsonObject o, String k) {
        String v = str(o, k, "");
        if (v.isEmpty()) throw new Fail(400, "invalid_arguments", "missing field: " + k);
        return v;
    }

    private static String needQ(Map<String, String> q, String k) {
        String v = q.getOrDefault(k, "");
        if (v.isEmpty()) throw new Fail(400, "invalid_arguments", "missing query parameter: " + k);
        return v;
    }

    private static String str(JsonObject o, String k, String def) {
        if (o == null || !o.has(k) || !o.get(k).isJsonPrimitive()) return def;
        return o.get(k).getAsString();
    }

    private static boolean bool(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
    }

    private static int intOr(JsonObject o, String k, int def) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsInt() : def;
    }

    private static Integer intOrNull(String s) {
        return s == null || s.isEmpty() ? null : Integer.valueOf(s);
    }

    private static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.getResponseHeaders().set("x-trace-id", newId("trace"));
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
