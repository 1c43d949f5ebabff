// Stand-in for the SDK's server, for tests and the example app (not part of the SDK):
// a small working replacement of the endpoints the client calls, on https://127.0.0.1:443.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwe;
import io.jsonwebtoken.Jwt;
import io.jsonwebtoken.Jwts;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/**
 * Start with {@link #ensureStarted()} (idempotent in one JVM, across class loaders) or as a main
 * class. Paths are relative to the repo root (the JVM's working directory). State (issued ids,
 * jobs, tokens, failure counts) lives in memory for the life of the JVM. See README.md.
 */
public final class StubServer {
    public static final String DIR = "stubs/server";
    /** Comparison values at or above this pass. */
    public static final double THRESHOLD = 0.8;
    /** The failure (below THRESHOLD) that reaches this count restricts the person with 429. */
    public static final int FAILURE_LIMIT = 3;
    /** How long a restriction lasts. */
    public static final long RESTRICTION_SECONDS = 3600;

    private static final String STARTED = "stubs.server.started";
    private static final String KEYSTORE_PASSWORD = "changeit";
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final Map<Character, List<String>> SIGNATURE_ORDER = Map.of(
            '1', List.of("pass_data", "birth_date", "photo_from_camera", "client_id", "image_hash"),
            '2', List.of("image_hash", "pass_data", "photo_from_camera", "birth_date", "client_id"),
            '3', List.of("photo_from_camera", "pass_data", "image_hash", "birth_date", "client_id"),
            '4', List.of("pass_data", "photo_from_camera", "image_hash", "client_id", "birth_date"));

    private static StubServer instance;

    private final Map<String, Client> clientsById = new HashMap<>();
    private final Map<String, Client> clientsByKeyId = new HashMap<>();
    private final List<Person> people = new java.util.ArrayList<>();
    private final Map<String, Client> oauth2Ids = new ConcurrentHashMap<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>(); // token -> oauth2_id

    static final class Client {
        String clientId, keyId, signKey;
        long cloudProjectNumber;
        PrivateKey privateKey;
    }

    static final class Person {
        String name, pinfl, passport;
        LocalDate birthDate;
        BufferedImage face;
        int failures;
        long restrictedUntil; // ms, 0 = not restricted
    }

    static final class Job {
        String id, nonce, oauth2Id, imageHash;
        Client client;
        Person person;
        boolean uploaded, askedAfterUpload;
        double comparison;
        String outcome; // null until decided: "pass", "fail" or "restricted"
        String accessToken;
    }

    /** A 4xx answer with {"detail": ...}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String detail) {
            super(detail, null, false, false);
            this.status = status;
        }
    }

    static final class Reply {
        final int status;
        final String location;
        final String body;

        Reply(int status, String location, String body) {
            this.status = status;
            this.location = location;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            try {
                return new Reply(status, null, JSON.writeValueAsString(value));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---------------------------------------------------------------- start

    /**
     * Starts the server once per JVM. A System property marks it started (visible to every class
     * loader); a port already bound is taken as started by another class loader.
     */
    public static synchronized void ensureStarted() {
        if (System.getProperty(STARTED) != null) return;
        Exception[] error = new Exception[1];
        // Started from a daemon thread so the server's dispatcher thread is a daemon too.
        Thread starter = new Thread(() -> {
            try {
                StubServer server = new StubServer();
                server.start();
                instance = server;
            } catch (BindException e) {
                System.err.println("[stub-server] 127.0.0.1:443 already in use; taken as started: " + e.getMessage());
            } catch (Exception e) {
                error[0] = e;
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error[0] != null) throw new IllegalStateException("stub server did not start", error[0]);
        System.setProperty(STARTED, "true");
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("[stub-server] listening on https://127.0.0.1:443 (instance: " + (instance != null) + ")");
        Thread.currentThread().join();
    }

    private StubServer() throws Exception {
        JsonNode data = JSON.readTree(new File(DIR, "data.json"));
        for (JsonNode n : data.path("clients")) {
            Client c = new Client();
            c.clientId = n.path("client_id").asText();
            c.keyId = n.path("key_id").asText();
            c.signKey = n.path("sign_key").asText();
            c.cloudProjectNumber = n.path("cloud_project_number").asLong();
            c.privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(n.path("private_key").asText())));
            clientsById.put(c.clientId, c);
            clientsByKeyId.put(c.keyId, c);
        }
        for (JsonNode n : data.path("people")) {
            Person p = new Person();
            p.name = n.path("name").asText();
            p.pinfl = text(n, "pinfl");
            p.passport = text(n, "passport");
            p.birthDate = LocalDate.parse(n.path("birth_date").asText(), DATE);
            p.face = ImageIO.read(new File(DIR, n.path("face").asText()));
            p.failures = n.path("failures").asInt(0);
            if (p.failures >= FAILURE_LIMIT) p.restrictedUntil = System.currentTimeMillis() + RESTRICTION_SECONDS * 1000;
            people.add(p);
        }
    }

