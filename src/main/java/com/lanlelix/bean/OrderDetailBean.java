/*
 * Data model for one order's details: an outer bean holds four nested beans, one for the order
 * itself, one for the user, one for the driver and one with three time strings. Each bean is a
 * plain mutable holder whose private String fields, or nested bean fields, are read and written
 * only through paired getters and setters. Each bean also overrides toString to print every field.
 * Nothing is validated, converted or defaulted, so every field is null until set and every number
 * or time stays text.
 */
package com.lanlelix.bean;

public class OrderDetailBean {

    /**
     * Null until setOrder is called; the getter hands back the same object reference, so changes
     * made through it are visible to every holder of this bean.
     */
    private OrderBean order;

    /**
     * Holds a UserInfoBean; the field and its accessors keep the snake_case spelling, so renaming
     * either changes the names any name-matching mapper or caller sees.
     */
    private UserInfoBean user_info;

    /**
     * Holds a DriverInfoBean, a separate type from UserInfoBean even though both carry nickname,
     * mobile and head_pic.
     */
    private DriverInfoBean driver_info;

    /**
     * Holds an OrderActionBean with the three time strings; it stays null if never set, and
     * toString then prints null for it.
     */
    private OrderActionBean order_action;

    /**
     * Every accessor here is a direct read or write of one field with no null check, so a caller
     * chaining getOrder().getOrder_sn() must first know the order was set.
     */
    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public DriverInfoBean getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(DriverInfoBean driver_info) {
        this.driver_info = driver_info;
    }

    public OrderActionBean getOrder_action() {
        return order_action;
    }

    public void setOrder_action(OrderActionBean order_action) {
        this.order_action = order_action;
    }

    /**
     * Nested beans are joined by string concatenation, which calls their own toString, so the
     * output nests all four bean dumps; a null bean prints as the bare word null rather than
     * failing.
     */
    @Override
    public String toString() {
        return "OrderDetailBean{" +
                "order=" + order +
                ", user_info=" + user_info +
                ", driver_info=" + driver_info +
                ", order_action=" + order_action +
                '}';
    }

    /**
     * Static nested class, so it can be built on its own without an OrderDetailBean and then
     * passed to setOrder. It holds twenty-six String fields, with addresses, locations, distances,
     * fees, amounts, statuses and times all kept as text.
     */
    public static class OrderBean {

        private String order_sn;
        /**
         * Times such as this one and add_time are kept as raw strings; any ordering or arithmetic
         * needs parsing by the caller, and this class fixes no format for them.
         */
        private String start_time;
        private String from_address;
        private String from_location;
        private String to_address;
        private String to_location;
        private String add_time;
        /**
         * Distance and every fee or amount field below are Strings too, so summing km_fee,
         * time_fee, other_fee or tip, for example, needs each value parsed first and a null
         * checked.
         */
        private String distance;
        private String km_fee;
        /**
         * Status values are plain strings, so comparing them means comparing content with equals
         * rather than references with ==.
         */
        private String order_status;
        private String start_km;
        private String start_fee;
        private String over_km;
        private String over_fee;
        private String minute;
        private String time_fee;
        private String other_fee;
        private String coupon_money;
        private String tip;
        private String fee_amount;
        private String order_amount;
        private String comment_status;
        private String complain_status;
        private String tel;
        private String pay_type;
        /**
         * A separate field from DriverInfoBean's rank; setting one does not change the other.
         */
        private String rank;

        /**
         * Accessors follow declaration order, one getter and setter pair per field, each storing
         * or returning the value unchanged.
         */
        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getFrom_address() {
            return from_address;
        }

        public void setFrom_address(String from_address) {
            this.from_address = from_address;
        }

        public String getFrom_location() {
            return from_location;
        }

        public void setFrom_location(String from_location) {
            this.from_location = from_location;
        }

        public String getTo_address() {
            return to_address;
        }

        public void setTo_address(String to_address) {
            this.to_address = to_address;
        }

        public String getTo_location() {
            return to_location;
        }

