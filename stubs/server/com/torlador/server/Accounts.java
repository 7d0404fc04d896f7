/*
 * Stand-in backend for tests and tries (see BackendServer): accounts (verify codes, register, login, password,
 * profile, balance, withdrawals), addresses, client companies, and the catalogue (service types, territories,
 * banners, about, version, merchants with their menus, their reviews), answered from the seed and the state.
 */
package com.torlador.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static com.torlador.server.BackendServer.*;

final class Accounts {
    static final String CM = "xunjieClientManageInterfaceController.do?", AD = "xunjieClientAddressInterfaceController.do?",
            CC = "xunjieClinetCompanyInterfaceController.do?", MI = "xunjieMerchantInfoInterfaceController.do?",
            TE = "xunjieTerritoryController.do?";
    static final String[] CO_KEYS = {"companyName", "companyAddress", "businessLicense", "beixuanNameOne", "beixuanNameTwo",
            "partner", "subBranch", "registeredCapital", "officerName", "officerPhone", "taxAccount"};
    private final BackendServer b;
    private final Random rnd = new Random();

    Accounts(BackendServer b) {
        this.b = b;
        // menus know their merchant and service type; seeded users and reviews join the state
        for (JsonObject m : list(b.seed, "merchants"))
            for (JsonObject sv : list(m, "services"))
                for (JsonObject menu : list(sv, "menus")) put(menu, "merchantId", s(m, "id"), "serviceTypeId", s(sv, "serviceTypeId"));
        for (JsonObject u : list(b.seed, "users")) b.users.put(s(u, "id"), u);
        b.reviews.addAll(list(b.seed, "reviews"));
        accounts();
        places();
        catalogue();
    }

    private void accounts() {
        b.open("xunjieVerifyCodeInterfaceController.do?verifycode", r -> {
            String phone = r.need("phone"), code = String.format("%06d", rnd.nextInt(1000000));
            b.codes.put(phone, code);
            System.out.println("[backend] verify code for " + phone + ": " + code);
            return o("phone", phone);
        });
        b.open(CM + "register", r -> {
            String phone = r.need("phone");
            if (byPhone(phone) != null) throw fail("该手机号已注册");
            code(phone, r.s("verifyCode"));
            JsonObject u = o("id", b.id(), "phone", phone, "password", r.need("password"), "nickname", phone, "headImage", "", "email", "",
                    "area", "", "address", "", "balance", 0, "invitationCode", r.s("invitationCode"), "createTime", now());
            b.users.put(s(u, "id"), u);
            return "注册成功";
        });
        b.open(CM + "login", r -> {
            JsonObject u = byPhone(r.s("phone"));
            if (u == null || !s(u, "password").equals(r.s("password"))) throw fail("手机号或密码错误");
            // one session per user: a new login makes the older token stale
            b.sessions.values().removeIf(s(u, "id")::equals);
            String token = UUID.randomUUID().toString().replace("-", "");
            b.sessions.put(token, s(u, "id"));
            u.addProperty("channelId", r.s("channelId"));
            return view(u, token);
        });
        b.on(CM + "loginOut", r -> {
            b.sessions.remove(r.s("isLogin"));
            return "已退出登录";
        });
        b.on(CM + "doGetClinetInfo", r -> view(r.user, r.s("isLogin")));
        b.on(CM + "doUpdate", r -> {
            JsonObject other = byPhone(r.s("phone"));
            if (other != null && other != r.user) throw fail("该手机号已被使用");
            for (String k : new String[]{"headImage", "nickname", "address", "phone"}) if (!r.s(k).isEmpty()) r.user.addProperty(k, r.s(k));
            return "修改成功";
        });
        b.on(CM + "setPassword", r -> {
            if (!s(r.user, "password").equals(r.s("oldPassword"))) throw fail("原密码错误");
            if (!r.need("newPassword").equals(r.s("newPasswordAgain"))) throw fail("两次输入的新密码不一致");
            r.user.addProperty("password", r.s("newPassword"));
            return "修改成功";
        });
        b.open(CM + "rePassword", r -> {
            JsonObject u = byPhone(r.need("phone"));
            if (u == null) throw fail("该手机号未注册");
            code(r.s("phone"), r.s("verifyCode"));
            u.addProperty("password", r.need("password"));
            return "密码已重置";
        });
        b.on(CM + "balanceQuery", r -> o("balance", s(r.user, "balance")));
        // the chat account takes the account password
        b.on(CM + "synPasswordIm", r -> {
            r.user.addProperty("imPassword", s(r.user, "password"));
            return true;
        });
        b.on("xunjieClientWithdrawPriceInterfaceController.do?withdrawCash", r -> {
            double money = r.d("drawMoney");
            if (money <= 0) throw fail("请输入正确的提现金额");
            if (money > d(r.user, "balance")) throw fail("提现金额超过余额");
            b.credit(r.uid, -money);
            b.withdrawals.add(o("id", b.id(), "clientId", r.uid, "cardNo", r.s("cardNo"), "drawType", r.s("drawType"), "drawName", r.s("drawName"),
                    "openBankAddress", r.s("openBankAddress"), "drawMoney", money, "createTime", now()));
            return "提现申请已提交";
        });
        // the old number, or the account password, confirms the change
        b.on(MI + "doSetMobileNumber", r -> {
            String phone = r.need("mobileNumberNew"), old = r.s("mobileNumberOld");
            if (!old.equals(s(r.user, "phone")) && !md5(old).equals(s(r.user, "password"))) throw fail("原手机号或密码错误");
            if (byPhone(phone) != null) throw fail("该手机号已被使用");
            code(phone, r.s("verifycode"));
            r.user.addProperty("phone", phone);
            return "修改成功";
        });
    }

