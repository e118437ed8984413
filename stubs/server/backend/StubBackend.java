// Stand-in (not part of the app) for the phone system's REST backend the app talks to through
// app.network.ApiService, with its state seeded from stubs/backend-data.json. See the class comment.

package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the company phone system's REST backend (the server behind the app's ApiService, base
 * path "/api/"), which cannot be had here. It also answers the directory's "/me" call of the
 * sign-in flow and serves the voicemail audio files.
 *
 * <p>The state is held in memory, seeded from one data file (stubs/backend-data.json: a company,
 * its employees with devices and phone lines, contacts, departments, favourites, queues with agents
 * and callers, profiles, conference rooms, call history, voicemails, notes, appointments, widgets),
 * and every answer is computed from the request and that state: the login checks the credentials
 * and says when a one-time password is needed (it then "mails" one, and another on v1/mail/edit: it
 * is printed, and a login with it as the password signs in), tokens expire and are renewed only with a valid
 * refresh token, changes (notes, favourites, deletions, queue agents, the user's current call ...)
 * are seen by the next call. The login answer carries the event broker details named in the data
 * file. Nothing is written back to the file.
 *
 * <p>Start it with {@code main} (arguments: port, default 8090; data file, default
 * stubs/backend-data.json), or in-process with {@link #start(int, Path)} and {@link #stop()}.
 */
public final class StubBackend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern BEARER = Pattern.compile("^Bearer (.+)$");

    private final HttpServer server;
    private final JsonObject data;
    private final long startedAt = System.currentTimeMillis() / 1000L;
    private final List<Route> routes = new ArrayList<>();
    /** access token → [employee id, expiry in epoch seconds] */
    private final Map<String, long[]> accessTokens = new HashMap<>();
    /** refresh token → employee id */
    private final Map<String, Long> refreshTokens = new HashMap<>();
    /** token given with a "requiresOtp" login answer → employee id; good for v1/mail/edit only */
    private final Map<String, Long> otpTokens = new HashMap<>();
    /** employee id → the one-time password last sent to it */
    private final Map<Long, String> oneTimePasswords = new HashMap<>();
    /** employee id → its current call ({@code activeCall} / {@code incomingCall} members) */
    private final Map<Long, JsonObject> calls = new HashMap<>();
    private final Map<String, JsonArray> notificationSelections = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final List<JsonObject> logLines = new ArrayList<>();
    private long nextId = 100000;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path file = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        StubBackend backend = start(port, file);
        System.out.println("Stand-in backend at " + backend.baseUrl() + " (data: " + file + "); Ctrl-C stops it");
    }

    /**
     * The data file in the project's stubs/ folder, looked for from the working directory upwards.
     */
    public static Path defaultDataFile() {
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs").resolve("backend-data.json");
            if (Files.exists(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/backend-data.json not found");
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 picks a free one), seeded from the data file.
     */
    public static StubBackend start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        StubBackend backend = new StubBackend(port, data);
        backend.server.start();
        return backend;
    }

    private StubBackend(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        declareRoutes();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's base URL for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** Makes every access token issued so far invalid, as if they had expired. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    /** Lets a call from {@code callerNumber} ring at the employee (through a queue when queueName is set). */
    public synchronized void ringIncoming(long employeeId, String callerNumber, String queueName) {
        JsonObject call = newCall(callerNumber, phoneNumberOf(employee(employeeId)), false);
        call.addProperty("queueName", queueName);
        callOf(employeeId).add("incomingCall", call);
    }

    /** A copy of the employee's call in progress (muted, on hold, added numbers, transfer target), or null. */
    public synchronized JsonObject activeCallOf(long employeeId) {
        JsonObject active = activeCall(employeeId);
        return active == null ? null : active.deepCopy();
    }

    /** A copy of the employee's call history records, oldest first (ended and transferred calls). */
    public synchronized JsonArray callHistoryOf(long employeeId) {
        return perUser("callHistory", employeeId).deepCopy();
    }

    /** The one-time password last "mailed" to the employee (OTP login answer, v1/mail/edit), or null. */
    public synchronized String oneTimePassword(long employeeId) {
        return oneTimePasswords.get(employeeId);
    }

    /** The phone number the employee last chose to work from (v1/token/employee/{employeeId}). */
    public synchronized String phoneNumberOf(long employeeId) {
        return employee(employeeId).get("phoneNumber").getAsString();
    }

    /** The push token the device last registered (v1/firebase/{deviceId}), or null. */
    public synchronized String pushToken(String deviceId) {
        return pushTokens.get(deviceId);
    }

    /** Makes app versions below {@code code} unsupported, as a release that every user must take. */
    public synchronized void requireAppVersion(long code) {
        JsonObject version = data.getAsJsonObject("version");
        version.addProperty("id", version.get("id").getAsLong() + 1);
        version.addProperty("minimumCode", code);
        version.addProperty("latestCode", Math.max(code, version.get("latestCode").getAsLong()));
    }

    /** The contacts the employee last exported (v1/contacts/export), or null. */
    public synchronized JsonElement exportedContacts(long employeeId) {
        return employee(employeeId).get("exportedContacts");
    }

    /** Lines posted to v1/log, oldest first. */
    public synchronized List<JsonObject> logLines() {
        return new ArrayList<>(logLines);
    }

    // ---------------------------------------------------------------------------------------------
    // Routing

    private interface Action {
        Reply run(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean tokenless;
        final Action action;

        Route(String method, String path, boolean tokenless, Action action) {
            this.method = method;
            this.path = Pattern.compile("^" + path.replaceAll("\\{[a-zA-Z]+\\}", "([^/]+)") + "$");
            this.tokenless = tokenless;
            this.action = action;
        }
    }

    private static final class Request {
        final Matcher match;
        final JsonElement body;
        final String bearer;
        JsonObject user;
        /** The calling app's version code (header "X-appver-code"), 0 when it names none. */
        long appCode;

        Request(Matcher match, JsonElement body, String bearer) {
            this.match = match;
            this.body = body;
            this.bearer = bearer;
        }

        String path(int i) {
            return match.group(i);
        }

        long pathLong(int i) {
            return Long.parseLong(match.group(i));
        }

        JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        String string(String name) {
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        long userId() {
            return user.get("id").getAsLong();
        }
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        static Reply json(Object value) {
            return new Reply(200, GSON.toJson(value).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply empty() {
            return new Reply(204, null, null);
        }

        static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return new Reply(status, GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private void on(String method, String path, Action action) {
        routes.add(new Route(method, "/api/" + path, false, action));
    }

    private void tokenless(String method, String path, Action action) {
        routes.add(new Route(method, path.startsWith("/") ? path : "/api/" + path, true, action));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            reply = Reply.error(400, e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        if (reply.body == null || reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            byte[] raw;
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
            }
            JsonElement body = raw.length == 0 ? null : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            Matcher bearer = authorization == null ? null : BEARER.matcher(authorization);
            Request request = new Request(m, body, bearer != null && bearer.matches() ? bearer.group(1) : null);
            String appCode = exchange.getRequestHeaders().getFirst("X-appver-code");
            request.appCode = appCode == null ? 0L : Long.parseLong(appCode.trim());
            synchronized (this) {
                if (!route.tokenless) {
                    request.user = userOf(request.bearer);
                    if (request.user == null && route.path.pattern().contains("v1/mail/edit") && otpTokens.containsKey(request.bearer)) {
                        request.user = employee(otpTokens.get(request.bearer));
                    }
                    if (request.user == null) {
                        return Reply.error(401, "Invalid or expired access token");
                    }
                }
                return route.action.run(request);
            }
        }
        return pathKnown ? Reply.error(405, "Method not allowed") : Reply.error(404, "No such endpoint: " + path);
    }

    private JsonObject userOf(String token) {
        long[] entry = token == null ? null : accessTokens.get(token);
        if (entry == null || entry[1] < now()) {
            return null;
        }
        return employee(entry[0]);
    }

    // ---------------------------------------------------------------------------------------------
    // The endpoints (the paths of ApiService)

    private void declareRoutes() {
        // Sign-in
        tokenless("POST", "v1.3/login", this::login);
        tokenless("POST", "v1.1/login/adlogin", this::adLogin);
        tokenless("PUT", "v1.2/login/refresh", this::refresh);
        tokenless("GET", "v1/version", this::version);
        tokenless("POST", "v1/log", r -> {
            logLines.add(r.json());
            return Reply.empty();
        });
        tokenless("GET", "/me", this::graphMe);
        tokenless("GET", "/v1.0/me", this::graphMe);
        tokenless("GET", "media/voicemails/{id}.wav", this::voicemailAudio);
        on("PUT", "v1/token/employee/{employeeId}", this::selectDevice);
        on("PUT", "v1/mail/edit", r -> {
            if (r.string("email") == null) {
                return Reply.error(400, "An address is expected");
            }
            r.user.addProperty("otpEmail", r.string("email"));
            mailOneTimePassword(r.user);
            return Reply.empty();
        });
        on("GET", "v1/logout", r -> {
            long id = r.userId();
            accessTokens.values().removeIf(v -> v[0] == id);
            refreshTokens.values().removeIf(v -> v == id);
            return Reply.empty();
        });
        on("POST", "v1/password/changePassword", r -> {
            if (!r.user.get("password").getAsString().equals(r.string("oldPassword")) || r.string("newPassword") == null) {
                return Reply.error(400, "PASSWORD_INVALID");
            }
            r.user.addProperty("password", r.string("newPassword"));
            return Reply.empty();
        });

        // Settings of the user
        on("GET", "v1/callwaiting", r -> Reply.json(flag("enabled", r.user.get("callWaiting").getAsBoolean())));
        on("POST", "v1/callwaiting/{callWaiting}", r -> {
            r.user.addProperty("callWaiting", Boolean.parseBoolean(r.path(1)));
            return Reply.json(flag("enabled", r.user.get("callWaiting").getAsBoolean()));
        });
        on("GET", "v1/voicemails/settings", r -> Reply.json(flag("enabled", r.user.get("voicemailEnabled").getAsBoolean())));
        on("PUT", "v1/voicemails/settings", r -> {
            r.user.addProperty("voicemailEnabled", r.json().get("enabled").getAsBoolean());
            return Reply.json(flag("enabled", r.user.get("voicemailEnabled").getAsBoolean()));
        });

        // The current call
        on("GET", "v1/calls/status", r -> {
            JsonObject call = calls.get(r.userId());
            return call == null || call.size() == 0 ? new Reply(200, null, null) : Reply.json(call);
        });
        on("POST", "v1/calls/add", this::addCall);
        on("PUT", "v1/calls/mute", r -> {
            JsonObject active = activeCall(r.userId());
            if (active == null) {
                return Reply.error(409, "No active call");
            }
            active.addProperty("isMuted", r.json().get("mute").getAsBoolean());
            return Reply.empty();
        });
        on("POST", "v1/calls/dtmf", r -> {
            JsonObject active = activeCall(r.userId());
            if (active == null) {
                return Reply.error(409, "No active call");
            }
            String sent = active.has("dtmf") ? active.get("dtmf").getAsString() : "";
            active.addProperty("dtmf", sent + r.string("digits"));
            return Reply.empty();
        });
        on("PUT", "v1/calls/terminate", r -> endCall(r.userId(), false) ? Reply.empty() : Reply.error(409, "No call"));
        on("POST", "v1/transfer", r -> {
            JsonObject active = activeCall(r.userId());
            if (active == null || r.string("phoneNumber") == null) {
                return Reply.error(409, "No active call");
            }
            active.addProperty("transferredTo", r.string("phoneNumber"));
            endCall(r.userId(), true);
            return Reply.empty();
        });
        on("POST", "v1/transfer/attended", r -> {
            JsonObject active = activeCall(r.userId());
            if (active == null || r.string("phoneNumber") == null) {
                return Reply.error(409, "No active call");
            }
            // The caller waits on hold while the user speaks with the transfer target.
            active.addProperty("isOnHold", true);
            active.addProperty("transferTarget", r.string("phoneNumber"));
            return Reply.empty();
        });
        on("PUT", "v1/transfer/attended/complete", r -> {
            JsonObject active = activeCall(r.userId());
            if (active == null || !active.has("transferTarget")) {
                return Reply.error(409, "No transfer in progress");
            }
            active.addProperty("transferredTo", active.get("transferTarget").getAsString());
            endCall(r.userId(), true);
            return Reply.empty();
        });
        on("PUT", "v1/transfer/attended/cancel", r -> {
            JsonObject active = activeCall(r.userId());
            if (active == null || !active.has("transferTarget")) {
                return Reply.error(409, "No transfer in progress");
            }
            active.remove("transferTarget");
            active.addProperty("isOnHold", false);
            return Reply.empty();
        });

        // Profiles
        on("GET", "v1/profiles", r -> Reply.json(settingsOf(r.user)));
        on("GET", "v1/profiles/activeprofiles", r -> {
            JsonArray names = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("profiles")) {
                JsonObject profile = p.getAsJsonObject();
                if (profile.get("isActive").getAsBoolean()) {
                    JsonObject entry = new JsonObject();
                    entry.add("employeeId", profile.get("employeeId"));
                    entry.add("profileName", profile.get("name"));
                    names.add(entry);
                }
            }
            JsonObject o = new JsonObject();
            o.add("names", names);
            return Reply.json(o);
        });
        on("GET", "v1/profiles/{id}", r -> {
            JsonElement details = data.getAsJsonObject("profileDetails").get(r.path(1));
            if (details == null) {
                return profileOf(r.userId(), r.pathLong(1)) != null ? Reply.json(emptyDetails()) : Reply.error(404, "No such profile");
            }
            return Reply.json(details);
        });
        on("PUT", "v1/profiles/{id}/active", r -> {
            if (profileOf(r.userId(), r.pathLong(1)) == null) {
                return Reply.error(404, "No such profile");
            }
            for (JsonElement p : profilesOf(r.userId())) {
                p.getAsJsonObject().addProperty("isActive", p.getAsJsonObject().get("id").getAsLong() == r.pathLong(1));
            }
            return Reply.json(settingsOf(r.user));
        });
        on("PUT", "v1/profiles/autoswitch", r -> {
            r.user.addProperty("autoswitch", r.json().get("enabled").getAsBoolean());
            return Reply.empty();
        });

        // Company, contacts, favourites
        on("GET", "v1/departments", r -> {
            JsonObject o = new JsonObject();
            o.add("departments", data.get("departments"));
            return Reply.json(o);
        });
        on("GET", "v1.2/contacts", r -> {
            JsonArray own = new JsonArray();
            JsonArray shared = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("contacts")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject label = new JsonObject();
                label.add("contact", c.get("contact"));
                if (c.has("shared") && c.get("shared").getAsBoolean()) {
                    shared.add(label);
                } else if (c.has("ownerEmployeeId") && c.get("ownerEmployeeId").getAsLong() == r.userId()) {
                    own.add(label);
                }
            }
            JsonObject o = new JsonObject();
            o.add("userContacts", own);
            o.add("groupContacts", shared);
            return Reply.json(o);
        });
        on("GET", "v1/contacts/favorites", r -> {
            JsonObject o = new JsonObject();
            o.add("contactIds", perUser("favorites", r.userId()));
            return Reply.json(o);
        });
        on("PUT", "v1/contacts/favorites/{contactId}", r -> {
            if (contact(r.pathLong(1)) == null) {
                return Reply.error(404, "No such contact");
            }
            JsonArray favorites = perUser("favorites", r.userId());
            if (!favorites.contains(new JsonPrimitive(r.pathLong(1)))) {
                favorites.add(r.pathLong(1));
            }
            return Reply.empty();
        });
        on("DELETE", "v1/contacts/favorites/{contactId}", r -> perUser("favorites", r.userId()).remove(new JsonPrimitive(r.pathLong(1)))
                ? Reply.empty() : Reply.error(404, "Not a favourite"));
        on("POST", "v1/contacts/export", r -> {
            r.user.add("exportedContacts", r.json().get("contacts"));
            return Reply.empty();
        });

        // Employees
        on("GET", "v1/employees/status", r -> {
            JsonArray statuses = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("employees")) {
                JsonObject entry = new JsonObject();
                entry.add("employeeId", e.getAsJsonObject().get("id"));
                entry.add("status", e.getAsJsonObject().get("status"));
                statuses.add(entry);
            }
            JsonObject o = new JsonObject();
            o.add("statuses", statuses);
            return Reply.json(o);
        });
        on("GET", "v1/employees/exchange/active", r -> {
            JsonArray active = new JsonArray();
            long now = now();
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("appointments").entrySet()) {
                for (JsonElement a : e.getValue().getAsJsonArray()) {
                    JsonObject appointment = appointment(a.getAsJsonObject());
                    if (appointment.get("start").getAsLong() <= now && now < appointment.get("end").getAsLong()) {
                        JsonObject folder = new JsonObject();
                        folder.addProperty("employeeId", Long.parseLong(e.getKey()));
                        folder.add("title", appointment.get("title"));
                        folder.add("start", appointment.get("start"));
                        folder.add("end", appointment.get("end"));
                        active.add(folder);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("active", active);
            return Reply.json(o);
        });
        on("GET", "v1/employees/{id}/appointments", r -> {
            JsonArray list = new JsonArray();
            JsonElement seeded = data.getAsJsonObject("appointments").get(r.path(1));
            if (seeded != null) {
                for (JsonElement a : seeded.getAsJsonArray()) {
                    list.add(appointment(a.getAsJsonObject()));
                }
            }
            JsonObject o = new JsonObject();
            o.add("appointments", list);
            return Reply.json(o);
        });
        on("GET", "v1/employees/{employeeId}/phones", r -> {
            JsonObject employee = agentEmployee(r.pathLong(1));
            if (employee == null) {
                return Reply.error(404, "No such employee");
            }
            return Reply.json(employee.get("phones"));
        });
        on("GET", "v1/employees/{id}/avatar", this::avatar);
        on("GET", "v1/employees/notes", r -> {
            JsonArray notes = new JsonArray();
            for (JsonElement n : data.getAsJsonArray("notes")) {
                notes.add(note(n.getAsJsonObject()));
            }
            JsonObject o = new JsonObject();
            o.add("notes", notes);
            return Reply.json(o);
        });
        on("POST", "v1/employees/{employeeId}/notes", r -> {
            if (employee(r.pathLong(1)) == null || r.string("text") == null) {
                return Reply.error(400, "A note needs a known employee and a text");
            }
            // One note per employee: a new note replaces the one before.
            removeNote(r.pathLong(1));
            JsonObject note = new JsonObject();
            note.addProperty("employeeId", r.pathLong(1));
            String contactId = r.string("contactId");
            note.addProperty("contactId", contactId != null ? Long.valueOf(contactId) : employee(r.pathLong(1)).get("contactId").getAsLong());
            note.addProperty("text", r.string("text"));
            note.addProperty("timestamp", now());
            data.getAsJsonArray("notes").add(note);
            return Reply.json(note(note));
        });
        on("DELETE", "v1/employees/{employeeId}/notes", r -> removeNote(r.pathLong(1)) ? Reply.empty() : Reply.error(404, "No note"));

        // Call history and voicemails
        on("GET", "v1/calls/history", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement c : perUser("callHistory", r.userId())) {
                list.add(withTimestamp(c.getAsJsonObject(), "callStartedTimestamp"));
            }
            return Reply.json(list);
        });
        on("DELETE", "v1/calls/history", r -> deleteIds(perUser("callHistory", r.userId()), r.body));
        on("GET", "v1/voicemails", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement v : perUser("voicemails", r.userId())) {
                JsonObject voicemail = withTimestamp(v.getAsJsonObject(), "timestamp");
                JsonObject audio = voicemail.getAsJsonObject("audio");
                voicemail.remove("audio");
                voicemail.addProperty("duration", (audio.get("millis").getAsLong() + 999) / 1000);
                voicemail.addProperty("soundFileUrl", baseUrl() + "media/voicemails/" + voicemail.get("id").getAsLong() + ".wav");
                list.add(voicemail);
            }
            return Reply.json(list);
        });
        on("DELETE", "v1/voicemails", r -> deleteIds(perUser("voicemails", r.userId()), r.body));

        // Conferences
        on("GET", "v1/conferences", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("conferences")) {
                list.add(room(c.getAsJsonObject()));
            }
            return Reply.json(list);
        });
        on("POST", "v1/conferences", r -> {
            JsonObject room = new JsonObject();
            room.addProperty("id", nextId++);
            room.addProperty("name", r.string("name"));
            room.addProperty("numberOfPersons", 0);
            room.addProperty("password", r.string("password") != null ? r.string("password") : "");
            data.getAsJsonArray("conferences").add(room);
            // The numbers asked for are called into the new room.
            JsonElement numbers = r.json().get("phoneNumbers");
            room.addProperty("numberOfPersons", numbers != null && numbers.isJsonArray() ? numbers.getAsJsonArray().size() : 0);
            JsonObject answer = new JsonObject();
            answer.add("id", room.get("id"));
            answer.add("name", room.get("name"));
            answer.addProperty("phoneNumber", company().has("conferenceNumber") ? company().get("conferenceNumber").getAsString() : "+4570200000");
            return Reply.json(answer);
        });
        on("PUT", "v1/conferences/{id}", r -> {
            JsonObject room = byId(data.getAsJsonArray("conferences"), r.pathLong(1));
            if (room == null) {
                return Reply.error(404, "No such room");
            }
            String password = room.get("password").getAsString();
            if (!password.isEmpty() && !password.equals(r.string("password"))) {
                return Reply.error(403, "Wrong password");
            }
            room.addProperty("numberOfPersons", room.get("numberOfPersons").getAsInt() + 1);
            return Reply.empty();
        });

        // Home widgets
        on("GET", "v1.1/widgets", r -> Reply.json(perUser("widgets", r.userId())));
        on("PUT", "v1.1/widgets", r -> {
            if (r.body == null || !r.body.isJsonArray()) {
                return Reply.error(400, "A list of widgets is expected");
            }
            data.getAsJsonObject("widgets").add(String.valueOf(r.userId()), r.body);
            return Reply.empty();
        });

        // Push notifications
        on("GET", "v1/devices/{deviceId}/notification-selections", r -> Reply.json(selections(r.path(1))));
        on("POST", "v1/devices/{deviceId}/notification-selections", r -> {
            String type = r.string("type");
            if (type == null) {
                return Reply.error(400, "A type is expected");
            }
            JsonObject selection = new JsonObject();
            selection.addProperty("id", UUID.randomUUID().toString());
            selection.addProperty("type", type);
            selections(r.path(1)).add(selection);
            return Reply.json(selection);
        });
        on("DELETE", "v1/notification-selections/{id}", r -> {
            for (JsonArray list : notificationSelections.values()) {
                for (JsonElement e : list) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(r.path(1))) {
                        list.remove(e);
                        return Reply.empty();
                    }
                }
            }
            return Reply.error(404, "No such selection");
        });
        on("PUT", "v1/firebase/{deviceId}", r -> {
            if (r.string("token") == null) {
                return Reply.error(400, "A token is expected");
            }
            pushTokens.put(r.path(1), r.string("token"));
            return Reply.empty();
        });
        on("DELETE", "v1/firebase/{deviceId}", r -> {
            pushTokens.remove(r.path(1));
            return Reply.empty();
        });

        // Queues
        on("GET", "v1/queues", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement q : data.getAsJsonArray("queues")) {
                JsonObject queue = q.getAsJsonObject().deepCopy();
                JsonArray callers = new JsonArray();
                for (JsonElement c : queue.getAsJsonArray("callers")) {
                    JsonObject caller = c.getAsJsonObject().deepCopy();
                    caller.addProperty("callStartet", startedAt - caller.remove("secondsAgo").getAsLong());
                    callers.add(caller);
                }
                queue.add("callers", callers);
                queue.addProperty("inQueueCount", callers.size());
                // The caller's own phones, each marked added when it takes this queue's calls.
                JsonArray phones = new JsonArray();
                for (JsonElement p : r.user.getAsJsonArray("phones")) {
                    JsonObject phone = p.getAsJsonObject().deepCopy();
                    phone.addProperty("added", agentPhone(queue.get("id").getAsLong(), r.userId(), phone.get("id").getAsLong()) != null);
                    phone.addProperty("icon", 0);
                    phones.add(phone);
                }
                queue.add("phones", phones);
                list.add(queue);
            }
            return Reply.json(list);
        });
        on("POST", "v1/queues/{queueId}/externalagent/{phoneNumber}", r -> {
            JsonObject queue = queue(r.pathLong(1));
            if (queue == null) {
                return Reply.error(404, "No such queue");
            }
            if (externalAgent(queue, r.path(2)) != null) {
                return Reply.error(409, "Already an agent");
            }
            JsonObject agent = new JsonObject();
            agent.addProperty("externalAgentPhonenumber", r.path(2));
            agent.addProperty("callCount", 0);
            // An external agent takes the queue's calls on its one number, shown as its one phone.
            JsonObject phone = new JsonObject();
            phone.addProperty("id", 0);
            phone.addProperty("name", r.path(2));
            phone.addProperty("priority", 1);
            phone.addProperty("added", true);
            JsonArray phones = new JsonArray();
            phones.add(phone);
            agent.add("phones", phones);
            queue.getAsJsonArray("agents").add(agent);
            return Reply.empty();
        });
        on("PUT", "v1/queues/{queueId}/externalagent/{phoneNumber}", r -> {
            JsonObject queue = queue(r.pathLong(1));
            JsonObject agent = queue == null ? null : externalAgent(queue, r.path(2));
            if (agent == null) {
                return Reply.error(404, "No such agent");
            }
            agent.getAsJsonArray("phones").get(0).getAsJsonObject().addProperty("priority", r.json().get("priority").getAsInt());
            return Reply.empty();
        });
        on("DELETE", "v1/queues/{queueId}/externalagent/{phoneNumber}", r -> {
            JsonObject queue = queue(r.pathLong(1));
            JsonObject agent = queue == null ? null : externalAgent(queue, r.path(2));
            if (agent == null) {
                return Reply.error(404, "No such agent");
            }
            queue.getAsJsonArray("agents").remove(agent);
            return Reply.empty();
        });
        on("PUT", "v1/queues/{queueId}/agents/phones", r -> subscribe(r, r.userId()));
        on("PUT", "v1/queues/{queueId}/agents/{employeeId}/phones", r -> subscribe(r, r.pathLong(2)));
        on("PUT", "v1/queues/{queueId}/agents/{employeeId}/phones/{phoneId}", r -> {
            JsonObject phone = agentPhone(r.pathLong(1), r.pathLong(2), r.pathLong(3));
            if (phone == null) {
                return Reply.error(404, "No such agent phone");
            }
            phone.addProperty("priority", r.json().get("priority").getAsInt());
            return Reply.empty();
        });
        on("DELETE", "v1/queues/{queueId}/agents/{employeeId}/phones/{phoneId}", r -> {
            JsonObject queue = queue(r.pathLong(1));
            JsonObject agent = queue == null ? null : employeeAgent(queue, r.pathLong(2));
            JsonObject phone = agentPhone(r.pathLong(1), r.pathLong(2), r.pathLong(3));
            if (phone == null) {
                return Reply.error(404, "No such agent phone");
            }
            agent.getAsJsonArray("phones").remove(phone);
            // An agent left without phones leaves the queue.
            if (agent.getAsJsonArray("phones").size() == 0) {
                queue.getAsJsonArray("agents").remove(agent);
            }
            return Reply.empty();
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in

    private Reply login(Request r) {
        JsonObject employee = null;
        boolean oneTimePassword = false;
        for (JsonElement e : data.getAsJsonArray("employees")) {
            JsonObject candidate = e.getAsJsonObject();
            if (candidate.get("email").getAsString().equalsIgnoreCase(String.valueOf(r.string("email")))) {
                String sent = oneTimePasswords.get(candidate.get("id").getAsLong());
                if (candidate.get("password").getAsString().equals(r.string("password"))) {
                    employee = candidate;
                } else if (sent != null && sent.equals(r.string("password"))) {
                    employee = candidate;
                    oneTimePassword = true;
                }
            }
        }
        if (employee == null) {
            return Reply.error(401, "LOGIN_INVALID");
        }
        if (oneTimePassword) {
            // A one-time password is good once.
            oneTimePasswords.remove(employee.get("id").getAsLong());
        } else if (employee.get("otp").getAsBoolean()) {
            // The password was right, but the one-time password step decides: the token given
            // only lets the user ask for that password (v1/mail/edit).
            // A password is mailed at once to the account's address (another with v1/mail/edit).
            mailOneTimePassword(employee);
            String otpToken = UUID.randomUUID().toString();
            otpTokens.put(otpToken, employee.get("id").getAsLong());
            JsonObject answer = new JsonObject();
            answer.addProperty("accessToken", otpToken);
            answer.addProperty("requiresOtp", true);
            answer.addProperty("userId", employee.get("id").getAsLong());
            answer.addProperty("employeeId", employee.get("id").getAsLong());
            answer.add("name", employee.get("name"));
            return Reply.json(answer);
        }
        return Reply.json(userInformation(employee));
    }

    /** Stands in for the mail: the password is printed and kept for the next login. */
    private void mailOneTimePassword(JsonObject employee) {
        String address = (employee.has("otpEmail") ? employee.get("otpEmail") : employee.get("email")).getAsString();
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        oneTimePasswords.put(employee.get("id").getAsLong(), code);
        System.out.println("One-time password for " + address + ": " + code);
    }

    private Reply adLogin(Request r) {
        for (JsonElement e : data.getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("oid").getAsString().equals(r.string("oid"))) {
                return Reply.json(userInformation(e.getAsJsonObject()));
            }
        }
        return new Reply(200, "\"LOGIN_ADLOGIN_UNKNOWN_OID\"".getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /**
     * The update the calling app version is told of, from the data's "version": below "minimumCode"
     * it must update (HARD); below "latestCode" it may (SOFT, with the "date" from which that
     * version is required when the data names one); else there is nothing to tell (no content).
     */
    private Reply version(Request r) {
        JsonObject version = data.getAsJsonObject("version");
        boolean hard = r.appCode < version.get("minimumCode").getAsLong();
        if (!hard && r.appCode >= version.get("latestCode").getAsLong()) {
            return Reply.empty();
        }
        JsonObject answer = new JsonObject();
        answer.add("id", version.get("id"));
        answer.addProperty("type", hard ? "HARD" : "SOFT");
        if (!hard && version.has("date")) {
            answer.add("date", version.get("date"));
        }
        return Reply.json(answer);
    }

    private Reply refresh(Request r) {
        Long id = refreshTokens.remove(String.valueOf(r.string("refreshToken")));
        if (id == null) {
            return Reply.error(401, "Invalid refresh token");
        }
        return Reply.json(userInformation(employee(id)));
    }

    private Reply selectDevice(Request r) {
        if (r.pathLong(1) != r.userId()) {
            return Reply.error(403, "Not your employee id");
        }
        String device = r.string("deviceId");
        boolean known = false;
        for (JsonElement d : r.user.getAsJsonArray("devices")) {
            known |= d.getAsJsonObject().get("id").getAsString().equals(device);
        }
        for (JsonElement n : r.user.getAsJsonArray("phoneNumbers")) {
            known |= n.getAsJsonObject().get("number").getAsString().equals(device);
        }
        if (!known) {
            return Reply.error(400, "Unknown device");
        }
        r.user.addProperty("phoneNumber", device);
        return Reply.json(userInformation(r.user));
    }

    /**
     * The directory's answer about the signed-in account. The token is the account's object id or
     * mail address (what the sign-in stand-in hands out).
     */
    private Reply graphMe(Request r) {
        for (JsonElement e : data.getAsJsonArray("employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (r.bearer != null && (r.bearer.equals(employee.get("oid").getAsString()) || r.bearer.equalsIgnoreCase(employee.get("email").getAsString()))) {
                JsonObject me = new JsonObject();
                me.add("id", employee.get("oid"));
                me.add("displayName", employee.get("name"));
                me.add("mail", employee.get("email"));
                me.add("userPrincipalName", employee.get("email"));
                return Reply.json(me);
            }
        }
        // Graph puts its error code in an "error" object with "code" and "message" members; here
        // the code is only the text of the one "message" member, sent with the 401 status.
        return Reply.error(401, "InvalidAuthenticationToken");
    }

    private JsonObject userInformation(JsonObject employee) {
        long id = employee.get("id").getAsLong();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new long[] { id, now() + data.get("tokenLifetimeSeconds").getAsLong() });
        refreshTokens.put(refresh, id);
        JsonObject amqp = company().getAsJsonObject("amqp");
        JsonObject info = new JsonObject();
        info.addProperty("accessToken", access);
        info.addProperty("refreshToken", refresh);
        info.addProperty("requiresOtp", false);
        info.addProperty("userId", id);
        info.addProperty("employeeId", id);
        info.add("contactId", employee.get("contactId"));
        info.add("name", employee.get("name"));
        info.add("initials", employee.get("initials"));
        info.add("isQueueAdmin", employee.get("queueAdmin"));
        info.add("phoneNumber", employee.get("phoneNumber"));
        info.add("devices", employee.get("devices"));
        info.add("phoneNumbers", employee.get("phoneNumbers"));
        info.add("phoneLines", employee.get("phoneLines"));
        info.add("eventHost", amqp.get("host"));
        info.add("eventPort", amqp.get("port"));
        info.add("eventVHost", amqp.get("vhost"));
        info.add("eventUser", amqp.get("user"));
        info.add("eventPassword", amqp.get("password"));
        info.add("eventExchange", amqp.get("exchange"));
        info.addProperty("eventQueue", "myfone.employee." + id);
        info.addProperty("eventRoutingKey", "employee." + id);
        return info;
    }

    // ---------------------------------------------------------------------------------------------
    // Calls

    private JsonObject callOf(long employeeId) {
        return calls.computeIfAbsent(employeeId, k -> new JsonObject());
    }

    private JsonObject activeCall(long employeeId) {
        JsonObject call = calls.get(employeeId);
        return call == null || !call.has("activeCall") ? null : call.getAsJsonObject("activeCall");
    }

    private JsonObject newCall(String callerNumber, String calledNumber, boolean outgoing) {
        JsonObject call = new JsonObject();
        call.addProperty("id", UUID.randomUUID().toString());
        call.addProperty("callerNumber", callerNumber);
        call.addProperty("calledNumber", calledNumber);
        call.addProperty("isOutgoing", outgoing);
        call.add("queueName", JsonNull.INSTANCE);
        call.addProperty("isMuted", false);
        call.addProperty("isOnHold", false);
        call.addProperty("startedTimestamp", now());
        return call;
    }

    /**
     * With no call, starts an outgoing call to the number; with a call, adds the number to it; a
     * ringing call is answered first.
     */
    private Reply addCall(Request r) {
        String number = r.string("phoneNumber");
        if (number == null || number.isEmpty()) {
            return Reply.error(400, "A number is expected");
        }
        JsonObject call = callOf(r.userId());
        if (!call.has("activeCall") && call.has("incomingCall")) {
            call.add("activeCall", call.remove("incomingCall"));
        }
        if (!call.has("activeCall")) {
            call.add("activeCall", newCall(phoneNumberOf(r.user), number, true));
        } else {
            JsonObject active = call.getAsJsonObject("activeCall");
            JsonArray parties = active.has("addedNumbers") ? active.getAsJsonArray("addedNumbers") : new JsonArray();
            parties.add(number);
            active.add("addedNumbers", parties);
        }
        return Reply.empty();
    }

    /**
     * Ends the user's call (the active one, else the ringing one, which then counts as missed) and
     * writes it to the call history.
     */
    private boolean endCall(long employeeId, boolean transferred) {
        JsonObject call = calls.get(employeeId);
        if (call == null || call.size() == 0) {
            return false;
        }
        boolean answered = call.has("activeCall");
        JsonObject ended = answered ? call.getAsJsonObject("activeCall") : call.getAsJsonObject("incomingCall");
        calls.remove(employeeId);
        JsonObject record = new JsonObject();
        record.addProperty("id", nextId++);
        record.add("aPhoneNumber", ended.get("callerNumber"));
        record.add("bPhoneNumber", ended.get("calledNumber"));
        record.addProperty("callStartedTimestamp", ended.get("startedTimestamp").getAsLong());
        record.addProperty("duration", now() - ended.get("startedTimestamp").getAsLong());
        record.add("isOutgoing", ended.get("isOutgoing"));
        record.addProperty("isMissed", !answered && !transferred);
        if (transferred) {
            record.add("transferredTo", ended.get("transferredTo"));
        }
        record.addProperty("isViewed", answered);
        record.add("deviceName", phoneLineName(employee(employeeId)));
        perUser("callHistory", employeeId).add(record);
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // Files

    /** A short sine tone (8 kHz, 16 bit mono WAV) made from the voicemail's "audio" entry. */
    private Reply voicemailAudio(Request r) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("voicemails").entrySet()) {
            JsonObject voicemail = byId(e.getValue().getAsJsonArray(), r.pathLong(1));
            if (voicemail != null) {
                // the app has no call to say a voicemail was heard: fetching its audio marks it played
                voicemail.addProperty("isPlayed", true);
                JsonObject audio = voicemail.getAsJsonObject("audio");
                return new Reply(200, tone(audio.get("toneHz").getAsInt(), audio.get("millis").getAsInt()), "audio/wav");
            }
        }
        return Reply.error(404, "No such voicemail");
    }

    static byte[] tone(int hz, int millis) {
        int rate = 8000;
        int samples = rate * millis / 1000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    /** A plain square in the employee's colour; employees without one have no photo (404). */
    private Reply avatar(Request r) throws IOException {
        JsonObject employee = employee(r.pathLong(1));
        if (employee == null || !employee.has("avatarColor")) {
            return Reply.error(404, "No photo");
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(employee.get("avatarColor").getAsString()).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, out.toByteArray(), "image/png");
    }

    // ---------------------------------------------------------------------------------------------
    // State helpers

    private long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private JsonObject company() {
        return data.getAsJsonObject("company");
    }

    private JsonObject employee(long id) {
        return byId(data.getAsJsonArray("employees"), id);
    }

    private static String phoneNumberOf(JsonObject employee) {
        return employee.get("phoneNumber").getAsString();
    }

    private static JsonElement phoneLineName(JsonObject employee) {
        JsonArray lines = employee.getAsJsonArray("phoneLines");
        return lines.size() > 0 ? lines.get(0).getAsJsonObject().get("name") : employee.get("phoneNumber");
    }

    private static JsonObject byId(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The array kept for one employee in a per-employee section of the data ("favorites" ...). */
    private JsonArray perUser(String section, long employeeId) {
        if (!data.has(section)) {
            data.add(section, new JsonObject());
        }
        JsonObject bySection = data.getAsJsonObject(section);
        String key = String.valueOf(employeeId);
        if (!bySection.has(key)) {
            bySection.add(key, new JsonArray());
        }
        return bySection.getAsJsonArray(key);
    }

    private JsonObject contact(long contactId) {
        for (JsonElement e : data.getAsJsonArray("contacts")) {
            JsonObject c = e.getAsJsonObject().getAsJsonObject("contact");
            if (c.get("contactId").getAsLong() == contactId) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject flag(String name, boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private JsonArray profilesOf(long employeeId) {
        JsonArray list = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("profiles")) {
            if (p.getAsJsonObject().get("employeeId").getAsLong() == employeeId) {
                list.add(p);
            }
        }
        return list;
    }

    private JsonObject profileOf(long employeeId, long profileId) {
        return byId(profilesOf(employeeId), profileId);
    }

    private JsonObject settingsOf(JsonObject user) {
        JsonArray profiles = new JsonArray();
        for (JsonElement p : profilesOf(user.get("id").getAsLong())) {
            JsonObject profile = p.getAsJsonObject().deepCopy();
            profile.remove("employeeId");
            profiles.add(profile);
        }
        JsonObject o = new JsonObject();
        o.add("profiles", profiles);
        o.add("autoswitch", user.get("autoswitch"));
        return o;
    }

    private static JsonObject emptyDetails() {
        JsonObject o = new JsonObject();
        o.add("incomingCalls", new JsonArray());
        o.add("outgoingCalls", new JsonArray());
        return o;
    }

    /** A copy with "secondsAgo" turned into an epoch-seconds field of the given name. */
    private JsonObject withTimestamp(JsonObject seeded, String field) {
        JsonObject o = seeded.deepCopy();
        if (o.has("secondsAgo")) {
            o.addProperty(field, startedAt - o.remove("secondsAgo").getAsLong());
        }
        return o;
    }

    /** A note as answered: with its timestamp and the name of the employee it is on. */
    private JsonObject note(JsonObject seeded) {
        JsonObject o = withTimestamp(seeded, "timestamp");
        o.add("name", employee(o.get("employeeId").getAsLong()).get("name"));
        return o;
    }

    private boolean removeNote(long employeeId) {
        JsonArray notes = data.getAsJsonArray("notes");
        for (JsonElement n : notes) {
            if (n.getAsJsonObject().get("employeeId").getAsLong() == employeeId) {
                notes.remove(n);
                return true;
            }
        }
        return false;
    }

    /** The appointment with today's start and end in epoch seconds. */
    private JsonObject appointment(JsonObject seeded) {
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        JsonObject o = seeded.deepCopy();
        o.addProperty("start", midnight + 60L * o.remove("startMinute").getAsLong());
        o.addProperty("end", midnight + 60L * o.remove("endMinute").getAsLong());
        return o;
    }

    private static JsonObject room(JsonObject seeded) {
        JsonObject o = seeded.deepCopy();
        o.addProperty("requiresPassword", !o.remove("password").getAsString().isEmpty());
        return o;
    }

    /** Removes the entries whose id is in the body (a JSON array of ids); 400 when none matches. */
    private static Reply deleteIds(JsonArray list, JsonElement body) {
        if (body == null || !body.isJsonArray()) {
            return Reply.error(400, "A list of ids is expected");
        }
        boolean removed = false;
        for (JsonElement id : body.getAsJsonArray()) {
            JsonObject entry = byId(list, id.getAsLong());
            if (entry != null) {
                list.remove(entry);
                removed = true;
            }
        }
        return removed ? Reply.empty() : Reply.error(404, "No such ids");
    }

    private JsonArray selections(String deviceId) {
        return notificationSelections.computeIfAbsent(deviceId, k -> new JsonArray());
    }

    private JsonObject queue(long queueId) {
        return byId(data.getAsJsonArray("queues"), queueId);
    }

    private static JsonObject externalAgent(JsonObject queue, String phoneNumber) {
        for (JsonElement a : queue.getAsJsonArray("agents")) {
            JsonElement number = a.getAsJsonObject().get("externalAgentPhonenumber");
            if (number != null && number.getAsString().equals(phoneNumber)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The employee named in an {employeeId} slot: the queue admin screen names an agent by the
     * agent's contactId, the other screens by employee id, so a colleague's contact id finds the
     * employee too.
     */
    private JsonObject agentEmployee(long id) {
        for (JsonElement e : data.getAsJsonArray("employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (employee.get("id").getAsLong() == id || employee.get("contactId").getAsLong() == id) {
                return employee;
            }
        }
        return null;
    }

    private JsonObject employeeAgent(JsonObject queue, long employeeId) {
        JsonObject employee = agentEmployee(employeeId);
        long contactId = employee != null ? employee.get("contactId").getAsLong() : employeeId;
        for (JsonElement a : queue.getAsJsonArray("agents")) {
            JsonElement id = a.getAsJsonObject().get("contactId");
            if (id != null && id.getAsLong() == contactId) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject agentPhone(long queueId, long employeeId, long phoneId) {
        JsonObject queue = queue(queueId);
        JsonObject agent = queue == null ? null : employeeAgent(queue, employeeId);
        return agent == null ? null : byId(agent.getAsJsonArray("phones"), phoneId);
    }

    /**
     * Makes the employee an agent of the queue on exactly the phones named ({"phoneIds": [...]}); an
     * empty list takes the employee out of the queue.
     */
    private Reply subscribe(Request r, long employeeId) {
        JsonObject queue = queue(r.pathLong(1));
        JsonObject employee = agentEmployee(employeeId);
        JsonElement ids = r.json().get("phoneIds");
        if (queue == null || employee == null || ids == null || !ids.isJsonArray()) {
            return Reply.error(404, "No such queue or employee");
        }
        JsonArray phones = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject phone = byId(employee.getAsJsonArray("phones"), id.getAsLong());
            if (phone == null) {
                return Reply.error(400, "Not a phone of this employee: " + id);
            }
            JsonObject agentPhone = phone.deepCopy();
            agentPhone.addProperty("added", true);
            agentPhone.addProperty("icon", 0);
            phones.add(agentPhone);
        }
        JsonObject agent = employeeAgent(queue, employeeId);
        if (phones.size() == 0) {
            if (agent != null) {
                queue.getAsJsonArray("agents").remove(agent);
            }
            return Reply.empty();
        }
        if (agent == null) {
            agent = new JsonObject();
            agent.add("contactId", employee.get("contactId"));
            agent.addProperty("callCount", 0);
            queue.getAsJsonArray("agents").add(agent);
        }
        agent.add("phones", phones);
        return Reply.empty();
    }
}
