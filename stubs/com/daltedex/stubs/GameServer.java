package com.daltedex.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the game's server (a game's server is not rebuilt here). It answers the paths the
 * app calls under PATH in the envelope {"result_code", "timestamp", "result"}, from the request and
 * a small state of one player: stamina, coins, pets, the lottery's two phones (each exchanged once;
 * the prize count is of those left), the prize pieces, exchanges and reward claims of each token,
 * and one zero-lottery prize with the lucky codes each token holds. While codes are left its draw
 * time shows as the next full hour; once the last code is issued the draw is due a short delay
 * later, and the first call after it draws a winning code from the issued ones. The prize's number
 * of codes (ZERO_CODES_SETTING) and the delay (DRAW_DELAY_SETTING, seconds) are system properties;
 * when the number changes, the prize starts again. /benefit/prize/ID.png serves each benefit
 * prize's image, a placeholder of one colour. /auth/token issues tokens; a request without one it
 * issued gets 4003. On a signed path, a request that carries _ts must carry the _sign of its path
 * and _ts, with _ts within five minutes of the server's clock, or it gets 4006.
 */
public final class GameServer {
    private static final String PATH = "/yellowpage_v3/matrix_general/idiom_master/";
    /** The server's copies of the app's sign_secret and aes_key (idiomhero_settings.properties). */
    private static final String SIGN_SECRET = "e44e6f0d9360170a6be9645901de2f13";
    private static final String AES_KEY = "b5b017feaf2c61ca";
    private static final Set<String> SIGNED = new HashSet<>(Arrays.asList("benefit/award", "common/upload_user_info", "zero/award",
            "zero/upload_user_info"));
    private static final int HP_DEFAULT = 10;
    private static final int HP_CAP = 100;
    /** The benefit prizes: id, title, pieces needed, the colour of its placeholder image. */
    private static final Object[][] PRIZES = {{1, "华为P40", 10, 0xFFC62828}, {2, "iPhone11", 10, 0xFF283593}, {10, "50元宝", 10, 0xFFF9A825}};
    private static final Set<String> PHONES = new HashSet<>(Arrays.asList("mate30", "iphone11"));
    private static final int ZERO_PRIZE_ID = 1;
    private static final int ZERO_CODES = 1000;
    public static final String ZERO_CODES_SETTING = "idiomhero.stub.zero_codes";
    public static final String DRAW_DELAY_SETTING = "idiomhero.stub.draw_delay";
    private static final int VIDEO_AWARDS = 30;
    private static final List<Map<String, Object>> PETS = Collections.singletonList(map("pet_id", 1, "name", "小金龙"));
    private static final Gson GSON = new Gson();

    private static final Set<String> tokens = new HashSet<>();
    private static final Map<String, List<Map<String, Object>>> histories = new HashMap<>();
    private static final Map<String, Map<Object, Integer>> piecesOf = new HashMap<>();
    private static final Map<String, Set<Object>> exchangedOf = new HashMap<>();
    private static final Map<String, List<Integer>> luckyCodes = new HashMap<>();
    private static int hp = HP_DEFAULT;
    private static long coins;
    private static final Set<String> zeroClaims = new HashSet<>();
    private static int zeroCodes = ZERO_CODES;
    private static int issuedLuckyCodes;
    private static long drawTime;
    private static int winningCode;
    private static String userInfo;

    static void register(HttpServer server) {
        server.createContext("/auth/token", exchange -> {
            String token = UUID.randomUUID().toString();
            synchronized (GameServer.class) {
                tokens.add(token);
            }
            StubServer.replyJson(exchange, "{\"auth_token\":\"" + token + "\"}");
        });
        server.createContext(PATH, GameServer::handle);
        server.createContext("/benefit/prize/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/benefit/prize/".length());
            for (Object[] prize : PRIZES) {
                if (name.equals(prize[0] + ".png")) {
                    StubServer.reply(exchange, 200, "image/png", NagaAdServer.png((int) prize[3]));
                    return;
                }
            }
            StubServer.reply(exchange, 404, "text/plain", new byte[0]);
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(PATH.length());
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String body = StubServer.readBody(exchange);
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> reply = map("timestamp", now);
        synchronized (GameServer.class) {
            if (!path.equals("common/server_time") && !tokens.contains(query.get("_token"))) {
                reply.put("result_code", 4003);
            } else if (SIGNED.contains(path) && query.containsKey("_ts") && !signed(PATH + path, query, now)) {
                reply.put("result_code", 4006);
            } else {
                try {
                    reply.put("result", answer(path, query, body, now));
                    reply.put("result_code", 2000);
                } catch (RuntimeException e) {
                    reply.put("result_code", 4000);
                }
            }
        }
        StubServer.replyJson(exchange, GSON.toJson(reply));
    }