    private void places() {
        b.on(AD + "list", r -> o("list", arr(mine(b.addresses, r.uid))));
        b.on(AD + "doAdd", r -> {
            JsonObject a = o("id", b.id(), "clientId", r.uid, "linkPerson", r.need("linkPerson"), "address", r.need("address"), "linkPhone", r.need("linkPhone"),
                    "qq", "", "email", "", "isDefault", mine(b.addresses, r.uid).isEmpty() ? "1" : "0", "createTime", now());
            b.addresses.add(a);
            return s(a, "id");
        });
        b.on(AD + "doUpdate", r -> {
            JsonObject a = own(b.addresses, "id", r.s("id"), r.uid);
            put(a, "linkPerson", r.need("linkPerson"), "address", r.need("address"), "linkPhone", r.need("linkPhone"), "qq", r.s("qq"), "email", r.s("email"));
            return "修改成功";
        });
        b.on(AD + "doDel", r -> del(b.addresses, "id", r));
        b.on(AD + "doUpdateAddress", r -> setDefault(b.addresses, "id", r));
        b.on(CC + "clinetCompany", r -> o("list", arr(mine(b.companies, r.uid))));
        b.on(CC + "doAdd", r -> {
            r.need("companyName");
            JsonObject c = o("companyId", b.id(), "clientId", r.uid, "isDefault", mine(b.companies, r.uid).isEmpty() ? "1" : "0",
                    "isRegister", r.s("isRegister"), "companyPrices", "", "createTime", now());
            for (String k : CO_KEYS) c.addProperty(k, r.s(k));
            b.companies.add(c);
            return c;
        });
        b.on(CC + "doUpdate", r -> {
            JsonObject c = own(b.companies, "companyId", r.s("id"), r.uid);
            for (String k : CO_KEYS) if (r.j.has(k)) c.addProperty(k, r.s(k));
            return c;
        });
        b.on(CC + "doDel", r -> del(b.companies, "companyId", r));
        b.on(CC + "doUpdateCompany", r -> setDefault(b.companies, "companyId", r));
    }