        public void setTo_location(String to_location) {
            this.to_location = to_location;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getKm_fee() {
            return km_fee;
        }

        public void setKm_fee(String km_fee) {
            this.km_fee = km_fee;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getStart_km() {
            return start_km;
        }

        public void setStart_km(String start_km) {
            this.start_km = start_km;
        }

        public String getStart_fee() {
            return start_fee;
        }

        public void setStart_fee(String start_fee) {
            this.start_fee = start_fee;
        }

        public String getOver_km() {
            return over_km;
        }

        public void setOver_km(String over_km) {
            this.over_km = over_km;
        }

        public String getOver_fee() {
            return over_fee;
        }

        public void setOver_fee(String over_fee) {
            this.over_fee = over_fee;
        }

        public String getMinute() {
            return minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public String getTime_fee() {
            return time_fee;
        }

        public void setTime_fee(String time_fee) {
            this.time_fee = time_fee;
        }

        public String getOther_fee() {
            return other_fee;
        }

        public void setOther_fee(String other_fee) {
            this.other_fee = other_fee;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public void setCoupon_money(String coupon_money) {
            this.coupon_money = coupon_money;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getFee_amount() {
            return fee_amount;
        }

        public void setFee_amount(String fee_amount) {
            this.fee_amount = fee_amount;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getComment_status() {
            return comment_status;
        }

        public void setComment_status(String comment_status) {
            this.comment_status = comment_status;
        }

        public String getComplain_status() {
            return complain_status;
        }

        public void setComplain_status(String complain_status) {
            this.complain_status = complain_status;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        /**
         * Prints all twenty-six fields in declaration order, each wrapped in single quotes, so a
         * null field and the literal text null both show as 'null'.
         */
        @Override
        public String toString() {
            return "OrderBean{" +
                    "order_sn='" + order_sn + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", from_address='" + from_address + '\'' +
                    ", from_location='" + from_location + '\'' +
                    ", to_address='" + to_address + '\'' +
                    ", to_location='" + to_location + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", distance='" + distance + '\'' +
                    ", km_fee='" + km_fee + '\'' +
                    ", order_status='" + order_status + '\'' +
                    ", start_km='" + start_km + '\'' +
                    ", start_fee='" + start_fee + '\'' +
                    ", over_km='" + over_km + '\'' +
                    ", over_fee='" + over_fee + '\'' +
                    ", minute='" + minute + '\'' +
                    ", time_fee='" + time_fee + '\'' +
                    ", other_fee='" + other_fee + '\'' +
                    ", coupon_money='" + coupon_money + '\'' +
                    ", tip='" + tip + '\'' +
                    ", fee_amount='" + fee_amount + '\'' +
                    ", order_amount='" + order_amount + '\'' +
                    ", comment_status='" + comment_status + '\'' +
                    ", complain_status='" + complain_status + '\'' +
                    ", tel='" + tel + '\'' +
                    ", pay_type='" + pay_type + '\'' +
                    ", rank='" + rank + '\'' +
                    '}';
        }
    }

    /**
     * Static nested holder for the user's nickname, mobile and head_pic strings; it shares these
     * three names with DriverInfoBean but no supertype, so code handling both must treat them
     * separately.
     */
    public static class UserInfoBean {

        private String nickname;
        private String mobile;
        private String head_pic;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        /**
         * Lists the three fields in declaration order inside UserInfoBean{...}, quoting each
         * value.
         */
        @Override
        public String toString() {
            return "UserInfoBean{" +
                    "nickname='" + nickname + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", head_pic='" + head_pic + '\'' +
                    '}';
        }
    }

    /**
     * Static nested holder for eight driver strings: the three also found in UserInfoBean plus
     * car_plate, rank, driver_id, id_validate and car_validate.
     */
    public static class DriverInfoBean {

        private String nickname;
        private String mobile;
        private String head_pic;
        private String car_plate;
        private String rank;
        /**
         * Kept as a String like every other field, so an id with leading zeros or non-digit
         * characters passes through unchanged.
         */
        private String driver_id;
        /**
         * The two *_validate fields are plain strings, and this class enforces no fixed set of
         * values for them.
         */
        private String id_validate;
        private String car_validate;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getCar_plate() {
            return car_plate;
        }

        public void setCar_plate(String car_plate) {
            this.car_plate = car_plate;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public String getId_validate() {
            return id_validate;
        }

        public void setId_validate(String id_validate) {
            this.id_validate = id_validate;
        }

        public String getCar_validate() {
            return car_validate;
        }

        public void setCar_validate(String car_validate) {
            this.car_validate = car_validate;
        }

        /**
         * Prints all eight fields in declaration order, quoting each, with the same
         * null-versus-text caveat as OrderBean's toString.
         */
        @Override
        public String toString() {
            return "DriverInfoBean{" +
                    "nickname='" + nickname + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", head_pic='" + head_pic + '\'' +
                    ", car_plate='" + car_plate + '\'' +
                    ", rank='" + rank + '\'' +
                    ", driver_id='" + driver_id + '\'' +
                    ", id_validate='" + id_validate + '\'' +
                    ", car_validate='" + car_validate + '\'' +
                    '}';
        }
    }

    /**
     * Static nested holder for three strings named time0, time3 and time5; only those three exist,
     * so any other time needs a new field with its own getter, setter and toString entry.
     */
    public static class OrderActionBean {

        private String time0;
        private String time3;
        private String time5;

        /**
         * Plain read and write pairs; setting one time has no effect on the others.
         */
        public String getTime0() {
            return time0;
        }

        public void setTime0(String time0) {
            this.time0 = time0;
        }

        public String getTime3() {
            return time3;
        }

        public void setTime3(String time3) {
            this.time3 = time3;
        }

        public String getTime5() {
            return time5;
        }

        public void setTime5(String time5) {
            this.time5 = time5;
        }

        /**
         * Dumps the three times in field order inside OrderActionBean{...}.
         */
        @Override
        public String toString() {
            return "OrderActionBean{" +
                    "time0='" + time0 + '\'' +
                    ", time3='" + time3 + '\'' +
                    ", time5='" + time5 + '\'' +
                    '}';
        }
    }
}
