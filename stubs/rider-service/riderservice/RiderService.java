/*
 * Stand-in for the rider service, the app's backend, which can't be had here: a small working
 * replacement that answers the app's 13 GET endpoints on 127.0.0.1. Its state (users and orders)
 * comes from a JSON data file read at start and changes with the calls; every reply is computed
 * from it. Start it alone with: java ... riderservice.RiderService PORT DATA_FILE (see README).
 */
package riderservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RiderService {
    private static final String PREFIX = "/mjrider/rider/";

    private final Path dataFile;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, double[]> positions = new HashMap<>();
    private HttpServer server;

    public RiderService(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        reload();
    }

    /** Reads the data file again: users, orders and their deadlines start afresh. */
    public synchronized void reload() throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        long start = System.currentTimeMillis();
        users.clear();
        orders.clear();
        tokens.clear();
        positions.clear();
        for (Object user : data.getJSONArray("users")) {
            users.put(((JSONObject) user).getString("id"), (JSONObject) user);
        }
        for (Object item : data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) item;
            order.put("deliverDelayTime", start + order.getLongValue("deliverInMinutes") * 60_000L);
            orders.put(order.getString("id"), order);
        }
    }

    /** The position that the user last reported, or null. */
    public synchronized double[] position(String userId) {
        return positions.get(userId);
    }

    /** Listens on 127.0.0.1 at the given port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath().substring(PREFIX.length()), query);
        } catch (RuntimeException e) {
            reply = error("400", "请求参数错误");
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized JSONObject answer(String path, Map<String, String> q) {
        if (path.equals("auth/login")) {
            for (JSONObject user : users.values()) {
                if (user.getString("login").equals(q.get("id")) && user.getString("password").equals(q.get("pw"))) {
                    return signIn(user);
                }
            }
            return error("1", "账号或密码错误");
        }
        if (path.equals("auth/userByUnionId")) {
            for (JSONObject user : users.values()) {
                if (user.getString("unionid").equals(q.get("unionId"))) {
                    return signIn(user);
                }
            }
            return error("1", "未找到该用户");
        }
        JSONObject caller = users.get(tokens.get(q.get("X-TOKEN")));
        if (caller == null) {
            return error("401", "请先登录");
        }
        String me = caller.getString("id");
        JSONObject order = orders.get(q.containsKey("orderId") ? q.get("orderId") : q.get("id"));
        switch (path) {
            case "deliver/queryDeliverOrder": {
                double lat = Double.parseDouble(q.get("deliverLat"));
                double lng = Double.parseDouble(q.get("deliverLng"));
                List<JSONObject> waiting = select(o -> o.getIntValue("deliverState") == 1);
                waiting.sort(Comparator.comparingDouble(o -> distance(lat, lng, o)));
                return page(waiting, q);
            }
            case "deliver/queryMyDeliver":
                return page(select(o -> me.equals(o.getString("rider"))
                        && (o.getIntValue("deliverState") == 2 || o.getIntValue("deliverState") == 3)), q);
            case "deliver/queryAllOrder":
                return page(select(o -> true), q);
            case "deliver/getOrder":
                return order == null ? error("2", "订单不存在") : ok(view(order, true));
            case "deliver/deliverAccept":
                if (order == null) {
                    return error("2", "订单不存在");
                }
                if (order.getIntValue("deliverState") != 1) {
                    return error("3", "该订单已被接走");
                }
                order.put("rider", me);
                order.put("deliverState", 2);
                return ok(null);
            case "deliver/deliverState": {
                int state = Integer.parseInt(q.get("orderState"));
                // 2 on a waiting order is a grab from its detail screen, as deliverAccept is
                if (state == 2 && order != null && order.getIntValue("deliverState") == 1) {
                    order.put("rider", me);
                }
                if (order == null || !me.equals(order.getString("rider"))) {
                    return error("2", "不是您的订单");
                }
                if (state < 2 || state > 5) {
                    return error("4", "订单状态错误");
                }
                order.put("deliverState", state);
                return ok(null);
            }
            case "deliver/deliverLocation":
                positions.put(me, new double[]{Double.parseDouble(q.get("deliverLat")), Double.parseDouble(q.get("deliverLng"))});
                return ok(null);
            case "withdraw/add": {
                double money = Double.parseDouble(q.get("money"));
                double balance = caller.getDoubleValue("balance");
                if (money <= 0 || money > balance) {
                    return error("5", "提现金额超出余额");
                }
                caller.put("balance", balance - money);
                return ok(null);
            }
            case "deliver/listRiders": {
                JSONArray riders = new JSONArray();
                for (JSONObject user : users.values()) {
                    JSONObject rider = new JSONObject();
                    rider.put("id", user.getString("id"));
                    rider.put("userId", user.getString("id"));
                    rider.put("unionid", user.getString("unionid"));
                    rider.put("deliverName", user.getString("nickName"));
                    rider.put("deliverPhone", user.getString("tel"));
                    riders.add(rider);
                }
                return ok(riders);
            }
            case "deliver/deliverOrder": {
                String rider = q.get("userId");
                if (order == null) {
                    return error("2", "订单不存在");
                }
                if (rider == null || rider.isEmpty()) {
                    return backToWaiting(order);
                }
                if (!users.containsKey(rider)) {
                    return error("6", "骑手不存在");
                }
                order.put("rider", rider);
                order.put("deliverState", 2);
                return ok(null);
            }
            case "deliver/deliverManual":
                return order == null ? error("2", "订单不存在") : backToWaiting(order);
            default:
                return error("404", "接口不存在");
        }
    }

    /** The reply with the user, a fresh token and the user's balance. */
    private JSONObject signIn(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("id"));
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "login", "nickName", "level", "unionid", "tel"}) {
            info.put(key, user.get(key));
        }
        info.put("token", token);
        JSONObject cus = new JSONObject();
        cus.put("id", user.getString("id"));
        cus.put("balance", user.getDoubleValue("balance"));
        JSONObject data = new JSONObject();
        data.put("user", info);
        data.put("cus", cus);
        return ok(data);
    }

    private JSONObject backToWaiting(JSONObject order) {
        order.remove("rider");
        order.put("deliverState", 1);
        return ok(null);
    }

    private List<JSONObject> select(java.util.function.Predicate<JSONObject> filter) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (filter.test(order)) {
                found.add(order);
            }
        }
        return found;
    }

    private JSONObject page(List<JSONObject> all, Map<String, String> q) {
        int pageNum = Integer.parseInt(q.get("pageNum"));
        int pageSize = Integer.parseInt(q.get("pageSize"));
        JSONArray data = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.size() && i < pageNum * pageSize; i++) {
            data.add(view(all.get(i), false));
        }
        JSONObject reply = ok(data);
        reply.put("pageNum", pageNum);
        reply.put("pageSize", pageSize);
        reply.put("total", all.size());
        return reply;
    }

    /** An order as the app's models read it; with its goods for the detail screen. */
    private JSONObject view(JSONObject order, boolean withItems) {
        JSONObject view = new JSONObject();
        for (String key : new String[]{"id", "sellerName", "sellerTel", "sellerAddrStreet", "sellerAddrLat",
                "sellerAddrLng", "addrName", "addrTel", "addrStreet", "addrLat", "addrLng", "deliverDelayTime"}) {
            view.put(key, order.get(key));
        }
        int state = order.getIntValue("deliverState");
        view.put("buyerAddrTel", order.getString("addrTel"));
        view.put("finalPayMoney", order.getDoubleValue("price"));
        view.put("deliverState", state);
        view.put("orderState", state == 4 ? 4 : 3);
        JSONObject rider = users.get(order.getString("rider"));
        if (rider != null) {
            view.put("deliverId", rider.getString("id"));
            view.put("deliverName", rider.getString("nickName"));
            view.put("deliverPhone", rider.getString("tel"));
        }
        if (withItems) {
            JSONArray items = new JSONArray();
            int total = 0;
            for (Object good : order.getJSONArray("goods")) {
                JSONObject item = new JSONObject();
                item.put("skuTitle", ((JSONObject) good).getString("title"));
                item.put("qty", ((JSONObject) good).getIntValue("quantity"));
                item.put("skuPrice", ((JSONObject) good).getIntValue("price"));
                total += item.getIntValue("qty") * item.getIntValue("skuPrice");
                items.add(item);
            }
            view.put("items", items);
            view.put("skuDfPrice", total);
        }
        return view;
    }

    private static double distance(double lat, double lng, JSONObject order) {
        double dLat = Math.toRadians(order.getDoubleValue("sellerAddrLat") - lat);
        double dLng = Math.toRadians(order.getDoubleValue("sellerAddrLng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(order.getDoubleValue("sellerAddrLat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("errorCode", "0");
        reply.put("message", "成功");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static JSONObject error(String code, String message) {
        JSONObject reply = new JSONObject();
        reply.put("errorCode", code);
        reply.put("message", message);
        return reply;
    }

    public static void main(String[] args) throws IOException {
        RiderService service = new RiderService(Paths.get(args[1]));
        int port = service.start(Integer.parseInt(args[0]));
        System.out.println("rider service on http://127.0.0.1:" + port);
    }
}