    private void start() throws Exception {
        // The JDK's own providers, whatever providers a test environment puts first.
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());

        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(AdaptiveTls.create(kmf.getKeyManagers())) {
            @Override
            public void configure(com.sun.net.httpserver.HttpsParameters params) {
                // The engine's own defaults (parameters of one provider may not suit another's engine).
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = hostOf(ex);
            String path = ex.getRequestURI().getPath();
            switch (path) {
                case "/api/v1/mobile/settings":
                    route(ex, host, "POST", "dev.sdk-host.example", "sdk-host.example");
                    reply = settings(body);
                    break;
                case "/api/v1/oauth2/authorization":
                    route(ex, host, "GET", "dev.identity.example", "identity.example");
                    reply = authorization(host, query(ex));
                    break;
                case "/api/v1/mobile/jobs":
                    route(ex, host, "POST", "dev.sdk-host.example", "sdk-host.example");
                    reply = createJob(ex, body);
                    break;
                case "/api/v3/upload-tiny":
                    route(ex, host, "POST", "upload-dev.service.example", "upload.service.example");
                    reply = uploadTiny(ex, body);
                    break;
                case "/api/v1/authentication/sdk-authentication-request-status":
                    route(ex, host, "POST", "dev.auth-service.example", "auth-service.example");
                    reply = status(body);
                    break;
                case "/api/v1/oauth2/authorize-client":
                    route(ex, host, "POST", "dev-api.example", "api.example");
                    reply = authorizeClient(ex, host, query(ex));
                    break;
                default:
                    throw new Fail(404, "Not found");
            }
        } catch (Fail f) {
            reply = Reply.json(f.status, Map.of("detail", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Map.of("detail", "Internal error: " + e));
        }
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + hostOf(ex)
                + ex.getRequestURI().getPath() + " -> " + reply.status);
        try {
            if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
            byte[] out = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
            if (out.length > 0) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        } catch (IOException e) {
            System.err.println("[stub-server] could not answer: " + e);
        } finally {
            ex.close();
        }
    }

    private static void route(HttpExchange ex, String host, String method, String debugHost, String productionHost) {
        if (!host.equals(debugHost) && !host.equals(productionHost)) throw new Fail(404, "Not found");
        if (!ex.getRequestMethod().equals(method)) throw new Fail(405, "Method not allowed");
    }

    // ---------------------------------------------------------------- 1. settings

    private Reply settings(byte[] body) {
        Client c = clientsById.get(text(json(body), "client_id"));
        if (c == null) throw new Fail(404, "Unknown client_id");
        ObjectNode r = JSON.createObjectNode();
        r.put("sign_key", c.signKey);
        r.put("cloud_project_number", c.cloudProjectNumber);
        r.put("server_timestamp", System.currentTimeMillis() / 1000);
        return Reply.json(200, r);
    }

    // ---------------------------------------------------------------- 2. authorization

