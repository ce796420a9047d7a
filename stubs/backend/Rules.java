/*
 * Part of the stand-in for the app's backend server (see BackendServer): its state in memory and
 * all its rules in one place. SMS codes, sessions and signs, duty, order states and their
 * transitions, fares, balances and withdrawals, and the pushes and notices a driver gets.
 * Callers hold the lock on this object.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Rules {
    /** Fares: the start fee covers the first kilometres, then a rate per further kilometre and per minute on board. */
    static final BigDecimal START_FEE = new BigDecimal("8.00"), START_KM = new BigDecimal("3"),
            KM_RATE = new BigDecimal("2.00"), MINUTE_RATE = new BigDecimal("0.50");
    /** An open live order lapses after this; an open reservation lapses at its start time. */
    static final long LIVE_LAPSE_SECONDS = 120;
    /** The driver of a reservation is reminded this long before its start time. */
    static final long REMIND_SECONDS = 30 * 60;
    static final int PAGE_SIZE = 10;
    /** The service area's administrative code; the adcode lookup has no map data. */
    static final String SERVICE_ADCODE = "110100";
    static final List<String> CANCEL_REASONS = List.of("乘客联系不上", "乘客要求取消", "车辆故障", "道路原因无法到达");
    /** The key the app keeps for the live order's body (com.lanlelix.tool.AESCrypt). */
    private static final String AES_KEY = "lanlelix-driver!";

    static final int OPEN = 0, GRABBED = 1, ARRIVED = 2, ON_BOARD = 3, AT_DESTINATION = 4, PAYMENT_ASKED = 5,
            PAID = 6, PASSENGER_CANCELLED = -1, DRIVER_CANCELLED = -2, LAPSED = -3;
    /** The states each state is reached from. */
    private static final Map<Integer, List<Integer>> FROM = Map.of(
            GRABBED, List.of(OPEN), ARRIVED, List.of(GRABBED), ON_BOARD, List.of(GRABBED, ARRIVED),
            AT_DESTINATION, List.of(ON_BOARD), PAYMENT_ASKED, List.of(AT_DESTINATION, PAYMENT_ASKED),
            PAID, List.of(AT_DESTINATION, PAYMENT_ASKED), PASSENGER_CANCELLED, List.of(OPEN, GRABBED, ARRIVED),
            DRIVER_CANCELLED, List.of(GRABBED, ARRIVED), LAPSED, List.of(OPEN));
    /** The older API's status texts. */
    static final Map<Integer, String> STATUS_DESC = Map.of(OPEN, "待抢单", GRABBED, "已抢单", ARRIVED, "到达指定地点",
            ON_BOARD, "接到乘客", AT_DESTINATION, "到达目的地", PAYMENT_ASKED, "待付款", PAID, "已完成",
            PASSENGER_CANCELLED, "订单已被乘客取消", DRIVER_CANCELLED, "订单已被司机取消", LAPSED, "订单超时");

    /** A refused request: code 1 with a message, or -100 / -101 for the session and sign. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Driver {
        final String id, mobile;
        String nickname, carPlate = "", headPic, rank = "5.0";
        String token, key, rid = "", position = "";
        boolean onDuty;
        BigDecimal balance = BigDecimal.ZERO;
        final List<Map<String, Object>> log = new ArrayList<>(), notices = new ArrayList<>();

        Driver(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            nickname = "司机" + mobile.substring(mobile.length() - 4);
        }
    }

    static final class Order {
        final String sn, passengerMobile, passengerName, from, fromAddress, to, toAddress;
        /** 0 live, 1 reservation. */
        final int type;
        final BigDecimal tip;
        /** Seconds; a live order's start time is 0. */
        final long startTime, addTime;
        int status = OPEN;
        Driver driver;
        final Set<Driver> offered = new LinkedHashSet<>();
        long boardTime, finishTime;
        boolean setOut, reminded;
        String payType = "", cancelReason = "";
        BigDecimal otherFee = BigDecimal.ZERO;

        Order(String sn, int type, String passengerMobile, String passengerName, String from, String fromAddress,
              String to, String toAddress, BigDecimal tip, long startTime, long addTime) {
            this.sn = sn;
            this.type = type;
            this.passengerMobile = passengerMobile;
            this.passengerName = passengerName;
            this.from = from;
            this.fromAddress = fromAddress;
            this.to = to;
            this.toAddress = toAddress;
            this.tip = tip;
            this.startTime = startTime;
            this.addTime = addTime;
        }

        /** Kilometres between the two locations, two decimals. */
        BigDecimal distance() {
            double[] a = latLng(from), b = latLng(to);
            double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
            return BigDecimal.valueOf(2 * 6371.0 * Math.asin(Math.sqrt(h))).setScale(2, RoundingMode.HALF_UP);
        }

        long secondsOnBoard() {
            return finishTime == 0 ? 0 : finishTime - boardTime;
        }

        int minutes() {
            return (int) ((secondsOnBoard() + 59) / 60);
        }

        BigDecimal overKm() {
            return distance().subtract(START_KM).max(BigDecimal.ZERO);
        }

        BigDecimal overFee() {
            return overKm().multiply(KM_RATE);
        }

        BigDecimal kmFee() {
            return START_FEE.add(overFee());
        }

        BigDecimal timeFee() {
            return MINUTE_RATE.multiply(BigDecimal.valueOf(minutes()));
        }

        BigDecimal amount() {
            return kmFee().add(timeFee()).add(tip).add(otherFee);
        }
    }

    private long clockOffset;
    private final Map<String, String> smsCodes = new HashMap<>(), lastSms = new HashMap<>();
    private final Map<String, Driver> drivers = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Push> pushes = new ArrayList<>();
    private final Random random = new SecureRandom();
    boolean verbose;

    static Refusal refuse(String msg) {
        return new Refusal(1, msg);
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    void advanceClock(long seconds) {
        clockOffset += seconds;
        sweep();
    }

    // ---- SMS codes and sessions

    void sendSmsCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw refuse("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        lastSms.put(mobile, code);
        if (verbose) System.out.println("SMS to " + mobile + ": 验证码 " + code);
    }

    String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** Checks and spends the code. A new session replaces the last one, whose phone is told. */
    Driver login(String mobile, String code, String rid) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw refuse("验证码错误");
        smsCodes.remove(mobile);
        Driver d = drivers.computeIfAbsent(mobile, m -> new Driver(String.valueOf(drivers.size() + 1), m));
        rid = rid == null ? "" : rid;
        if (d.token != null && !d.rid.isEmpty() && !d.rid.equals(rid)) {
            push(d, "login_other", "账号提醒", "您的账号已在其他设备登录", "", Json.map(), Json.map());
        }
        d.token = hex(16);
        d.key = hex(8);
        d.rid = rid;
        d.onDuty = false;
        return d;
    }

    /** The driver of a signed call: token, time and sign = md5 of the other parameters sorted, then key=secret. */
    Driver signed(Map<String, String> params) {
        Driver d = null;
        for (Driver each : drivers.values()) {
            if (each.token != null && each.token.equals(params.get("token"))) d = each;
        }
        if (d == null) throw new Refusal(-100, "登录已过期，请重新登录");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (!md5(sb.append("key=").append(d.key).toString()).equals(params.get("sign"))) {
            throw new Refusal(-101, "签名错误");
        }
        return d;
    }

    Driver driver(String mobile) {
        return drivers.get(mobile);
    }

    /** The older API's key: the driver's token or secret key from login. */
    Driver byKey(String key) {
        for (Driver d : drivers.values()) {
            if (d.token != null && (d.token.equals(key) || d.key.equals(key))) return d;
        }
        throw refuse("登录已过期，请重新登录");
    }

    // ---- orders

    String place(int type, String passengerMobile, String passengerName, String from, String fromAddress,
                 String to, String toAddress, String tip, long startTime) {
        if (latLng(from) == null || latLng(to) == null) throw new IllegalArgumentException("locations are lat,lng");
        BigDecimal tipAmount = new BigDecimal(tip == null || tip.isEmpty() ? "0" : tip);
        if (tipAmount.signum() < 0) throw new IllegalArgumentException("negative tip");
        Order o = new Order(String.valueOf(100001 + orders.size()), type, passengerMobile, passengerName, from,
                fromAddress, to, toAddress, tipAmount, type == 0 ? 0 : startTime, now());
        orders.put(o.sn, o);
        for (Driver d : drivers.values()) {
            if (d.onDuty && d.token != null) {
                o.offered.add(d);
                Object body = type == 0
                        ? Json.map("data", encrypt(Json.of("order_sn", o.sn, "from_address", fromAddress,
                        "to_address", toAddress, "from_location", from, "to_location", to, "tip", plain(tipAmount))))
                        : Json.map("oid", o.sn, "from", from, "to", to, "from_position", fromAddress,
                        "to_position", toAddress, "user_name", passengerName, "start_time", o.startTime + "",
                        "mobile", passengerMobile, "tip", plain(tipAmount));
                push(d, "call_car", type == 0 ? "实时订单" : "预约订单", "新订单：从" + fromAddress + "到" + toAddress,
                        Json.write(body), Json.map("o_type", type + ""), flat(o));
            }
        }
        return o.sn;
    }

    /** Open live orders lapse, open reservations lapse at their start time, reservation drivers are reminded. */
    void sweep() {
        long now = now();
        for (Order o : orders.values()) {
            if (o.status == OPEN && now >= (o.type == 0 ? o.addTime + LIVE_LAPSE_SECONDS : o.startTime)) {
                o.status = LAPSED;
                for (Driver d : o.offered) {
                    push(d, "order_void", "订单失效", "订单" + o.sn + "无人接单，已失效",
                            Json.of("order_sn", o.sn, "oid", o.sn), Json.map(), Json.map("oid", o.sn));
                }
            } else if (o.type == 1 && o.status == GRABBED && !o.setOut && !o.reminded
                    && o.startTime - now <= REMIND_SECONDS) {
                o.reminded = true;
                push(o.driver, "yuyue_start_tips", "预约提醒", "预约订单即将开始，请从" + o.fromAddress + "接乘客",
                        Json.of("oid", o.sn, "from", o.from, "to", o.to, "from_position", o.fromAddress,
                                "to_position", o.toAddress, "start_time", o.startTime + "", "mobile", o.passengerMobile,
                                "username", o.passengerName), Json.map(), flat(o));
            }
        }
    }

    Order own(Driver d, String sn) {
        Order o = orders.get(sn);
        if (o == null || o.driver != d) throw refuse("无此订单");
        return o;
    }

    void grab(Driver d, String sn) {
        Order o = orders.get(sn);
        if (o == null || o.status != OPEN) throw refuse("无此订单或订单已被抢");
        o.status = GRABBED;
        o.driver = d;
    }

    Order move(Driver d, String sn, int to) {
        Order o = own(d, sn);
        if (!FROM.get(to).contains(o.status)) throw refuse("订单" + STATUS_DESC.get(o.status) + "，不能进行此操作");
        o.status = to;
        if (to == ON_BOARD) o.boardTime = now();
        if (to == AT_DESTINATION) o.finishTime = now();
        return o;
    }

    void driverCancel(Driver d, String sn, String reason) {
        move(d, sn, DRIVER_CANCELLED).cancelReason = reason == null ? "" : reason;
    }

    void setOut(Driver d, String sn) {
        Order o = own(d, sn);
        if (o.status != GRABBED) throw refuse("订单" + STATUS_DESC.get(o.status) + "，不能出发");
        o.setOut = true;
    }

    /** The fare is known once the passenger is at the destination. */
    Order fare(Driver d, String sn) {
        Order o = own(d, sn);
        if (o.status < AT_DESTINATION) throw refuse("行程尚未结束");
        return o;
    }

    /** True once paid; else payment is asked for, the first ask adding the extra price to the fare. */
    boolean collect(Driver d, String sn, BigDecimal otherPrice) {
        Order o = own(d, sn);
        if (o.status == PAID) return true;
        if (otherPrice.signum() < 0) throw refuse("附加费不正确");
        boolean first = o.status == AT_DESTINATION;
        move(d, sn, PAYMENT_ASKED);
        if (first) o.otherFee = otherPrice;
        return false;
    }

    boolean cancelByPassenger(String sn) {
        Order o = orders.get(sn);
        if (o == null || !FROM.get(PASSENGER_CANCELLED).contains(o.status)) return false;
        Set<Driver> told = o.status == OPEN ? o.offered : Set.of(o.driver);
        boolean open = o.status == OPEN;
        String op = open && o.type == 1 ? "yuyue_cancel" : "order_cancel";
        o.status = PASSENGER_CANCELLED;
        for (Driver d : told) {
            // the older app's notification names an offered live order's cancel order_cancel_r
            push(d, op, "订单取消", "乘客取消了订单" + o.sn, Json.of("order_sn", o.sn, "oid", o.sn), Json.map(),
                    open && o.type == 0 ? Json.map("oid", o.sn, "op", "order_cancel_r") : Json.map("oid", o.sn));
        }
        return true;
    }

    /** Payment adds the fare to the driver's balance and account log; the passenger's payment is pushed. */
    void pay(Order o, String payType, boolean byPassenger) {
        if (!FROM.get(PAID).contains(o.status)) throw refuse("订单" + STATUS_DESC.get(o.status) + "，不能付款");
        o.status = PAID;
        o.payType = payType;
        Driver d = o.driver;
        d.balance = d.balance.add(o.amount());
        d.log.add(Json.map("change_time", now() + "", "user_money", "+" + money(o.amount()), "desc", "订单收入" + o.sn));
        if (byPassenger) {
            push(d, "pay_type", "乘客已付款", "乘客已支付订单" + o.sn + "车费" + money(o.amount()) + "元",
                    Json.of("order_sn", o.sn, "pay_type", payType, "amount", money(o.amount())), Json.map(),
                    Json.map("oid", o.sn, "pay_type", oldPayType(payType)));
        }
    }

    Order order(String sn) {
        return orders.get(sn);
    }

    // ---- money

    void withdraw(Driver d, String money) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(money.trim());
        } catch (RuntimeException e) {
            throw refuse("请输入正确的提现金额");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) throw refuse("请输入正确的提现金额");
        if (amount.compareTo(d.balance) > 0) throw refuse("提现金额不能超过余额");
        d.balance = d.balance.subtract(amount);
        d.log.add(Json.map("change_time", now() + "", "user_money", "-" + money(amount), "desc", "提现申请"));
    }

    // ---- lists, newest first

    List<Order> ordersOf(Driver d, boolean paidOnly) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.driver == d && (!paidOnly || o.status == PAID)) list.add(0, o);
        }
        return list;
    }

    static <T> List<T> newestFirst(List<T> oldestFirst) {
        List<T> list = new ArrayList<>(oldestFirst);
        Collections.reverse(list);
        return list;
    }

    /** Page n (from 1; 0 reads as 1) of ten. */
    static <T> List<T> page(List<T> list, String page) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(page));
        } catch (RuntimeException e) {
            n = 1;
        }
        int from = Math.min(list.size(), (n - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    static int pages(List<?> list) {
        return Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    int paidCount(Driver d) {
        return ordersOf(d, true).size();
    }

    /** Per cent of the driver's grabbed orders that were paid. */
    int dealRate(Driver d) {
        int all = ordersOf(d, false).size();
        return all == 0 ? 0 : paidCount(d) * 100 / all;
    }

    BigDecimal income(Driver d) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : ordersOf(d, true)) sum = sum.add(o.amount());
        return sum;
    }

    // ---- pushes

    /** A push goes to the driver's phone by its registration id, and is kept as a notice. */
    private void push(Driver d, String op, String title, String alert, String message, Map<String, Object> extras,
                      Map<String, Object> notification) {
        Map<String, Object> customExtras = Json.map("op", op);
        customExtras.putAll(extras);
        Map<String, Object> notificationExtras = Json.map("op", op);
        notificationExtras.putAll(notification);
        Push p = new Push(pushes.size() + 1, d.mobile, d.rid, op, message, Json.write(customExtras), alert, title,
                Json.write(notificationExtras), now());
        pushes.add(p);
        d.notices.add(Json.map("title", title, "message", alert, "send_time", p.time + ""));
        if (verbose) System.out.println(p);
    }

    /** The order as the older notifications carry it, after their op. */
    private static Map<String, Object> flat(Order o) {
        return Json.map("to", o.to, "from", o.from, "from_position", o.fromAddress, "to_position", o.toAddress,
                "user_name", o.passengerName, "mobile", o.passengerMobile, "tip", plain(o.tip),
                "start_time", o.startTime + "", "oid", o.sn, "o_type", o.type + "");
    }

    /** The older app's names for the ways to pay. */
    static String oldPayType(String payType) {
        return payType.equals("alipayApp") ? "alipay" : payType.equals("weixinApp") ? "wxpay" : payType;
    }

    // ---- formats and crypto

    static double[] latLng(String text) {
        try {
            String[] parts = text.split(",");
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String plain(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }
}