    /**
     * The result of a call; a RuntimeException for an unknown path or a bad parameter.
     */
    private static Object answer(String path, Map<String, String> query, String body, long now) throws IOException {
        if (path.startsWith("zero/") && !String.valueOf(ZERO_PRIZE_ID).equals(query.get("prize_id"))) {
            return null;
        }
        if (path.startsWith("zero/")) {
            zeroDraw(now);
        }
        List<Integer> myLuckyCodes = luckyCodes.computeIfAbsent(query.get("_token"), token -> new ArrayList<>());
        List<Map<String, Object>> history = histories.computeIfAbsent(query.get("_token"), token -> new ArrayList<>());
        Map<Object, Integer> pieces = piecesOf.computeIfAbsent(query.get("_token"), token -> new HashMap<>());
        Set<Object> exchanged = exchangedOf.computeIfAbsent(query.get("_token"), token -> new HashSet<>());
        switch (path) {
            case "common/server_time":
                return null;
            case "common/upload_user_info":
                userInfo = decrypt(body);
                return map("is_ok", userInfo != null);
            case "hp/query":
                return hp(true, now);
            case "hp/use":
                boolean used = hp > 0;
                hp -= used ? 1 : 0;
                return hp(used, now);
            case "hp/add":
                boolean added = hp < HP_CAP;
                hp = Math.min(HP_CAP, hp + Integer.parseInt(query.get("count")));
                return hp(added, now);
            case "coin/add":
                coins += Long.parseLong(query.get("count"));
                return map("coin", coins);
            case "pet/list":
                return PETS;
            case "lottery/prize_count":
                Set<String> left = new HashSet<>(PHONES);
                left.removeAll(exchanged);
                return map("prize_count", left.size());
            case "benefit/award":
                return award(query.get("type"), now, history, pieces);
            case "benefit/history":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> claim : history) {
                    if (String.valueOf(claim.get("type")).endsWith(String.valueOf(query.get("type")))) {
                        list.add(claim);
                    }
                }
                return map("history_list", list);
            case "benefit/prize_list":
                List<Map<String, Object>> prizes = new ArrayList<>();
                for (Object[] prize : PRIZES) {
                    int count = pieces.getOrDefault(prize[0], 0);
                    int status = exchanged.contains(prize[0]) ? 2 : count >= (int) prize[2] ? 1 : 0;
                    prizes.add(map("prize_id", prize[0], "title", prize[1], "count", count, "total_count", prize[2], "status", status,
                            "img_url", "http://" + StubServer.start(0) + "/benefit/prize/" + prize[0] + ".png"));
                }
                return map("prize_list", prizes);
            case "benefit/exchange":
                return exchange(params(body), pieces, exchanged);
            case "zero/prize_details":
                return map("prize_info", map("prize_id", ZERO_PRIZE_ID, "title", "iPhone11", "phase", 1, "price", "5999",
                        "img_url", "http://cdn.example/prize/zero_iphone11.png", "total_lucky_code_num", zeroCodes,
                        "issued_lucky_code_num", issuedLuckyCodes, "left_lucky_code_num", zeroCodes - issuedLuckyCodes,
                        "my_lucky_code_num", myLuckyCodes.size(),
                        "draw_status", issuedLuckyCodes < zeroCodes ? 0 : winningCode == 0 ? 1 : 2,
                        "draw_time", drawTime > 0 ? drawTime : (now / 3600 + 1) * 3600,
                        "is_win", myLuckyCodes.contains(winningCode), "is_exchanged", zeroClaims.contains(query.get("_token"))));
            case "zero/calculate_details":
                return map("prize_id", ZERO_PRIZE_ID, "issued_lucky_code_num", issuedLuckyCodes, "winning_code", winningCode);
            case "zero/my_lucky_code":
                return map("lucky_code_list", myLuckyCodes);
            case "zero/award":
                int code = 0;
                if (issuedLuckyCodes < zeroCodes) {
                    code = ++issuedLuckyCodes;
                    myLuckyCodes.add(code);
                    if (issuedLuckyCodes == zeroCodes) {
                        drawTime = now + Long.getLong(DRAW_DELAY_SETTING, 60);
                    }
                }
                return map("lucky_code", code, "my_lucky_code_num", myLuckyCodes.size());
            case "zero/upload_user_info":
                Map<String, String> claim = params(body);
                boolean complete = !claim.getOrDefault("name", "").isEmpty() && !claim.getOrDefault("phone", "").isEmpty()
                        && !claim.getOrDefault("address", "").isEmpty();
                if (complete) {
                    zeroClaims.add(query.get("_token"));
                }
                return map("is_ok", complete, "msg", complete ? "" : "领奖信息不完整");
            default:
                throw new IllegalArgumentException(path);
        }
    }

    /**
     * Starts the zero prize again when its number of codes has changed, and draws it once its
     * draw time has passed.
     */
    private static void zeroDraw(long now) {
        int codes = Integer.getInteger(ZERO_CODES_SETTING, ZERO_CODES);
        if (codes != zeroCodes) {
            zeroCodes = codes;
            issuedLuckyCodes = 0;
            drawTime = 0;
            winningCode = 0;
            luckyCodes.clear();
            zeroClaims.clear();
        }
        if (drawTime > 0 && now >= drawTime && winningCode == 0) {
            winningCode = 1 + new java.util.Random().nextInt(issuedLuckyCodes);
        }
    }

    private static Map<String, Object> hp(boolean ok, long now) {
        return map("cur_hp", hp, "default_hp", HP_DEFAULT, "cur_ts", now, "is_ok", ok);
    }

    /**
     * A claim gives one piece of the prizes in turn; a sign-in type gives one a day, a video type
     * VIDEO_AWARDS a day, and another type (the magic piece's, which the app claims per five levels)
     * one each claim.
     */
    private static Map<String, Object> award(String type, long now, List<Map<String, Object>> history,
                                             Map<Object, Integer> pieces) {
        int today = 0;
        for (Map<String, Object> claim : history) {
            today += type.equals(claim.get("type")) && claim.get("day").equals(now / 86400) ? 1 : 0;
        }
        if (type.startsWith("signin") && today > 0) {
            return map("status", 0, "reason", "今天已经签到过了", "prize_list", new ArrayList<>());
        }
        if (type.startsWith("view") && today >= VIDEO_AWARDS) {
            return map("status", 0, "reason", "今天的视频奖励已经领完了，明天再来吧", "prize_list", new ArrayList<>());
        }
        Object[] prize = PRIZES[history.size() % PRIZES.length];
        pieces.merge(prize[0], 1, Integer::sum);
        history.add(map("type", type, "title", prize[1], "count", 1, "day", now / 86400));
        return map("status", 1, "reason", "", "prize_list", Collections.singletonList(map("title", prize[1], "count", 1)));
    }

    private static Map<String, Object> exchange(Map<String, String> form, Map<Object, Integer> pieces, Set<Object> exchanged) {
        if (PHONES.contains(form.get("type"))) {
            boolean first = exchanged.add(form.get("type"));
            return map("is_ok", first, "msg", first ? "" : "已经兑换过了");
        }
        for (Object[] prize : PRIZES) {
            if (String.valueOf(prize[0]).equals(form.get("prize_id"))) {
                String msg = exchanged.contains(prize[0]) ? "已经兑换过了"
                        : pieces.getOrDefault(prize[0], 0) < (int) prize[2] ? "碎片不足" : "";
                if (msg.isEmpty()) {
                    exchanged.add(prize[0]);
                }
                return map("is_ok", msg.isEmpty(), "msg", msg);
            }
        }
        return map("is_ok", false, "msg", "没有这个奖品");
    }

    private static boolean signed(String path, Map<String, String> query, long now) {
        try {
            long ts = Long.parseLong(query.get("_ts"));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal((path + ts).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new java.math.BigInteger(1, sign)).equals(query.get("_sign"))
                    && Math.abs(now - ts) <= 300;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The decrypted body of the last real-name upload, or null.
     */
    public static synchronized String userInfo() {
        return userInfo;
    }

    /**
     * The text of an upload encrypted as the app's AesUtil does, or null when it does not decrypt.
     */
    private static String decrypt(String body) {
        try {
            byte[] data = Base64.getDecoder().decode(body.trim());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
