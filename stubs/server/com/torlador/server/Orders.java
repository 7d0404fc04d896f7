/*
 * Stand-in backend for tests and tries (see BackendServer): service orders, payments, reviews, result images,
 * company transfer listings, transfer orders, document hand-over, and the admin steps that play the merchant.
 * Status codes as the app reads them: service clientlistStatus 1 待付款/待接单, 2 办理中, 3 待结款, 4 待确认,
 * 5 已完成, 6 refund (orderStatus 7 requested, 8 refunded, 9 refused), 11 等待客服处理; orderStatus 10 cancelled,
 * 5 delivered. Transfer orderStatus 1..10 (1 unpaid/not started .. 6 done, 7/8/9 refund, 10 cancelled).
 * paymentStatu 1 unpaid, 2 deposit paid, 3 fully paid. paymentMethod 1 Alipay (confirmed by the payment SDK),
 * 3 balance (refused when short).
 */
package com.torlador.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.torlador.server.BackendServer.*;

final class Orders {
    static final String OI = "xunjieOrderInfoInterfaceController.do?", TO = "xunjieTransfeOrderInterfaceController.do?",
            CT = "xunjieCompanyTransfeInterfaceController.do?", IT = "xunjieInfoTransInfaceController.do?",
            RI = "xunjieResultImageInterfaceController.do?";
    static final String[] TC_KEYS = {"companyName", "registeredCapital", "registeredTime", "businessTerm", "province", "city", "area",
            "companyAddress", "pricesFrot", "pricesAfter", "linkPerson", "linkPhone", "businessArea", "describeInfo", "isRelease"};
    private final BackendServer b;

    Orders(BackendServer b) {
        this.b = b;
        for (JsonObject l : list(b.seed, "listings")) b.listings.add(put(l, "registeredTime", ms(s(l, "registeredTime"))));
        service();
        listings();
        transfers();
        handOver();
    }