    private void catalogue() {
        b.open("xunjieServiceTypeInterfaceController.do?queryServiceTypeList", r -> o("result", b.seed.get("serviceTypes")));
        b.open(TE + "territoryLevelList", r -> o("list", arr(where(list(b.seed, "territories"), "territoryLevel", r.s("territoryLevel")))));
        b.open(TE + "territoryList", r -> o("list", arr(where(list(b.seed, "territories"), "parentId", r.s("id")))));
        b.open("xunjieLeafletInterfaceController.do?leaflet", r -> {
            List<JsonObject> l = where(list(b.seed, "banners"), "leafType", r.s("leafType"));
            l.sort(Comparator.comparingDouble(x -> d(x, "sortNumber")));
            return o("leafet", arr(l));
        });
        b.open("xunjieAboutUsInterfaceController.do?aboutUs", r -> {
            for (JsonObject a : where(list(b.seed, "about"), "aboutType", r.s("aboutType"))) return o("aboutDesc", s(a, "aboutDesc"));
            throw fail("暂无内容");
        });
        b.open("xunjieVersionManageInterfaceController.do?version", r -> {
            for (JsonObject v : where(where(list(b.seed, "versions"), "clientType", r.s("clientType")), "platforms", r.s("platforms"))) return v;
            throw fail("暂无版本信息");
        });
        b.open(MI + "queryMerchantInfoList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : list(b.seed, "merchants")) {
                JsonObject v = item(m, r.d("lat"), r.d("lon"));
                String name = r.s("findName");
                if (fits(r.s("province"), s(m, "provinceId")) && fits(r.s("city"), s(m, "cityId")) && fits(r.s("county"), s(m, "countyId"))
                        && (r.s("serviceTypeId").isEmpty() || service(m, r.s("serviceTypeId")) != null)
                        && (name.isEmpty() || s(m, "merchantName").contains(name) || s(v, "serverList").contains(name))) l.add(v);
            }
            // 1 默认, 2 离我最近, 3 好评优先, 4 人气优先, 5 价格最低
            String order = r.s("order");
            if (order.matches("[2-5]")) l.sort(Comparator.comparingDouble(x -> "2".equals(order) ? d(x, "distance")
                    : "3".equals(order) ? -d(x, "score") : "4".equals(order) ? -d(x, "orderQty") : d(x, "lowerPrice")));
            return o("total", l.size(), "list", page(l, r.s("page"), r.s("rows")));
        });
        b.open(MI + "getMerchantDetail", r -> {
            JsonObject m = merchant(r.s("id")), d = item(m, 0, 0);
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject sv : list(m, "services"))
                types.add(o("id", s(sv, "serviceTypeId"), "price", lowest(List.of(sv)), "serviceName", typeName(s(sv, "serviceTypeId"))));
            put(d, "commentQty", reviews(s(m, "id"), "").size(), "averageScore", String.valueOf(score(s(m, "id"), "")));
            return o("detail", d, "serviceTypeList", arr(types));
        });
        // id is the merchant; the menus of one service type
        b.open("xunjieMerchantServiceInterfaceController.do?getServiceDetail", r -> {
            JsonObject m = merchant(r.s("id")), sv = service(m, r.s("serviceTypeId")), t = type(r.s("serviceTypeId"));
            if (sv == null) throw fail("该商家暂未提供此服务");
            String mid = s(m, "id"), tid = s(sv, "serviceTypeId");
            JsonObject info = o("commentQty", reviews(mid, tid).size(), "orderQty", orderQty(m), "score", String.valueOf(score(mid, tid)));
            for (String k : new String[]{"flowsheet", "material", "serviceScope"}) info.addProperty(k, sv.has(k) ? s(sv, k) : s(t, k));
            return o("merchantInfo", arr(List.of(info)), "menuList", sv.get("menus"));
        });
        b.open(MI + "doGetHeadImage", r -> {
            String id = r.s("merchantId");
            for (JsonObject m : list(b.seed, "merchants"))
                if (s(m, "id").equals(id)) return o("id", id, "niCkName", s(m, "merchantName"), "phone", s(m, "phone"), "headImage", s(m, "logo"));
            JsonObject u = b.users.get(id);
            if (u == null) throw fail("用户不存在");
            return o("id", id, "niCkName", s(u, "nickname"), "phone", s(u, "phone"), "headImage", s(u, "headImage"));
        });
        b.open("xunjieReviewInfoInterfaceController.do?evaluateList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : b.reviews)
                if (fits(r.s("merchantId"), s(v, "merchantId")) && fits(r.s("merchantServiceId"), s(v, "merchantServiceId"))) {
                    JsonObject u = b.users.get(s(v, "clientId"));
                    l.add(0, put(v.deepCopy(), "clientManageName", u == null ? "匿名用户" : s(u, "nickname"), "imageUrl", s(u, "headImage")));
                }
            return o("list", arr(l));
        });
    }

    /** A merchant as a list item (Commercai); distance in metres from lat/lon, 0 when they are unknown. */
    private JsonObject item(JsonObject m, double lat, double lon) {
        JsonObject v = m.deepCopy();
        v.remove("services");
        List<String> names = new ArrayList<>();
        for (JsonObject sv : list(m, "services")) names.add(typeName(s(sv, "serviceTypeId")));
        double dist = 0;
        if (lat != 0 || lon != 0) {
            double p = Math.toRadians(d(m, "lat") - lat), q = Math.toRadians(d(m, "lon") - lon);
            double h = Math.pow(Math.sin(p / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(m, "lat"))) * Math.pow(Math.sin(q / 2), 2);
            dist = Math.round(12742000 * Math.asin(Math.sqrt(h)));
        }
        return put(v, "areaId", s(m, "countyId"), "city", terrName(s(m, "cityId")), "county", terrName(s(m, "countyId")), "countyName", terrName(s(m, "countyId")),
                "serverList", String.join(",", names), "lowerPrice", lowest(list(m, "services")), "orderQty", orderQty(m),
                "commentQty", reviews(s(m, "id"), "").size(), "score", score(s(m, "id"), ""), "distance", dist);
    }

    private static double lowest(List<JsonObject> services) {
        double low = 0;
        for (JsonObject sv : services)
            for (JsonObject mn : list(sv, "menus")) {
                double p = d(mn, "priceFront") + d(mn, "priceAfter");
                if (low == 0 || p < low) low = p;
            }
        return low;
    }

    /** Past orders from the seed plus the orders made here. */
    private int orderQty(JsonObject m) {
        return (int) d(m, "orderQty") + (int) b.orders.values().stream().filter(o -> s(o, "merchantId").equals(s(m, "id"))).count();
    }

    private List<JsonObject> reviews(String merchantId, String typeId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : b.reviews) if (s(v, "merchantId").equals(merchantId) && fits(typeId, s(v, "serviceTypeId"))) l.add(v);
        return l;
    }

    /** Average review score to one decimal, 0 without reviews. */
    private double score(String merchantId, String typeId) {
        List<JsonObject> l = reviews(merchantId, typeId);
        return l.isEmpty() ? 0 : Math.round(l.stream().mapToDouble(v -> d(v, "score")).average().getAsDouble() * 10) / 10.0;
    }

    JsonObject merchant(String id) {
        for (JsonObject m : list(b.seed, "merchants")) if (s(m, "id").equals(id)) return m;
        throw fail("商家不存在");
    }

    JsonObject menu(String id) {
        for (JsonObject m : list(b.seed, "merchants"))
            for (JsonObject sv : list(m, "services"))
                for (JsonObject menu : list(sv, "menus")) if (s(menu, "id").equals(id)) return menu;
        throw fail("套餐不存在");
    }

    private static JsonObject service(JsonObject m, String typeId) {
        for (JsonObject sv : list(m, "services")) if (s(sv, "serviceTypeId").equals(typeId)) return sv;
        return null;
    }

    private JsonObject type(String id) {
        for (JsonObject t : list(b.seed, "serviceTypes")) if (s(t, "id").equals(id)) return t;
        return null;
    }

    String typeName(String id) { return s(type(id), "serviceName"); }

    private String terrName(String id) {
        for (JsonObject t : list(b.seed, "territories")) if (s(t, "territoryId").equals(id)) return s(t, "territoryName");
        return "";
    }

    private static List<JsonObject> where(List<JsonObject> l, String k, String v) {
        l.removeIf(x -> !s(x, k).equals(v));
        return l;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : b.users.values()) if (s(u, "phone").equals(phone)) return u;
        return null;
    }

    /** The code must be the last one made for this phone. */
    private void code(String phone, String code) {
        if (code.isEmpty() || !code.equals(b.codes.get(phone))) throw fail("验证码错误");
    }

    /** UserInformation: the user without passwords, with the session token. */
    private static JsonObject view(JsonObject u, String token) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("imPassword");
        v.addProperty("islogin", token);
        return v;
    }

    private static List<JsonObject> mine(List<JsonObject> l, String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : l) if (s(x, "clientId").equals(uid)) r.add(x);
        return r;
    }

    /** The caller's record with this id (an address or a company). */
    JsonObject own(List<JsonObject> l, String key, String id, String uid) {
        for (JsonObject x : l) if (s(x, key).equals(id) && s(x, "clientId").equals(uid)) return x;
        throw fail("记录不存在或已删除");
    }

    private String del(List<JsonObject> l, String key, Req r) {
        JsonObject x = own(l, key, r.s("id"), r.uid);
        l.remove(x);
        if (is(x, "isDefault", "1")) mine(l, r.uid).stream().findFirst().ifPresent(y -> y.addProperty("isDefault", "1"));
        return "删除成功";
    }

    /** One default per user. */
    private String setDefault(List<JsonObject> l, String key, Req r) {
        JsonObject x = own(l, key, r.s("id"), r.uid);
        for (JsonObject y : mine(l, r.uid)) y.addProperty("isDefault", y == x ? "1" : "0");
        return "设置成功";
    }
}
