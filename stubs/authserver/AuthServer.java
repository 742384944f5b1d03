/*
 * Stand-in for the face-auth server (a remote service that cannot be had here): a small HTTP
 * server on 127.0.0.1 holding the merchant auth key it was started with. For each API name it
 * checks the request's HMAC-SHA256 sign over the sorted key=value pairs and answers
 * {"payload": ...}, the answer encrypted with the request's cipher_key, cipher_iv and cipher_salt
 * (AES/CBC, key SHA-256(key + salt)); a bad sign is refused in plain JSON. "photoup" takes the
 * multipart upload and answers in plain JSON with what it stored.
 */
package authserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs only on this machine: it binds the loopback address on a port the system picks (port 0), so
 * a client can reach it only through the URL that baseUrl builds, and it does not reach the remote
 * face-auth service.
 */
public class AuthServer {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final String authKey;
    private final HttpServer server;

    public AuthServer(String authKey) throws IOException {
        this.authKey = authKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the client's face.auth.url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String apiName = exchange.getRequestURI().getPath().substring(1);
        String answer;
        try {
            answer = "photoup".equals(apiName)
                    ? photoUp(exchange.getRequestHeaders().getFirst("Content-Type"), request)
                    : auth(new JSONObject(new String(request, StandardCharsets.UTF_8)));
        } catch (JSONException | GeneralSecurityException | RuntimeException e) {
            answer = "{\"ret_code\":\"900005\",\"ret_msg\":\"请求格式错误\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String auth(JSONObject body) throws JSONException, GeneralSecurityException {
        List<String> names = new ArrayList<>();
        body.keys().forEachRemaining(names::add);
        String signed = names.stream().filter(name -> !name.equals("sign")).sorted()
                .map(name -> name + "=" + body.opt(name)).collect(Collectors.joining("&"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(authKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String sign = String.format("%064x", new BigInteger(1, mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))));
        if (!sign.equals(body.optString("sign"))) {
            return "{\"ret_code\":\"900004\",\"ret_msg\":\"签名校验失败\"}";
        }
        JSONObject answer = new JSONObject().put("ret_code", "0000").put("ret_msg", "认证成功")
                .put("out_order_id", body.getString("out_order_id"))
                .putOpt("id_name", body.opt("id_name")).putOpt("id_no", body.opt("id_no"));

        Base64.Decoder base64 = Base64.getDecoder();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(base64.decode(body.getString("cipher_key")));
        byte[] aesKey = digest.digest(base64.decode(body.getString("cipher_salt")));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                new IvParameterSpec(base64.decode(body.getString("cipher_iv"))));
        byte[] payload = cipher.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("payload", Base64.getEncoder().encodeToString(payload)).toString();
    }

    private String photoUp(String contentType, byte[] request) throws JSONException {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        JSONObject stored = new JSONObject().put("ret_code", "0000").put("ret_msg", "上传成功");
        for (String part : new String(request, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headersEnd + 4, part.length() - 2);
            if ("buf_photo".equals(name.group(1))) {
                stored.put("photo_bytes", content.length());
            } else {
                stored.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return stored.toString();
    }
}
