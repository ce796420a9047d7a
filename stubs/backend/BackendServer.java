/*
 * Stands in for the app's backend server, which can't be had: one plain Java server with its state
 * in memory (rules in Rules). The app's URLs stay as written; a run points the JVM's HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>) at it, and it answers by path: /kcv1/... of
 * Url.baseUrl, /server.php and /driver.php with their op (Url.HTTP), /geocoder/v2/ (Url.getAdCode)
 * and the two article pages, and it serves the avatars drivers upload. Orders enter as a
 * passenger's app would place them, through the in-process methods below; the pushes the server
 * would send through JPush and the SMS codes it would text are kept for a run to read and hand on,
 * and printed when it runs alone:
 *     java -cp target/classes backend.BackendServer <port>
 * Alone, it reads the passenger's side from standard input (see main).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Rules.Driver;
import backend.Rules.Order;
import backend.Rules.Refusal;

import static backend.Json.map;

public final class BackendServer {
    private final HttpServer http;
    private final Rules rules = new Rules();
    /** The avatars drivers uploaded, by the path that serves them. */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    /** How many of the next requests find the server down. */
    private final AtomicInteger down = new AtomicInteger();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-clock");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts on the port; 0 takes a free one, which port() tells. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        server.timer.scheduleAtFixedRate(() -> {
            synchronized (server.rules) {
                server.rules.sweep();
            }
        }, 1, 1, TimeUnit.SECONDS);
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        timer.shutdownNow();
        http.stop(0);
    }

    // ---- the passenger's side and what a run reads, in-process

    /** A live order as a passenger's app places it; locations are "lat,lng". Returns its order number. */
    public String placeOrder(String passengerMobile, String passengerName, String from, String fromAddress,
                             String to, String toAddress, String tip) {
        synchronized (rules) {
            return rules.place(0, passengerMobile, passengerName, from, fromAddress, to, toAddress, tip, 0);
        }
    }

    /** A reservation starting at startTime (server seconds, see now()). Returns its order number. */
    public String placeReservation(String passengerMobile, String passengerName, String from, String fromAddress,
                                   String to, String toAddress, String tip, long startTime) {
        synchronized (rules) {
            String sn = rules.place(1, passengerMobile, passengerName, from, fromAddress, to, toAddress, tip, startTime);
            rules.sweep();
            return sn;
        }
    }

    /** False when the order can no longer be cancelled (the passenger is on board, or it has ended). */
    public boolean cancelByPassenger(String orderSn) {
        synchronized (rules) {
            return rules.cancelByPassenger(orderSn);
        }
    }

    /** The passenger pays (cash, alipayApp or weixinApp) once at the destination. False when refused. */
    public boolean pay(String orderSn, String payType) {
        synchronized (rules) {
            Order o = rules.order(orderSn);
            try {
                if (o == null) return false;
                rules.pay(o, payType, true);
                return true;
            } catch (Refusal r) {
                return false;
            }
        }
    }

    /** The last code texted to the phone, or null. */
    public String smsCode(String mobile) {
        synchronized (rules) {
            return rules.lastSmsCode(mobile);
        }
    }

    /** The position, "lat,lng", the driver's phone last uploaded; "" before any, null for no such driver. */
    public String position(String mobile) {
        synchronized (rules) {
            Driver d = rules.driver(mobile);
            return d == null ? null : d.position;
        }
    }

    /** Every push so far, oldest first. */
    public List<Push> pushes() {
        synchronized (rules) {
            return new ArrayList<>(rules.pushes);
        }
    }

    /** The server's clock in seconds. */
    public long now() {
        synchronized (rules) {
            return rules.now();
        }
    }

    /** Moves the server's clock on; lapses and reminders then happen at once. */
    public void advanceClock(long seconds) {
        synchronized (rules) {
            rules.advanceClock(seconds);
        }
    }

    /** The next requests find the server down, as in a brief outage: 503 Service Unavailable. */
    public void outage(int requests) {
        down.set(requests);
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        if (down.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String body;
        String type = "application/json;charset=utf-8";
        try {
            Map<String, String> params = params(exchange);
            synchronized (rules) {
                rules.sweep();
                if (path.startsWith("/kcv1/Index/article/id/")) {
                    body = article(path.substring("/kcv1/Index/article/id/".length()));
                    type = "text/html;charset=utf-8";
                } else if (path.startsWith("/kcv1/")) {
                    body = current(path.substring("/kcv1/".length()), params);
                } else if (path.equals("/server.php")) {
                    body = serverPhp(params);
                } else if (path.equals("/driver.php")) {
                    body = driverPhp(params, exchange.getRequestHeaders().getFirst("Host"));
                } else if (path.startsWith("/geocoder/v2")) {
                    body = geocoder(params.get("location"));
                } else {
                    body = null;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body == null ? pictures.get(path) : body.getBytes(StandardCharsets.UTF_8);
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", body == null ? "image/png" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The query's and the form's parameters (url-encoded, or the parts of a multipart form, a file
     * part's bytes as ISO-8859-1 text).
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(bytes);
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int boundary = contentType.indexOf("boundary=");
        if (boundary < 0) {
            decode(bytes.toString(StandardCharsets.UTF_8), params);
            return params;
        }
        String body = bytes.toString(StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + contentType.substring(boundary + 9).replace("\"", ""))) {
            int name = part.indexOf("name=\"");
            int head = part.indexOf("\r\n\r\n");
            if (name < 0 || head < 0) continue;
            String value = part.substring(head + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            params.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.lastIndexOf("filename=", head) >= 0
                    ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void decode(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- the current API, Url.baseUrl: {"code", "msg", "data": {"result": ...}}

    private String current(String path, Map<String, String> p) {
        try {
            if (path.equals("user/sendSmsCode")) {
                rules.sendSmsCode(p.get("mobile"));
                return ok("验证码已发送", null);
            }
            if (path.equals("driver/login")) {
                Driver d = rules.login(p.get("mobile"), p.get("code"), p.get("rid"));
                return ok("登录成功", map("token", d.token, "key", d.key, "user_id", d.id));
            }
            Driver d = rules.signed(p);
            String sn = p.get("order_sn");
            switch (path) {
                case "driver/getUserInfo":
                    return ok("", map("user_id", d.id, "nickname", d.nickname, "head_pic", d.headPic,
                            "mobile", d.mobile, "car_plate", d.carPlate, "order_num", rules.paidCount(d),
                            "rank", d.rank, "deal_rate", rules.dealRate(d) + "%", "user_money", Rules.money(d.balance)));
                case "driver/work":
                case "driver/rest":
                    d.onDuty = path.equals("driver/work");
                    return ok(d.onDuty ? "出车成功" : "收车成功", null);
                case "driver/orderList": {
                    List<Object> list = Json.list();
                    for (Order o : Rules.page(rules.ordersOf(d, false), p.get("page"))) {
                        list.add(map("order_sn", o.sn, "add_time", o.addTime + "", "start_time", o.startTime + "",
                                "from_location", o.from, "to_location", o.to, "from_address", o.fromAddress,
                                "to_address", o.toAddress, "order_status", o.status + "", "comment_status", "0"));
                    }
                    return ok("", list);
                }
                case "driver/getOrder":
                    rules.grab(d, sn);
                    return ok("抢单成功", null);
                case "driver/arrive":
                    rules.move(d, sn, Rules.ARRIVED);
                    return ok("已到达上车地点", null);
                case "driver/onCar":
                    rules.move(d, sn, Rules.ON_BOARD);
                    return ok("乘客已上车", null);
                case "driver/finish":
                    rules.move(d, sn, Rules.AT_DESTINATION);
                    return ok("已到达目的地", null);
                case "driver/cancelReason":
                    return ok("", new ArrayList<Object>(Rules.CANCEL_REASONS));
                case "driver/cancelOrder":
                    rules.driverCancel(d, sn, p.get("reason"));
                    return ok("订单已取消", null);
                case "driver/orderDetail":
                    return ok("", detail(rules.own(d, sn)));
                case "driver/priceDetail": {
                    Order o = rules.fare(d, sn);
                    return ok("", map("distance", o.distance(), "start_fee", Rules.money(Rules.START_FEE),
                            "over_km", o.overKm().toPlainString(), "over_fee", Rules.money(o.overFee()),
                            "km_fee", Rules.money(o.kmFee()), "minute", o.minutes(),
                            "time_fee", Rules.money(o.timeFee()), "tip", Rules.plain(o.tip),
                            "other_fee", Rules.money(o.otherFee), "fee_amount", Rules.money(o.amount())));
                }
                case "driver/collection":
                    if (rules.collect(d, sn, number(p.get("other_price")))) return ok("乘客已付款", null);
                    return reply(1, "已发起收款，请等待乘客支付", map());
                case "driver/accountLog": {
                    List<Object> list = new ArrayList<>(Rules.page(Rules.newestFirst(d.log), p.get("page")));
                    return reply(0, "", map("user_money", Rules.money(d.balance), "result", list));
                }
                case "driver/withdrawals":
                    rules.withdraw(d, String.valueOf(p.get("money")));
                    return ok("提现申请已提交", null);
                case "driver/msgNotice":
                    return ok("", new ArrayList<Object>(Rules.page(Rules.newestFirst(d.notices), p.get("page"))));
                default:
                    return null;
            }
        } catch (Refusal r) {
            return reply(r.code, r.getMessage(), map());
        }
    }

    private static Map<String, Object> detail(Order o) {
        return map("order", map("order_sn", o.sn, "start_time", o.startTime + "", "add_time", o.addTime + "",
                        "from_address", o.fromAddress, "from_location", o.from, "to_address", o.toAddress,
                        "to_location", o.to, "order_status", o.status + "", "distance", o.distance().toPlainString(),
                        "start_km", Rules.START_KM.toPlainString(), "start_fee", Rules.money(Rules.START_FEE),
                        "over_km", o.overKm().toPlainString(), "over_fee", Rules.money(o.overFee()),
                        "km_fee", Rules.money(o.kmFee()), "minute", o.minutes() + "",
                        "time_fee", Rules.money(o.timeFee()), "other_fee", Rules.money(o.otherFee),
                        "coupon_money", "0.00", "tip", Rules.plain(o.tip), "fee_amount", Rules.money(o.amount()),
                        "order_amount", Rules.money(o.amount()), "comment_status", "0", "pay_type", o.payType),
                "user_info", map("nickname", o.passengerName, "mobile", o.passengerMobile, "head_pic", null));
    }

    private static String ok(String msg, Object result) {
        return reply(0, msg, result == null ? map() : map("result", result));
    }

    private static String reply(int code, String msg, Object data) {
        return Json.of("code", code, "msg", msg, "data", data);
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text == null || text.isEmpty() ? "0" : text);
        } catch (NumberFormatException e) {
            throw Rules.refuse("金额不正确");
        }
    }

    // ---- the older API, Url.HTTP: {"code", "msg", "data": {...}}, its key the token or key from login

    private String serverPhp(Map<String, String> p) {
        String op = p.get("op");
        if (op == null) {
            // the position upload: user_sign and spot "lng,lat"
            try {
                Driver d = rules.byKey(p.get("user_sign"));
                double[] spot = Rules.latLng(p.get("spot"));
                if (spot != null) d.position = spot[1] + "," + spot[0];
                return reply(200, "位置已上报", map());
            } catch (Refusal r) {
                return reply(205, r.getMessage(), map());
            }
        }
        try {
            Driver d = rules.byKey(p.get("key"));
            String oid = p.get("oid");
            switch (op) {
                case "1":
                    rules.grab(d, oid);
                    return reply(0, "抢单成功", map());
                case "driver_cancel":
                    rules.driverCancel(d, oid, "");
                    return reply(0, "取消订单成功", map());
                case "8":
                    rules.move(d, oid, Rules.ON_BOARD);
                    return reply(0, "上车成功", map());
                case "arrive": {
                    Order o = rules.own(d, oid);
                    Order at = o.status == Rules.ON_BOARD ? rules.move(d, oid, Rules.AT_DESTINATION) : rules.fare(d, oid);
                    return reply(0, "", map("from_position", at.fromAddress, "to_position", at.toAddress,
                            "mileage", at.distance().toPlainString(), "fee", Rules.money(at.kmFee()),
                            "use_time", at.secondsOnBoard() + "", "time_fee", Rules.money(at.timeFee()),
                            "tip", Rules.plain(at.tip), "amount", Rules.money(at.amount())));
                }
                default:
                    return reply(1, "未知操作", map());
            }
        } catch (Refusal r) {
            return reply(1, r.getMessage(), map());
        }
    }

    private String driverPhp(Map<String, String> p, String host) {
        try {
            Driver d = rules.byKey(p.get("key"));
            String oid = p.get("oid");
            switch (String.valueOf(p.get("op"))) {
                case "start_order":
                    rules.setOut(d, oid);
                    return reply(0, "旅途开始", map());
                case "to_pay":
                    if ("cash".equals(p.get("pay_type"))) {
                        rules.pay(rules.own(d, oid), "cash", false);
                    } else {
                        rules.collect(d, oid, BigDecimal.ZERO);
                    }
                    return reply(0, "", map());
                case "order_desc": {
                    Order o = rules.own(d, oid);
                    return reply(0, "", map("u_avatar", null, "u_nickname", o.passengerName,
                            "u_mobile", o.passengerMobile, "status_desc", Rules.STATUS_DESC.get(o.status),
                            "pay_type", Rules.oldPayType(o.payType), "from_position", o.fromAddress,
                            "to_position", o.toAddress, "mileage", o.distance().toPlainString(),
                            "fee", Rules.money(o.kmFee()), "usetime", o.secondsOnBoard() + "",
                            "time_fee", Rules.money(o.timeFee()), "tip", Rules.plain(o.tip),
                            "amount", Rules.money(o.amount())));
                }
                case "fee_list": {
                    List<Order> paid = rules.ordersOf(d, true);
                    List<Object> list = Json.list();
                    for (Order o : Rules.page(paid, p.get("page"))) {
                        list.add(map("start_time", date(o.boardTime), "fee", Rules.money(o.amount()),
                                "mobile", o.passengerMobile));
                    }
                    return reply(0, "", map("money", Rules.money(d.balance), "total_page", Rules.pages(paid) + "",
                            "list", list));
                }
                case "withdraw_cash":
                    rules.withdraw(d, "1".equals(p.get("all")) ? Rules.money(d.balance) : String.valueOf(p.get("money")));
                    return reply(0, "提现申请提交成功", map());
                case "home":
                    return reply(0, "", map("name", d.nickname, "o_num", rules.paidCount(d) + "",
                            "good_rate", rules.dealRate(d) + "", "avatar", d.headPic,
                            "total_fee", Rules.money(rules.income(d)), "rank", d.rank));
                case "order_list": {
                    List<Order> all = rules.ordersOf(d, false);
                    List<Object> list = Json.list();
                    for (Order o : Rules.page(all, p.get("page"))) {
                        list.add(map("oid", o.sn, "start_time", date(o.type == 0 ? o.addTime : o.startTime),
                                "from_position", o.fromAddress, "to_position", o.toAddress, "grade", "0",
                                "o_type", o.type + "", "status_desc", Rules.STATUS_DESC.get(o.status), "from", o.from));
                    }
                    return reply(0, "", map("total_page", Rules.pages(all) + "", "list", list));
                }
                case "avatar":
                    // with a picture, it becomes the driver's avatar, served from here
                    if (p.containsKey("avatar")) {
                        String path = "/avatar/" + d.id + ".png";
                        pictures.put(path, p.get("avatar").getBytes(StandardCharsets.ISO_8859_1));
                        d.headPic = "http://" + host + path;
                    }
                    return reply(0, "", map("avatar", d.headPic));
                default:
                    return reply(1, "未知操作", map());
            }
        } catch (Refusal r) {
            return reply(1, r.getMessage(), map());
        }
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    // ---- the adcode lookup (Baidu's geocoder, Url.getAdCode) and the article pages

    private static String geocoder(String location) {
        double[] at = location == null ? null : Rules.latLng(location);
        if (at == null) return Json.of("status", 2, "message", "Parameter Invalid");
        return Json.of("status", 0, "result", map("location", map("lat", at[0], "lng", at[1]),
                "addressComponent", map("adcode", Rules.SERVICE_ADCODE)));
    }

    private static String article(String id) {
        if (id.equals("sjzn")) {
            return page("司机指南", "<ol><li>用手机号和短信验证码登录。</li>"
                    + "<li>点出车开始听单，实时订单和预约订单会推送到手机，抢单后按到达、乘客上车、到达目的地推进行程。</li>"
                    + "<li>计价：起步价" + Rules.money(Rules.START_FEE) + "元含" + Rules.START_KM + "公里，超出每公里"
                    + Rules.money(Rules.KM_RATE) + "元，时长费每分钟" + Rules.money(Rules.MINUTE_RATE) + "元，另加小费和附加费。</li>"
                    + "<li>乘客付款后车费计入余额，可在账户明细中申请提现。</li></ol>");
        }
        if (id.equals("lxwm")) {
            return page("联系我们", "<p>有问题请在更多中查看消息通知，或联系您所在城市的运营人员。</p>");
        }
        return null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    /**
     * Alone: prints the pushes and SMS codes, and reads the passenger's side, one command a line:
     *   order MOBILE NAME LAT,LNG FROM_ADDRESS LAT,LNG TO_ADDRESS [TIP]
     *   reserve MOBILE NAME LAT,LNG FROM_ADDRESS LAT,LNG TO_ADDRESS TIP MINUTES_FROM_NOW
     *   cancel ORDER_SN | pay ORDER_SN cash|alipayApp|weixinApp | clock SECONDS
     */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.rules.verbose = true;
        System.out.println("backend on 127.0.0.1:" + server.port());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+");
            try {
                switch (a[0]) {
                    case "order":
                        System.out.println("order " + server.placeOrder(a[1], a[2], a[3], a[4], a[5], a[6], a.length > 7 ? a[7] : "0"));
                        break;
                    case "reserve":
                        System.out.println("reservation " + server.placeReservation(a[1], a[2], a[3], a[4], a[5], a[6], a[7],
                                server.now() + Long.parseLong(a[8]) * 60));
                        break;
                    case "cancel":
                        System.out.println(server.cancelByPassenger(a[1]) ? "cancelled" : "refused");
                        break;
                    case "pay":
                        System.out.println(server.pay(a[1], a[2]) ? "paid" : "refused");
                        break;
                    case "clock":
                        server.advanceClock(Long.parseLong(a[1]));
                        break;
                    default:
                        System.out.println("commands: order, reserve, cancel, pay, clock");
                }
            } catch (RuntimeException e) {
                System.out.println("bad command: " + e);
            }
        }
    }
}