    private void service() {
        b.on(OI + "createOrder", r -> {
            JsonObject menu = b.acc.menu(r.s("merchantServiceId")), m = b.acc.merchant(s(menu, "merchantId"));
            JsonObject co = b.acc.own(b.companies, "companyId", r.s("clinetCompanyId"), r.uid), ad = b.acc.own(b.addresses, "id", r.s("clinetAddressId"), r.uid);
            String no = "XJ" + fmt(System.currentTimeMillis(), "yyyyMMdd") + b.id(), type = is(menu, "serverType", "B") ? "B" : "A";
            double front = d(menu, "priceFront"), total = round2(front + d(menu, "priceAfter"));
            // type B: one sub-order a month from startTime
            JsonArray subs = new JsonArray();
            if (type.equals("B")) {
                YearMonth start;
                try {
                    start = YearMonth.parse(r.s("startTime").substring(0, 7));
                } catch (Exception e) {
                    throw fail("请选择开始日期");
                }
                for (int i = 0; i < Math.max(1, (int) d(menu, "serverMonthCount")); i++)
                    subs.add(o("orderNo", no + "-" + (i + 1), "paymentStatu", "1", "startTime", start.plusMonths(i).toString(), "price", String.valueOf(total)));
            }
            JsonObject o = o("orderNo", no, "orderType", type, "clientId", r.uid, "merchantId", s(m, "id"), "merchantServiceId", s(menu, "id"),
                    "serviceTypeId", s(menu, "serviceTypeId"), "startTime", r.s("startTime"), "clientlistStatus", "1", "paymentStatu", "1", "orderStatus", "1",
                    "isReview", "1", "isKefu", "1", "indexTime", "1", "depositPrice", front, "totalprice", total, "paid", 0, "paymentTime", "",
                    "consigneeNo", "", "consigneeTime", "", "createTime", now(), "refundReason", "", "orderInfoNones", subs,
                    "clinetCompany", co.deepCopy(), "clientAddressInter", ad.deepCopy());
            b.orders.put(no, o);
            return bean(o);
        });
        // listStatus "" all, "6" refunds and after-sales
        b.on(OI + "orderList", r -> {
            String ls = r.s("listStatus");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : b.orders.values())
                if (s(o, "clientId").equals(r.uid) && (fits(ls, s(o, "clientlistStatus")) || ls.equals("6") && is(o, "clientlistStatus", "11"))) l.add(0, bean(o));
            return o("list", page(l, r.s("pageCount"), r.s("pageSize")));
        });
        b.on(OI + "getOrderDetail", r -> detail(mine(r)));
        // unpaid: cancelled; paid: refund requested; clientType "2": a transfer order
        b.on(OI + "cancelOrder", r -> {
            if ("2".equals(r.s("clientType"))) return cancelTransfer(r);
            JsonObject o = mine(r);
            if (is(o, "orderStatus", "7", "8", "9", "10") || !is(o, "clientlistStatus", "1", "2", "3", "4")) throw fail("订单当前状态不能取消");
            if (is(o, "paymentStatu", "1")) o.addProperty("orderStatus", "10");
            else put(o, "clientlistStatus", "6", "orderStatus", "7", "refundReason", r.s("refundReason"));
            return bean(o);
        });
        b.on(OI + "checkAccept", r -> {
            JsonObject o = mine(r);
            if (!is(o, "clientlistStatus", "4") || !is(o, "orderStatus", "5")) throw fail("商家尚未交付，不能确认收件");
            put(o, "clientlistStatus", "5", "isReview", "1");
            return bean(o);
        });
        b.on(OI + "autograph", r -> {
            JsonObject o = mine(r);
            return o("payInfo", payInfo(o, due(o, !"2".equals(r.s("type")), "clientlistStatus"), s(b.acc.menu(s(o, "merchantServiceId")), "menuName")));
        });
        b.on(OI + "downDeposit", r -> {
            JsonObject o = mine(r);
            pay(r, o, due(o, true, "clientlistStatus"));
            put(o, "paymentStatu", "2", "paymentTime", now());
            return bean(o);
        });
        b.on(OI + "endClause", r -> {
            JsonObject o = mine(r);
            pay(r, o, backPrice(r, due(o, false, "clientlistStatus")));
            put(o, "paymentStatu", "3", "clientlistStatus", "4");
            return bean(o);
        });
        b.on(OI + "afterSales", r -> {
            JsonObject o = mine(r);
            if (!is(o, "orderStatus", "7", "9") || is(o, "isKefu", "0")) throw fail("当前订单无需请求客服");
            put(o, "isKefu", "0", "clientlistStatus", "11");
            return "已通知客服，请耐心等待";
        });
        // type "1" remind delivery, "3" delay the confirmation; once a day each
        b.on(OI + "remindPush", r -> {
            JsonObject o = mine(r);
            String t = r.s("type"), k = "remind" + t;
            if (!is(o, "clientlistStatus", "4") || !t.equals(is(o, "orderStatus", "5") ? "3" : "1")) throw fail("当前订单不能提醒");
            if (System.currentTimeMillis() - d(o, k) < 86400000L) throw fail("每天只能提醒一次");
            o.addProperty(k, System.currentTimeMillis());
            return detail(o);
        });
        b.on(OI + "taskOrder", r -> {
            JsonObject o = mine(r);
            finish(o);
            return o("list", arr(List.of(bean(o))));
        });
        b.on("xunjieReviewInfoInterfaceController.do?evaluate", r -> {
            JsonObject o = mine(r);
            if (!is(o, "clientlistStatus", "5") || !is(o, "isReview", "1")) throw fail("该订单不能评价");
            double score = r.d("score");
            if (score <= 0 || score > 5) throw fail("请给出评分");
            if (r.s("content").length() > 400) throw fail("评价内容不能超过400字");
            b.reviews.add(o("id", b.id(), "merchantId", s(o, "merchantId"), "merchantServiceId", s(o, "merchantServiceId"), "serviceTypeId", s(o, "serviceTypeId"),
                    "clientId", r.uid, "score", score, "content", r.s("content"), "orderNo", s(o, "orderNo"), "createDate", now()));
            o.addProperty("isReview", "0");
            return "评价成功";
        });
        b.on(RI + "resultList", r -> {
            String no = r.s("orderNo");
            role(no, r.uid);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : b.results) if (s(g, "orderId").equals(no) && fits(r.s("subOrderId"), s(g, "subOrderId"))) l.add(g);
            return o("list", arr(l), "pageSize", l.size());
        });
        // images without resultImageId are added to the group, the others removed
        b.on(RI + "doUpdateBT", r -> {
            JsonObject g = null;
            for (JsonObject x : b.results) if (s(x, "id").equals(r.s("resultId"))) g = x;
            if (g == null) throw fail("成果不存在");
            role(s(g, "orderId"), r.uid);
            for (String k : new String[]{"serviceTypeId", "servicTypeName"}) if (!r.s(k).isEmpty()) g.addProperty(k, r.s(k));
            JsonArray im = g.getAsJsonArray("image");
            for (JsonObject x : list(r.j, "list"))
                if (s(x, "resultImageId").isEmpty()) im.add(o("id", b.id(), "imageName", s(x, "imageName"), "imageUrl", s(x, "imageUrl")));
                else drop(im, s(x, "resultImageId"));
            g.addProperty("updateDate", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
            return "保存成功";
        });
    }

    private void listings() {
        b.open(CT + "list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : b.listings)
                if (is(x, "isRelease", "1") && fits(r.s("province"), s(x, "province")) && fits(r.s("city"), s(x, "city")) && fits(r.s("area"), s(x, "area")))
                    l.add(0, listing(x));
            // 4 人气优先 (most transfer orders), 5 价格最低 (deposit plus balance); the others keep the newest first
            String order = r.s("order");
            if (order.matches("[45]")) l.sort(Comparator.comparingDouble(x -> "5".equals(order) ? d(x, "pricesFrot") + d(x, "pricesAfter")
                    : -b.transferOrders.values().stream().filter(o -> s(o, "companyTransfeId").equals(s(x, "id"))).count()));
            l.forEach(x -> x.addProperty("rowCounts", String.valueOf(l.size())));
            return o("list", page(l, r.s("pageCount"), r.s("pageSize")));
        });
        b.open(CT + "getxunjieCompanyTransfe", r -> listing(find(r.s("companyTransfeId"))));
        // no id: a new listing of the caller; images "add" are appended, "del" removed by imageId
        b.on(CT + "doAddOrUpdate", r -> {
            JsonObject old = r.s("id").isEmpty() ? null : find(r.s("id"));
            if (old != null && !s(old, "sellerId").equals(r.uid)) throw fail("只能修改自己发布的转让信息");
            JsonObject x = old == null ? o("id", b.id(), "sellerId", r.uid, "clientId", r.uid, "listImage", new JsonArray(), "createTime", now()) : old.deepCopy();
            for (String k : TC_KEYS) if (r.j.has(k)) x.addProperty(k, r.s(k));
            if (s(x, "companyName").isEmpty()) throw fail("请填写公司全称");
            x.addProperty("registeredTime", ms(s(x, "registeredTime")));
            d(x, "pricesFrot");
            d(x, "pricesAfter");
            JsonArray im = x.getAsJsonArray("listImage");
            for (JsonObject i : list(r.j, "listImage"))
                if (is(i, "type", "del")) drop(im, s(i, "imageId"));
                else if (is(i, "type", "add")) im.add(o("id", b.id(), "imageName", s(i, "imageName"), "imageUrl", s(i, "imageUrl")));
            if (old == null) b.listings.add(x);
            else b.listings.set(b.listings.indexOf(old), x);
            return "保存成功";
        });
        b.on(CT + "doDel", r -> {
            JsonObject x = find(r.s("companyTransfeId"));
            if (!s(x, "sellerId").equals(r.uid)) throw fail("只能删除自己发布的转让信息");
            b.listings.remove(x);
            return "删除成功";
        });
    }

    private void transfers() {
        b.on(TO + "createOrder", r -> {
            JsonObject x = find(r.s("companyTransfeId")), ad = b.acc.own(b.addresses, "id", r.s("clinetAddressId"), r.uid);
            if (!is(x, "isRelease", "1")) throw fail("该公司暂未发布转让");
            if (s(x, "sellerId").equals(r.uid)) throw fail("不能购买自己发布的公司");
            String no = "ZR" + fmt(System.currentTimeMillis(), "yyyyMMdd") + b.id();
            double front = d(x, "pricesFrot");
            b.transferOrders.put(no, o("orderNo", no, "companyTransfeId", s(x, "id"), "sellerId", s(x, "sellerId"), "buyersId", r.uid, "buyuerId", r.uid,
                    "companyName", s(x, "companyName"), "goodsName", s(x, "companyName"), "regTime", fmt(Long.parseLong(s(x, "registeredTime")), "yyyy-MM-dd"),
                    "registeredCapital", s(x, "registeredCapital"), "depositPrice", front, "totalprice", round2(front + d(x, "pricesAfter")), "paid", 0,
                    "orderStatus", "1", "paymentStatu", "1", "isReview", "1", "isKefu", "1", "createTime", System.currentTimeMillis(), "paymentTime", 0,
                    "delayedTime", 0, "consineePhone", s(ad, "linkPhone"), "sellerPhone", s(x, "linkPhone"), "sendType", "", "consigneeNo", "",
                    "refundReason", "", "clientAddressInter", ad.deepCopy()));
            return o("orderNo", no);
        });
        // type "1" my purchases, "2" my sales
        b.on(TO + "orderList", r -> {
            String role = "2".equals(r.s("type")) ? "sellerId" : "buyersId";
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : b.transferOrders.values()) if (s(o, role).equals(r.uid)) l.add(0, transfer(o));
            return o("list", page(l, r.s("pageCount"), r.s("pageSize")));
        });
        b.on(TO + "getOrderDetail", r -> {
            JsonObject o = torder(r, null), v = transfer(o);
            return o("orderInfo", v, "order", v, "clientAddressInter", o.get("clientAddressInter"));
        });
        b.on(TO + "autograph", r -> {
            JsonObject o = torder(r, "buyersId");
            return o("payInfo", payInfo(o, due(o, !"2".equals(r.s("type")), "orderStatus"), s(o, "goodsName")));
        });
        b.on(TO + "downDeposit", r -> {
            JsonObject o = torder(r, "buyersId");
            pay(r, o, due(o, true, "orderStatus"));
            put(o, "paymentStatu", "2", "paymentTime", System.currentTimeMillis());
            return o("orderNo", s(o, "orderNo"), "balance", s(r.user, "balance"));
        });
        b.on(TO + "acceptOrder", r -> {
            if (!is(torder(r, "sellerId"), "paymentStatu", "2")) throw fail("买家尚未支付定金");
            move(r, "sellerId", "1", "2");
            return "已接单";
        });
        b.on(TO + "taskOrder", r -> move(r, "sellerId", "2", "3") != null);
        b.on(TO + "endClause", r -> {
            JsonObject o = torder(r, "buyersId");
            pay(r, o, backPrice(r, due(o, false, "orderStatus")));
            put(o, "paymentStatu", "3", "orderStatus", "4");
            return o("orderNo", s(o, "orderNo"), "balance", s(r.user, "balance"));
        });
        b.on(TO + "sendOrder", r -> {
            if (r.need("sendType").equals("1") && r.s("consigneeNo").isEmpty()) throw fail("请填写物流单号");
            JsonObject o = move(r, "sellerId", "4", "5");
            put(o, "sendType", r.s("sendType"), "consigneeNo", r.s("consigneeNo"), "consigneeTime", now());
            return o("orderNo", s(o, "orderNo"));
        });
        // the seller gets the money the buyer paid
        b.on(TO + "checkAccept", r -> {
            JsonObject o = move(r, "buyersId", "5", "6");
            b.credit(s(o, "sellerId"), d(o, "paid"));
            return true;
        });
        b.on(TO + "checkRefund", r -> {
            JsonObject o = move(r, "sellerId", "7", "8");
            b.credit(s(o, "buyersId"), d(o, "paid"));
            o.addProperty("paid", 0);
            return o("orderNo", s(o, "orderNo"));
        });
        b.on(TO + "refuseRefund", r -> {
            String reason = r.need("refundReason");
            return o("orderNo", s(put(move(r, "sellerId", "7", "9"), "refuseReason", reason), "orderNo"));
        });
        // the buyer in 7/9, the seller in 3
        b.on(TO + "afterSales", r -> {
            JsonObject o = torder(r, null);
            if (!(s(o, "buyersId").equals(r.uid) ? is(o, "orderStatus", "7", "9") : is(o, "orderStatus", "3"))) throw fail("当前订单无需请求客服");
            o.addProperty("isKefu", "0");
            return true;
        });
    }

    // status "0" not returned, "1" being returned (by the seller), "2" returned (confirmed by the other side)
    private void handOver() {
        b.on(IT + "doAdd", r -> {
            role(r.s("orderNo"), r.uid);
            b.infos.add(o("id", b.id(), "orderNo", r.s("orderNo"), "infoName", r.need("infoName"), "infoUrl", r.s("infoUrl"), "infoDesc", r.s("infoDesc"),
                    "status", "0", "descInfo", arr(List.of(o("desc", "资料已交接：" + r.s("infoName"), "time", now())))));
            return "添加成功";
        });
        b.on(IT + "getTransList", r -> {
            role(r.s("orderNo"), r.uid);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject i : b.infos)
                if (s(i, "orderNo").equals(r.s("orderNo"))) {
                    JsonObject t = i.deepCopy();
                    t.remove("descInfo");
                    l.add(o("tansInfo", t, "descInfo", i.get("descInfo")));
                }
            return o("list", arr(l));
        });
        b.on(IT + "returnInfo", r -> {
            JsonObject i = info(r.s("id"));
            if (!"sellerId".equals(role(s(i, "orderNo"), r.uid)) || !is(i, "status", "0")) throw fail("该资料当前不能归还");
            i.addProperty("status", "1");
            log(i, "卖家已归还资料，等待对方确认");
            return "已归还";
        });
        // isCheck "2" received, "0" not received
        b.on(IT + "checkReturnInfo", r -> {
            JsonObject i = info(r.s("id"));
            if ("sellerId".equals(role(s(i, "orderNo"), r.uid)) || !is(i, "status", "1") || !is(r.j, "isCheck", "0", "2")) throw fail("该资料当前不能确认");
            i.addProperty("status", r.s("isCheck"));
            log(i, "2".equals(r.s("isCheck")) ? "已确认收到资料" : "未收到资料");
            return "操作成功";
        });
    }

    /** The admin action's steps (see BackendServer). */
    JsonObject admin(JsonObject j) {
        String no = s(j, "orderNo");
        if (is(j, "step", "result")) return result(j, no);
        if (is(j, "step", "return")) {
            JsonObject i = info(s(j, "id"));
            if (!is(i, "status", "0")) throw fail("该资料当前不能归还");
            i.addProperty("status", "1");
            log(i, "商家已归还资料，等待对方确认");
            return i;
        }
        JsonObject o = b.orders.get(no);
        if (o == null) throw fail("订单不存在");
        switch (s(j, "step")) {
            case "accept":
                if (!is(o, "clientlistStatus", "1") || is(o, "orderStatus", "10") || is(o, "orderType", "A") && is(o, "paymentStatu", "1")) throw fail("订单当前不能接单");
                o.addProperty("clientlistStatus", "2");
                break;
            case "finish":
                finish(o);
                break;
            case "deliver":
                if (!is(o, "clientlistStatus", "4") || is(o, "orderStatus", "5")) throw fail("订单当前不能交付");
                put(o, "orderStatus", "5", "consigneeNo", s(j, "consigneeNo"), "consigneeTime", now());
                break;
            case "refund":
                if (!is(o, "orderStatus", "7")) throw fail("该订单没有退款申请");
                if (is(j, "agree", "1")) {
                    b.credit(s(o, "clientId"), d(o, "paid"));
                    put(o, "orderStatus", "8", "paid", 0);
                } else put(o, "orderStatus", "9", "refuseReason", s(j, "reason"));
                o.addProperty("clientlistStatus", "6");
                break;
            default:
                throw fail("未知的步骤:" + s(j, "step"));
        }
        return bean(o);
    }

    private JsonObject result(JsonObject j, String no) {
        JsonObject o = b.orders.get(no);
        if (o == null && !b.transferOrders.containsKey(no)) throw fail("订单不存在");
        String sub = s(j, "subOrderId"), type = o == null ? "" : s(o, "serviceTypeId");
        if (sub.isEmpty() && is(o, "orderType", "B"))
            sub = s(o.getAsJsonArray("orderInfoNones").get(Integer.parseInt(s(o, "indexTime")) - 1).getAsJsonObject(), "orderNo");
        JsonArray im = new JsonArray();
        if (j.has("images")) for (JsonElement e : j.getAsJsonArray("images")) {
            String url = e.getAsString();
            im.add(o("id", b.id(), "imageName", url.substring(url.lastIndexOf('/') + 1), "imageUrl", url));
        }
        JsonObject g = o("id", b.id(), "orderId", no, "subOrderId", sub, "serviceTypeId", type, "servicTypeName", b.acc.typeName(type),
                "updateDate", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"), "desc", s(j, "desc"), "image", im);
        b.results.add(g);
        return g;
    }

    /** 办理中 -> 待结款; a type B order first goes through its months. */
    private static void finish(JsonObject o) {
        if (!is(o, "clientlistStatus", "2")) throw fail("订单不在办理中");
        int i = Integer.parseInt(s(o, "indexTime"));
        if (i < o.getAsJsonArray("orderInfoNones").size()) o.addProperty("indexTime", String.valueOf(i + 1));
        else o.addProperty("clientlistStatus", "3");
    }

    /** The caller's service order. */
    private JsonObject mine(Req r) {
        JsonObject o = b.orders.get(r.s("orderNo"));
        if (o == null || !s(o, "clientId").equals(r.uid)) throw fail("订单不存在");
        return o;
    }

    /** OrderBean: the order with the names the list shows. */
    private JsonObject bean(JsonObject o) {
        JsonObject v = o.deepCopy(), m = b.acc.merchant(s(o, "merchantId")), menu = b.acc.menu(s(o, "merchantServiceId"));
        v.remove("clinetCompany");
        v.remove("clientAddressInter");
        return put(v, "imageUrl", s(m, "logo"), "merchantName", s(m, "merchantName"), "imPhone", s(m, "phone"), "serviceName", b.acc.typeName(s(o, "serviceTypeId")),
                "servicesSubName", s(menu, "serviceSubName"), "menuName", s(menu, "menuName"), "companyName", s(o.getAsJsonObject("clinetCompany"), "companyName"),
                "consineePhone", s(o.getAsJsonObject("clientAddressInter"), "linkPhone"), "merchalistStatus", s(o, "clientlistStatus"));
    }

    private JsonObject detail(JsonObject o) {
        JsonObject info = bean(o);
        info.remove("orderInfoNones");
        put(info, "merchaPhone", s(info, "imPhone"), "clinetId", s(o, "clientId"), "clientName", s(b.users.get(s(o, "clientId")), "nickname"),
                "servicePackageName", s(info, "menuName"), "servicesSubNameName", s(info, "servicesSubName"), "serverName", s(info, "serviceName"));
        return o("orderType", s(o, "orderType"), "orderInfo", info, "clinetCompany", o.get("clinetCompany"), "clientAddressInter", o.get("clientAddressInter"),
                "xunjieRefundReason", o("refundReason", s(o, "refundReason")), "configReview", "服务已完成，请对本次服务做出评价",
                "configReceive", "商家已交付成果，请核对后确认收件");
    }

    /** The amount due: the deposit while status (key) is "1" and nothing is paid, the rest while it is "3". */
    private static double due(JsonObject o, boolean first, String key) {
        if (first ? is(o, key, "1") && is(o, "paymentStatu", "1") && !is(o, "orderStatus", "10") : is(o, key, "3"))
            return first ? d(o, "depositPrice") : round2(d(o, "totalprice") - d(o, "depositPrice"));
        throw fail("订单当前状态无需付款");
    }

    private static double backPrice(Req r, double due) {
        if (Math.abs(r.d("backPrice") - due) > 0.005) throw fail("付款金额与订单不符");
        return due;
    }

    /** Method "3" takes the money from the balance; "1" was paid through the payment SDK. */
    private void pay(Req r, JsonObject o, double due) {
        String method = r.s("paymentMethod");
        if ("3".equals(method)) {
            if (d(r.user, "balance") < due) throw fail("余额不足");
            b.credit(r.uid, -due);
        } else if (!"1".equals(method)) throw fail("暂不支持该支付方式");
        put(o, "paid", round2(d(o, "paid") + due), "paymentMethod", method, "payResult", r.s("payResult"));
    }

    /** The order string handed to the payment SDK. */
    private String payInfo(JsonObject o, double due, String subject) {
        String p = "partner=\"2088000000000000\"&out_trade_no=\"" + s(o, "orderNo") + "\"&subject=\"" + subject + "\"&body=\"" + subject
                + "\"&total_fee=\"" + due + "\"&notify_url=\"" + b.baseUrl() + "notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        return p + "&sign=\"" + md5(p) + "\"&sign_type=\"MD5\"";
    }

    private JsonObject find(String id) {
        for (JsonObject x : b.listings) if (s(x, "id").equals(id)) return x;
        throw fail("该转让信息不存在");
    }

    /** TransferCompany: the listing with the seller's avatar and its first image as logo. */
    private JsonObject listing(JsonObject x) {
        JsonObject v = x.deepCopy();
        JsonArray im = v.getAsJsonArray("listImage");
        for (JsonElement e : im) e.getAsJsonObject().addProperty("imageId", s(e.getAsJsonObject(), "id"));
        return put(v, "headImage", s(b.users.get(s(x, "sellerId")), "headImage"), "logo", im.size() > 0 ? s(im.get(0).getAsJsonObject(), "imageUrl") : "");
    }

    /** TransferOrder: the order with both parties' names and avatars. */
    private JsonObject transfer(JsonObject o) {
        JsonObject v = o.deepCopy(), seller = b.users.get(s(o, "sellerId")), buyer = b.users.get(s(o, "buyersId"));
        v.remove("clientAddressInter");
        return put(v, "sellerName", s(seller, "nickname"), "buyersName", s(buyer, "nickname"), "sellerHeadImage", s(seller, "headImage"),
                "buyuerHeadImage", s(buyer, "headImage"));
    }

    /** A transfer order where the caller is role ("buyersId", "sellerId", null: either). */
    private JsonObject torder(Req r, String role) {
        JsonObject o = b.transferOrders.get(r.s("orderNo"));
        if (o == null || !(role == null ? s(o, "sellerId").equals(r.uid) || s(o, "buyersId").equals(r.uid) : s(o, role).equals(r.uid))) throw fail("订单不存在");
        return o;
    }

    private JsonObject move(Req r, String role, String from, String to) {
        JsonObject o = torder(r, role);
        if (!is(o, "orderStatus", from)) throw fail("订单当前状态不能进行此操作");
        o.addProperty("orderStatus", to);
        return o;
    }

    private JsonObject cancelTransfer(Req r) {
        JsonObject o = torder(r, null);
        if (s(o, "sellerId").equals(r.uid)) {
            // the seller turns down an order not yet accepted: the buyer gets back what was paid
            if (!is(o, "orderStatus", "1")) throw fail("订单当前状态不能取消");
            b.credit(s(o, "buyersId"), d(o, "paid"));
            put(o, "orderStatus", "10", "refundReason", r.s("refundReason")).addProperty("paid", 0);
        } else if (is(o, "orderStatus", "1") && is(o, "paymentStatu", "1")) o.addProperty("orderStatus", "10");
        else if (is(o, "orderStatus", "1", "2", "3", "4", "5")) put(o, "orderStatus", "7", "refundReason", r.s("refundReason"));
        else throw fail("订单当前状态不能取消");
        return o("orderNo", s(o, "orderNo"));
    }

    /** The caller's part in an order: "clientId" (service order), "sellerId" or "buyersId" (transfer order). */
    private String role(String no, String uid) {
        JsonObject o = b.orders.get(no), t = b.transferOrders.get(no);
        if (o != null && s(o, "clientId").equals(uid)) return "clientId";
        if (t != null && s(t, "sellerId").equals(uid)) return "sellerId";
        if (t != null && s(t, "buyersId").equals(uid)) return "buyersId";
        throw fail("订单不存在");
    }

    private JsonObject info(String id) {
        for (JsonObject i : b.infos) if (s(i, "id").equals(id)) return i;
        throw fail("资料不存在");
    }

    private static void log(JsonObject i, String desc) { i.getAsJsonArray("descInfo").add(o("desc", desc, "time", now())); }

    /** Epoch ms text from "yyyy-MM-dd[ HH:mm:ss]" (or ms already). */
    private static String ms(String v) {
        if (v.matches("\\d{9,}")) return v;
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(v).getTime());
        } catch (ParseException e) {
            throw fail("请选择注册时间");
        }
    }
}
