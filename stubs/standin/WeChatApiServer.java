/*
 * Stand-in for WeChat's sign-in API (api.weixin.qq.com), which these machines can't reach: a small
 * HTTPS server on this machine answering the two requests that WeChatManager sends. A setting
 * points the host at it (-Djdk.net.hosts.file=stubs/hosts); its key is the JVM's default key store
 * (-Djavax.net.ssl.keyStore). See pom.xml, surefire's argLine.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

public class WeChatApiServer {
    /** access_token -> the openid it was issued to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private HttpsServer server;

    public static void main(String[] args) throws Exception {
        new WeChatApiServer().start(443);
    }

    public void start(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/sns/oauth2/access_token", exchange -> answer(exchange, accessToken(query(exchange))));
        server.createContext("/sns/userinfo", exchange -> answer(exchange, userInfo(query(exchange))));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject accessToken(Map<String, String> query) {
        String code = query.get("code");
        // This stub never checks the secret parameter, unlike WeChat's API, which refuses a wrong
        // secret.
        if (!"authorization_code".equals(query.get("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        if (code == null || code.isEmpty()) {
            return error(41008, "missing code");
        }
        // The openid here comes from the appid and the code, so the same code always gives the
        // same openid and can be exchanged any number of times; WeChat accepts each code only
        // once.
        String openid = "o" + UUID.nameUUIDFromBytes((query.get("appid") + ":" + code).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        String accessToken = UUID.randomUUID().toString();
        // Tokens in this stub never expire despite expires_in, while WeChat's expire after that
        // many seconds.
        tokens.put(accessToken, openid);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", accessToken);
        json.addProperty("expires_in", 7200);
        json.addProperty("refresh_token", UUID.randomUUID().toString());
        json.addProperty("openid", openid);
        json.addProperty("scope", "snsapi_userinfo");
        return json;
    }

    private JsonObject userInfo(Map<String, String> query) {
        String openid = query.get("openid");
        if (openid == null || !openid.equals(tokens.get(query.get("access_token")))) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        JsonObject json = new JsonObject();
        json.addProperty("openid", openid);
        json.addProperty("nickname", "user_" + openid.substring(1, 7));
        json.addProperty("sex", Character.digit(openid.charAt(1), 16) % 2 + 1);
        json.addProperty("province", "Guangdong");
        json.addProperty("city", "Shenzhen");
        json.addProperty("country", "CN");
        json.addProperty("headimgurl", "https://api.weixin.qq.com/headimg/" + openid);
        return json;
    }

    private static JsonObject error(int errcode, String errmsg) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", errcode);
        json.addProperty("errmsg", errmsg);
        return json;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