    private Reply authorization(String host, Map<String, String> q) {
        Client c = clientsById.get(q.get("client_id"));
        if (c == null) throw new Fail(404, "Unknown client_id");
        if (!"code".equals(q.get("response_type"))) throw new Fail(400, "response_type must be code");
        if (!"strong".equals(q.get("method"))) throw new Fail(400, "method must be strong");
        if (q.get("scope") == null || q.get("scope").isEmpty()) throw new Fail(400, "scope is required");
        String oauth2Id = randomHex(16);
        oauth2Ids.put(oauth2Id, c);
        return new Reply(307, "https://" + host + "/api/v1/oauth2/callback?oauth2_id=" + oauth2Id, null);
    }

    // ---------------------------------------------------------------- 3. job creation

    private Reply createJob(HttpExchange ex, byte[] body) {
        JsonNode req = json(body);
        String pinfl = text(req, "pinfl"), passport = text(req, "passport_data");
        String birthDate = text(req, "birth_date"), imageHash = text(req, "image_hash");
        String oauth2Id = text(req, "oauth2_id");

        Client c = oauth2Id == null ? null : oauth2Ids.get(oauth2Id);
        if (c == null) throw new Fail(403, "Unknown oauth2_id");

        // The signature as SignatureBuilder makes it: pass_data = pinfl ?: passport_data.
        Map<String, String> values = new HashMap<>();
        values.put("pass_data", pinfl != null ? pinfl : passport != null ? passport : "");
        values.put("birth_date", birthDate != null ? birthDate : "");
        values.put("photo_from_camera", "");
        values.put("client_id", c.clientId);
        values.put("image_hash", imageHash != null ? imageHash : "");
        String number = ex.getRequestHeaders().getFirst("X-Number");
        String given = ex.getRequestHeaders().getFirst("X-Signature");
        String expected = signature(number, values);
        if (expected == null || given == null
                || !MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), given.getBytes(StandardCharsets.UTF_8))) {
            throw new Fail(403, "Invalid signature");
        }

        if (imageHash == null || !imageHash.matches("[0-9a-f]{64}")) throw new Fail(400, "image_hash must be a SHA-256 hex digest");
        Person p = findPerson(pinfl, passport);
        LocalDate date;
        try {
            date = LocalDate.parse(birthDate == null ? "" : birthDate, DATE);
        } catch (Exception e) {
            throw new Fail(400, "birth_date must be dd.MM.yyyy");
        }
        if (p == null || !p.birthDate.equals(date)) throw new Fail(404, "No person with this document and birth date");

        JsonNode settings = req.path("device").path("settings");
        checkIntegrity(c, text(settings, "integrity_token"), text(settings, "play_verdict_error"));

        Job job = new Job();
        job.id = randomHex(16);
        job.nonce = randomHex(16);
        job.oauth2Id = oauth2Id;
        job.imageHash = imageHash;
        job.client = c;
        job.person = p;
        jobs.put(job.id, job);
        return Reply.json(200, Map.of("job_id", job.id, "nonce", job.nonce));
    }

    /** X-Signature from X-Number and the values, as SignatureBuilder.restoreSignature makes it. */
    static String signature(String number, Map<String, String> values) {
        if (number == null || !number.matches("[1-4][1-8]{8}")) return null;
        StringBuilder joined = new StringBuilder();
        for (String field : SIGNATURE_ORDER.get(number.charAt(0))) joined.append(values.get(field));
        String hash = sha256Hex(joined.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sig = new StringBuilder();
        for (int i = 0; i < 8; i++) sig.append(hash, i * 8, i * 8 + (number.charAt(i + 1) - '0'));
        return sig.toString();
    }

    private Person findPerson(String pinfl, String passport) {
        boolean byPinfl = pinfl != null && !pinfl.isEmpty();
        boolean byPassport = passport != null && !passport.isEmpty();
        if (!byPinfl && !byPassport) throw new Fail(400, "pinfl or passport_data is required");
        for (Person p : people) {
            boolean pinflOk = !byPinfl || pinfl.equals(p.pinfl);
            boolean passportOk = !byPassport || passport.equalsIgnoreCase(p.passport);
            if (pinflOk && passportOk) return p;
        }
        return null;
    }

    /** "stub." + base64url(JSON {request_hash, cloud_project_number, package_name}). */
    private static void checkIntegrity(Client c, String token, String verdictError) {
        if (token == null || token.isEmpty()) {
            if (verdictError == null || verdictError.isEmpty()) throw new Fail(403, "Integrity token is missing");
            return;
        }
        JsonNode t;
        try {
            if (!token.startsWith("stub.")) throw new IllegalArgumentException();
            t = JSON.readTree(Base64.getUrlDecoder().decode(token.substring(5)));
        } catch (Exception e) {
            throw new Fail(403, "Integrity token is not readable");
        }
        if (t.path("cloud_project_number").asLong(-1) != c.cloudProjectNumber) {
            throw new Fail(403, "Integrity token is for another cloud project");
        }
        String pkg = text(t, "package_name");
        if (pkg == null || pkg.isEmpty()) throw new Fail(403, "Integrity token has no package name");
    }

    // ---------------------------------------------------------------- 4. upload-tiny

    private Reply uploadTiny(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        byte[] jobId = parts.get("job_id"), zip = parts.get("file");
        if (jobId == null || zip == null) throw new Fail(400, "Parts job_id and file are required");
        Job job = jobs.get(new String(jobId, StandardCharsets.UTF_8).trim());
        if (job == null) throw new Fail(404, "Unknown job_id");

        // Password: sha256hex(image_hash + nonce), as ImageProcessingJob makes it.
        String password = sha256Hex((job.imageHash + job.nonce).getBytes(StandardCharsets.UTF_8));
        Map<String, byte[]> entries = new HashMap<>();
        File tmp = Files.createTempFile("upload", ".zip").toFile();
        try {
            Files.write(tmp.toPath(), zip);
            try (ZipFile zf = new ZipFile(tmp, password.toCharArray())) {
                for (FileHeader h : zf.getFileHeaders()) {
                    String name = h.getFileName();
                    if (!List.of("image.jpeg", "image_near.jpeg", "facemesh.json").contains(name)) {
                        throw new Fail(400, "Unexpected entry " + name);
                    }
                    if (!h.isEncrypted() || h.getEncryptionMethod() != EncryptionMethod.AES
                            || h.getAesExtraDataRecord() == null
                            || h.getAesExtraDataRecord().getAesKeyStrength() != AesKeyStrength.KEY_STRENGTH_256) {
                        throw new Fail(400, "Entry " + name + " is not AES-256 encrypted");
                    }
                    try (InputStream in = zf.getInputStream(h)) {
                        entries.put(name, in.readAllBytes());
                    }
                }
            } catch (Fail f) {
                throw f;
            } catch (Exception e) {
                throw new Fail(400, "The archive cannot be opened: " + e.getMessage());
            }
        } finally {
            tmp.delete();
        }

        byte[] image = entries.get("image.jpeg");
        if (image == null) throw new Fail(400, "image.jpeg is missing");
        if (!sha256Hex(image).equals(job.imageHash)) throw new Fail(400, "image.jpeg does not match image_hash");
        BufferedImage face = ImageIO.read(new ByteArrayInputStream(image));
        if (face == null) throw new Fail(400, "image.jpeg is not an image");
        if (entries.containsKey("image_near.jpeg") && ImageIO.read(new ByteArrayInputStream(entries.get("image_near.jpeg"))) == null) {
            throw new Fail(400, "image_near.jpeg is not an image");
        }
        if (entries.containsKey("facemesh.json")) checkFacemesh(entries.get("facemesh.json"));

        double comparison = FaceMatch.similarity(job.person.face, face);
        synchronized (job) {
            if (job.uploaded) throw new Fail(409, "The job already has its upload");
            job.comparison = comparison;
            job.uploaded = true;
        }
        return Reply.json(200, Map.of("status", "uploaded"));
    }

    /** facemesh.json as videosdk FacemeshGenerator.generateJson writes it. */
    private static void checkFacemesh(byte[] bytes) {
        JsonNode m;
        try {
            m = JSON.readTree(bytes);
        } catch (IOException e) {
            throw new Fail(400, "facemesh.json is not JSON");
        }
        int frames = m.path("frames_count").asInt(-1), area = m.path("area_frames_count").asInt(-1);
        int best = m.path("best_frames_count").asInt(-1);
        JsonNode faceData = m.path("face_data");
        if (!faceData.isArray() || frames < 0 || area < 0 || best < 0) throw new Fail(400, "facemesh.json lacks frame counts or face_data");
        if (best <= 15) throw new Fail(400, "facemesh.json has too few frames (best_frames_count " + best + ")");
        if (area > frames || best > area) throw new Fail(400, "facemesh.json frame counts are inconsistent");
        if (faceData.size() != best) throw new Fail(400, "face_data has " + faceData.size() + " frames, best_frames_count " + best);
        for (String k : new String[] {"width", "height"}) {
            if (m.has(k) && m.path(k).asInt(0) <= 0) throw new Fail(400, "facemesh.json " + k + " must be positive");
        }
        for (JsonNode frame : faceData) {
            if (!frame.isArray() || frame.size() == 0) throw new Fail(400, "face_data has an empty frame");
            for (JsonNode point : frame) {
                if (!point.isArray() || point.size() != 2 || !point.get(0).isNumber() || !point.get(1).isNumber()) {
                    throw new Fail(400, "face_data points must be [x, y]");
                }
            }
        }
    }

    // ---------------------------------------------------------------- 5. status

    private Reply status(byte[] body) {
        String jwe = text(json(body), "encrypted_data");
        if (jwe == null || jwe.isEmpty()) throw new Fail(400, "encrypted_data is required");
        JsonNode header;
        try {
            header = JSON.readTree(Base64.getUrlDecoder().decode(jwe.substring(0, jwe.indexOf('.'))));
        } catch (Exception e) {
            throw new Fail(400, "encrypted_data is not a compact JWE");
        }
        Client c = clientsByKeyId.get(text(header, "kid"));
        if (c == null) throw new Fail(401, "Unknown kid");
        if (!"RSA-OAEP-256".equals(text(header, "alg")) || !"A256CBC-HS512".equals(text(header, "enc"))) {
            throw new Fail(400, "alg must be RSA-OAEP-256 and enc A256CBC-HS512");
        }
        String jobId;
        try {
            // jjwt reads a JSON-object payload as Claims, anything else as bytes.
            Jwt<?, ?> parsed = Jwts.parser().decryptWith(c.privateKey).build().parse(jwe);
            if (!(parsed instanceof Jwe)) throw new IllegalArgumentException("not a JWE");
            Object payload = parsed.getPayload();
            jobId = payload instanceof Claims ? ((Claims) payload).get("job_id", String.class)
                    : text(JSON.readTree((byte[]) payload), "job_id");
        } catch (Exception e) {
            throw new Fail(400, "encrypted_data cannot be decrypted: " + e.getMessage());
        }
        Job job = jobId == null ? null : jobs.get(jobId);
        if (job == null || job.client != c) throw new Fail(404, "Unknown job_id");

        synchronized (job) {
            // Pending until the upload is in and the job has been asked once after it.
            if (!job.uploaded) return new Reply(202, null, null);
            if (!job.askedAfterUpload) {
                job.askedAfterUpload = true;
                return new Reply(202, null, null);
            }
            if (job.outcome == null) decide(job);
        }
        switch (job.outcome) {
            case "pass":
                return Reply.json(200, Map.of("access_token", job.accessToken, "comparison_value", job.comparison));
            case "fail":
                return Reply.json(200, Map.of("result_code", 3, "result_note",
                        String.format(java.util.Locale.ROOT, "The face does not match the reference photo (%.2f < %.2f)",
                                job.comparison, THRESHOLD)));
            default:
                return Reply.json(429, Map.of("ttl", ttl(job.person)));
        }
    }

    private void decide(Job job) {
        Person p = job.person;
        synchronized (p) {
            long now = System.currentTimeMillis();
            if (p.restrictedUntil != 0 && p.restrictedUntil <= now) {
                p.restrictedUntil = 0;
                p.failures = 0;
            }
            if (p.restrictedUntil != 0) {
                job.outcome = "restricted";
            } else if (job.comparison >= THRESHOLD) {
                p.failures = 0;
                job.accessToken = randomHex(24);
                accessTokens.put(job.accessToken, job.oauth2Id);
                job.outcome = "pass";
            } else if (++p.failures >= FAILURE_LIMIT) {
                p.restrictedUntil = now + RESTRICTION_SECONDS * 1000;
                job.outcome = "restricted";
            } else {
                job.outcome = "fail";
            }
        }
    }

    private static long ttl(Person p) {
        synchronized (p) {
            return Math.max(1, (p.restrictedUntil - System.currentTimeMillis() + 999) / 1000);
        }
    }

    // ---------------------------------------------------------------- 6. authorize-client

    private Reply authorizeClient(HttpExchange ex, String host, Map<String, String> q) {
        String oauth2Id = q.get("oauth2_id");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (oauth2Id == null || auth == null || !auth.startsWith("Bearer ")) throw new Fail(401, "Bearer token and oauth2_id are required");
        String token = auth.substring("Bearer ".length()).trim();
        if (!oauth2Id.equals(accessTokens.get(token))) throw new Fail(401, "The token is not valid for this oauth2_id");
        accessTokens.remove(token);
        return new Reply(307, "https://" + host + "/api/v1/oauth2/callback?code=" + randomHex(16), null);
    }

    // ---------------------------------------------------------------- helpers

    private static String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) return "";
        int colon = host.lastIndexOf(':');
        return (colon > 0 ? host.substring(0, colon) : host).toLowerCase(java.util.Locale.ROOT);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonNode json(byte[] body) {
        try {
            JsonNode n = JSON.readTree(body);
            if (n == null || !n.isObject()) throw new IOException("not an object");
            return n;
        } catch (IOException e) {
            throw new Fail(400, "The body must be a JSON object");
        }
    }

    /** A string field; null when absent or JSON null. */
    private static String text(JsonNode n, String field) {
        JsonNode v = n.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    /** Parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.startsWith("multipart/form-data") || !bm.find()) {
            throw new Fail(400, "multipart/form-data is required");
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)(?:^|;)\\s*name\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");
        Map<String, byte[]> parts = new HashMap<>();
        try {
            int pos = indexOf(body, delimiter, 0);
            if (pos < 0) throw new Fail(400, "Malformed multipart body");
            pos += delimiter.length;
            while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
                pos += 2; // CRLF after the delimiter
                int headersEnd = body[pos] == '\r' && body[pos + 1] == '\n' ? pos - 2 : indexOf(body, blank, pos);
                int end = headersEnd < 0 ? -1 : indexOf(body, next, headersEnd + 4);
                if (end < 0) throw new Fail(400, "Malformed multipart body");
                String partName = null;
                for (String line : new String(body, pos, Math.max(0, headersEnd - pos), StandardCharsets.UTF_8).split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                        Matcher m = name.matcher(line.substring(colon + 1));
                        if (m.find()) partName = m.group(1) != null ? m.group(1) : m.group(2);
                    }
                }
                if (partName != null) parts.put(partName, java.util.Arrays.copyOfRange(body, headersEnd + 4, end));
                pos = end + next.length;
            }
        } catch (IndexOutOfBoundsException e) {
            throw new Fail(400, "Malformed multipart body");
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String sha256Hex(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) s.append(String.format("%02x", b));
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
