// Stand-in for the app's backend endpoints: one handler per api path of the app's request classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.Store.fmt;
import static server.Store.map;
import static server.Store.now;
import static server.Store.num;
import static server.Store.str;

/** The endpoint table: path -> handler. Handlers return the envelope's data. */
final class Routes {
    private Routes() {}

    // integral ledger types (catalogue integralTypes), cash types (cashTypes)
    static final int PT_SHOP = 1, PT_SIGN = 2, PT_BEAN = 3, PT_CLAIM = 4, PT_TRAVEL = 5, CASH_WITHDRAW = 1;
    // own order types (catalogue orderTypes) and statuses
    static final int OT_MALL = 1, OT_XG = 2, OT_UNIBUY = 3, OT_VIP = 4, OT_BSY = 5, OT_MERCHANT = 6;
    static final int UNPAID = 1, PAID = 2, RECEIVED = 5;

    static void register(StandInServer s, Store st) {
        account(s, st);
        profile(s, st);
        mall(s, st);
        cartAndOrders(s, st);
        ledger(s, st);
        travel(s, st);
        merchants(s, st);
        others(s, st);
    }

    // ------------------------------------------------------------------ account
    static void account(StandInServer s, Store st) {
        s.on("/public/sendAuthCode", r -> {
            String phone = phone(r, "mobile");
            int type = r.i("codeType", 0);
            if (type == 0 && st.byPhoneOrNull(phone) != null) throw new Fail("该手机号已注册，请直接登录");
            st.sendCode(phone);
            r.message = "验证码已发送";
            return null;
        });
        s.on("/app/sendUserAuthCode", r -> { st.sendCode(r.user().mobile); r.message = "验证码已发送"; return null; });
        s.on("/public/login", r -> {
            String phone = phone(r, "mobile");
            User u = st.byPhoneOrNull(phone);
            if (r.i("loginType", 0) == 1) {
                st.checkCode(phone, r.s("authCode"));
                if (u == null) throw new Fail("该手机号未注册，请先注册");
            } else {
                if (u == null) throw new Fail("该手机号未注册，请先注册");
                if (u.password == null || u.password.isEmpty()) throw new Fail("尚未设置密码，请使用验证码登录");
                if (!u.password.equals(r.s("password"))) throw new Fail("账号或密码错误");
            }
            if (r.has("jpushId")) u.jpushId = r.s("jpushId");
            st.issueToken(u);
            r.message = "登录成功";
            return userBean(u);
        });
        s.on("/public/register", r -> {
            String phone = phone(r, "mobile");
            st.checkCode(phone, r.s("authCode"));
            if (st.byPhoneOrNull(phone) != null) throw new Fail("该手机号已注册，请直接登录");
            String invite = r.need("inviteCode", "邀请码");
            boolean known = false;
            for (User x : st.users()) known |= invite.equals(x.mymId);
            if (!known) throw new Fail("邀请码不存在");
            User u = st.newUser(phone, invite);
            st.issueToken(u);
            r.message = "注册成功";
            return userBean(u);
        });
        s.on("/public/resetUserPassword", r -> {
            String phone = phone(r, "userMobile");
            st.checkCode(phone, r.s("authCode"));
            User u = st.byPhoneOrNull(phone);
            if (u == null) throw new Fail("该手机号未注册");
            u.password = password(r, "userPassword");
            r.message = "密码已重置";
            return null;
        });
        s.on("/app/setUserPassword", r -> { r.user().password = password(r, "userPassword"); r.message = "密码设置成功"; return null; });
        s.on("/app/editUserPassword", r -> {
            User u = r.user();
            st.checkCode(u.mobile, r.s("authCode"));
            u.password = password(r, "userPassword");
            r.message = "密码修改成功";
            return null;
        });
        s.on("/app/bindingVirtualUserInfo", r -> {
            User u = r.user();
            String phone = phone(r, "userMobile");
            st.checkCode(phone, r.s("authCode"));
            User other = st.byPhoneOrNull(phone);
            if (other != null && other != u) throw new Fail("该手机号已被绑定");
            st.changeMobile(u, phone);
            if (r.has("password")) u.password = r.s("password");
            u.virtual = false;
            r.message = "绑定成功";
            return null;
        });
        s.on("/app/logoutAppUser", r -> {
            User u = r.user();
            st.checkCode(u.mobile, r.s("authCode"));
            Map<String, Object> info = userInfo(st, u);
            st.removeUser(u);
            r.message = "账号已注销";
            return info;
        });
        s.on("/app/setJpushId", r -> { r.user().jpushId = r.s("jpushId"); return null; });
        // pay password
        StandInServer.Handler checkCode = r -> { st.checkCode(r.user().mobile, r.s("authCode")); r.message = "验证成功"; return null; };
        s.on("/app/isSetOkCode", checkCode);
        s.on("/app/isEditOkCode", checkCode);
        StandInServer.Handler setPay = r -> {
            User u = r.user();
            st.checkCode(u.mobile, r.s("authCode"));
            String pwd = r.need("paymentPassword", "支付密码");
            if (!pwd.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
            u.payPassword = pwd;
            r.message = "支付密码设置成功";
            return null;
        };
        s.on("/app/setUserPaymentPassword", setPay);
        s.on("/app/editUserPaymentPassword", setPay);
        s.on("/app/isOkPaymentPassword", r -> { checkPayPassword(r.user(), r.s("paymentPassword")); r.message = "验证成功"; return null; });
    }

    // ------------------------------------------------------------------ profile
    static void profile(StandInServer s, Store st) {
        s.on("/app/getUserBaseInfo", r -> userInfo(st, r.user()));
        s.on("/app/editUserInfo", r -> {
            User u = r.user();
            if (r.has("nickName")) u.nickName = r.s("nickName");
            if (r.has("realName")) u.realName = r.s("realName");
            if (r.has("userBirth")) u.birth = r.s("userBirth");
            if (r.has("individualResume")) u.resume = r.s("individualResume");
            if (r.has("userGender")) u.gender = r.i("userGender", 0);
            if (r.has("provincId")) u.provincId = (long) r.d("provincId", 0);
            if (r.has("cityId")) u.cityId = (long) r.d("cityId", 0);
            r.message = "修改成功";
            return null;
        });
        s.on("/app/setUserAvatar", r -> { r.user().avatar = r.need("userAvatar", "头像"); return null; });
        s.on("/app/idCardImgAuthentication", r -> {
            User u = r.user();
            u.realName = r.need("cardName", "姓名");
            r.need("cardNo", "身份证号");
            u.certification = true;
            r.message = "认证成功";
            return null;
        });
        s.on("/app/setTaobaoUserId", r -> { r.user().taobao = true; return null; });
        s.on("/app/getAllOperateAreaInfo", r -> st.arr("areas"));
        s.on("/app/setOperateArea", r -> {
            User u = r.user();
            String name = areaName(st, r.s("areaId"));
            if (r.i("areaLevel", 2) <= 2) u.operatorCityName = name; else u.operatorCountyName = name;
            return null;
        });
        s.on("/app/setSeniorAgentOperateArea", r -> { r.user().seniorAgentCountyName = areaName(st, r.s("areaId")); return null; });
        s.on("/app/getMymMessageInfoPage", r -> page(r.user().messages, r));
        s.on("/app/getUserMessageSetInfo", r -> {
            User u = r.user();
            Map<String, Object> m = map("id", u.id, "userId", u.id, "createTime", u.createTime, "updateTime", now(), "delState", 0);
            m.putAll(u.msgSettings);
            return m;
        });
        s.on("/app/setUserMessageSetInfo", r -> {
            User u = r.user();
            for (String k : u.msgSettings.keySet().toArray(new String[0])) if (r.has(k)) u.msgSettings.put(k, Boolean.parseBoolean(r.s(k)));
            return null;
        });
        s.on("/app/getTeamMemberInfoPage", r -> {
            User me = r.user();
            List<Object> team = new ArrayList<>();
            for (User x : st.users()) if (me.mymId.equals(x.inviterMymId)) team.add(userInfo(st, x));
            return page(team, r);
        });
        s.on("/app/getTeamNumInfo", r -> {
            User me = r.user();
            // members by level (0 free ... 7 privileged agent, as MineTeamActivity names them), and the team's area operators
            int[] level = new int[8];
            int county = 0, city = 0, senior = 0, total = 0;
            for (User x : st.users()) if (me.mymId.equals(x.inviterMymId)) {
                total++;
                level[Math.min(7, x.memberLevel)]++;
                if (x.operatorCountyName != null) county++;
                if (x.operatorCityName != null) city++;
                if (x.seniorAgentCountyName != null) senior++;
            }
            // levels 5 and 6 rise with 10 members of their own level, the others with 10 SVIP members
            int needNum = Math.max(0, 10 - level[me.memberLevel == 5 || me.memberLevel == 6 ? me.memberLevel : 2]);
            return map("teamTatalNum", total, "operatorCountyNum", county, "operatorCityNum", city, "operatorSeniorAgentNum", senior,
                    "freeNum", level[0], "vipNum", level[1], "svipNum", level[2], "directorNum", level[3], "seniorDirectorNum", level[4], "seniorAgentNum", level[5],
                    "privilegedAgentNum", level[7], "superAgentNum", level[6], "needNum", needNum, "nowMemberLevel", me.memberLevel);
        });
        s.on("/app/createVipOrderInfo", r -> {
            User u = r.user();
            int level = r.i("memberLevel", 1);
            double price = num(st.need("vipLevels", "memberLevel", String.valueOf(level), "会员等级"), "price");
            Map<String, Object> o = newOrder(st, u, OT_VIP, "会员开通", price, 0, r.i("payType", 0), 2);
            o.put("memberLevel", level);
            return payInfo(o, false);
        });
    }

    // ------------------------------------------------------------------ mall goods
    static void mall(StandInServer s, Store st) {
        s.on("/public/getMymGoodsTypeInfo", r -> st.arr("goodsTypes"));
        s.on("/public/getMymGoodsSubTypeInfo", r -> filter(st.arr("goodsSubTypes"), o -> eq(o, "parentId", r.s("goodsTypeId"))));
        StandInServer.Handler goodsPage = r -> {
            String typeId = r.s("typeId"), subTypeId = r.s("subTypeId"), q = r.obj("searchMymGoodsInfo").has("fuzzyString")
                    ? r.obj("searchMymGoodsInfo").get("fuzzyString").getAsString() : r.s("fuzzyString");
            return page(goods(st, r, o -> (typeId.isEmpty() || typeId.equals("0") || eq(o, "goodsTypeId", typeId))
                    && (subTypeId.isEmpty() || subTypeId.equals("0") || eq(o, "subTypeId", subTypeId))
                    && (q.isEmpty() || str(o, "goodsTitle").contains(q))), r);
        };
        s.on("/public/getMymGoodsInfoPage", goodsPage);
        s.on("/app/getMymGoodsInfoPageOfLogin", goodsPage);
        StandInServer.Handler guess = r -> page(goods(st, r, o -> eq(o, "showLocation", r.s("showLocation"))), r);
        s.on("/public/guessYouLikeGoodsInfoPage", guess);
        s.on("/app/guessYouLikeGoodsInfoPageOfLogin", guess);
        StandInServer.Handler byBrand = r -> page(goods(st, r, o -> !r.has("brandId") || eq(o, "brandId", r.s("brandId"))), r);
        s.on("/public/getMGIPageByBrandId", byBrand);
        s.on("/app/getMGIPageByBrandIdOfLogin", byBrand);
        StandInServer.Handler byChannel = r -> page(goods(st, r, o -> (!r.has("goodsChannel") || eq(o, "goodsChannelId", r.s("goodsChannel")))
                && (!r.has("brandId") || eq(o, "brandId", r.s("brandId")))), r);
        s.on("/public/getMGIPageByGoodsChannel", byChannel);
        s.on("/app/getMGIPageByGoodsChannelOfLogin", byChannel);
        StandInServer.Handler detail = r -> goodsRecord(st, r.userOrNull(), st.need("goods", "gid", r.s("goodsId"), "商品"));
        s.on("/public/getMymGoodsInfoOfPublic", detail);
        s.on("/app/getMymGoodsInfo", detail);
        s.on("/app/getMymGoodsAllSizeInfo", r -> filter(st.arr("goodsSizes"), o -> eq(o, "goodsId", r.s("goodsId"))));
        s.on("/public/getCherryPickBrandDetailsPage", r -> {
            JsonObject q = r.obj("searchCherryPickBrandInfo");
            String f = q.has("fuzzyString") && !q.get("fuzzyString").isJsonNull() ? q.get("fuzzyString").getAsString() : "";
            return page(filter(st.arr("brands"), o -> f.isEmpty() || str(o, "brandName").contains(f)), r);
        });
        s.on("/app/setGoodsCoectStatus", r -> {
            User u = r.user();
            String key = r.i("coectType", 0) + ":" + r.need("goodsId", "商品");
            if (r.i("coectStatus", 0) == 0) { u.collections.add(key); r.message = "收藏成功"; } else { u.collections.remove(key); r.message = "已取消收藏"; }
            return null;
        });
        s.on("/app/getMymGoodsCoectInfoPage", r -> {
            User u = r.user();
            List<Object> out = new ArrayList<>();
            for (String k : u.collections) {
                JsonObject g = k.startsWith("0:") ? st.find("goods", "gid", k.substring(2)) : null;
                if (g != null) out.add(goodsRecord(st, u, g));
            }
            return page(out, r);
        });
        // luxury (UniBuy)
        s.on("/public/getUniBuyCategoryInfoList", r -> filter(st.arr("uniBuyCategories"), o -> o.get("categoryLevel").getAsInt() == 1));
        s.on("/public/getSubUniBuyCategoryInfoList", r -> filter(st.arr("uniBuyCategories"), o -> eq(o, "parentCategoryNo", r.s("parentCategoryNo"))));
        s.on("/public/getUniBuyBrandInfoList", r -> st.arr("uniBuyBrands"));
        s.on("/public/getMYMUniBuyGoodsInfoPage", r -> {
            String cat = r.s("categoryNo"), brand = r.s("brandNo"), q = r.s("fuzzySearchInfo");
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.arr("uniBuyGoods")) {
                JsonObject g = e.getAsJsonObject();
                if (!cat.isEmpty() && !eq(g, "categoryNo", cat) && !eq(g, "parentCategoryNo", cat)) continue;
                if (!brand.isEmpty() && !eq(g, "brandNo", brand)) continue;
                if (!q.isEmpty() && !str(g, "goodsName").contains(q)) continue;
                JsonObject area = g.getAsJsonArray("goodsSourceAreaInfoList").get(0).getAsJsonObject();
                out.add(map("goodsName", str(g, "goodsName"), "categoryNo", str(g, "categoryNo"), "brandNo", str(g, "brandNo"),
                        "payPrice", num(area, "payPrice"), "supportType", g.get("supportType"), "goodsMainImage", str(g, "goodsMainImage"),
                        "skuNo", str(g, "skuNo"), "sourceArea", str(area, "sourceArea"), "brandNameEn", str(g, "brandNameEn"),
                        "brandNameCn", str(g, "brandNameCn"), "salePropertiesName", str(g, "sizeStandard"),
                        "giveIntegralRatio", num(area, "giveIntegralRatio"), "mymCreateTime", now(), "mymUpdateTime", now()));
            }
            return page(out, r);
        });
        s.on("/public/getMYMUniBuyGoodsDetails", r -> {
            JsonObject g = st.need("uniBuyGoods", "skuNo", r.s("skuNo"), "商品").deepCopy();
            User u = r.userOrNull();
            g.addProperty("collect", u != null && u.collections.contains("1:" + r.s("skuNo")));
            g.addProperty("isCollect", g.get("collect").getAsBoolean());   // MYMUniBuyGoodsDetailsBean's name
            return g;
        });
        // privilege (XG) goods
        s.on("/public/getXiangGuangBrandDetailList", r -> st.arr("xgBrands"));
        StandInServer.Handler xgPage = r -> page(filter(st.arr("xgGoods"), o -> !r.has("groupId") || eq(o, "goodsgroupid", r.s("groupId"))), r, o -> {
            JsonObject g = ((JsonObject) o);
            return map("goodsid", g.get("id"), "goodsname", str(g, "goodsname"), "goodstype", g.get("goodstype"), "imgurl", str(g, "imgurl"),
                    "goodsprice", num(g, "goodsprice"), "buyIntegral", num(g, "goodsIntegral"), "buyPrice", num(g, "goodsprice"),
                    "brandid", g.get("brandid"), "goodsgroupid", g.get("goodsgroupid"), "stock", g.get("stock"), "goodsstatus", g.get("goodsstatus"));
        });
        s.on("/public/getXGGoodsInfoPage", xgPage);
        s.on("/app/getXGGoodsInfoPageOfLogin", xgPage);
        StandInServer.Handler xgDetail = r -> st.need("xgGoods", "id", r.s("goodsId"), "商品");
        s.on("/public/getXGGoodsDetails", xgDetail);
        s.on("/app/getXGGoodsDetailsOfLogin", xgDetail);
        s.on("/app/buyXGGoods", r -> {
            User u = r.user();
            JsonObject g = st.need("xgGoods", "id", r.s("goodsId"), "商品");
            int n = Math.max(1, r.i("goodsNum", 1));
            int stock = g.get("stock").getAsInt();
            if (n > stock) throw new Fail("库存不足");
            double pts = num(g, "goodsIntegral") * n;
            st.spendPoints(u, pts, PT_SHOP, "兑换" + str(g, "goodsname"));
            g.addProperty("stock", stock - n);
            Map<String, Object> o = newOrder(st, u, OT_XG, str(g, "goodsname"), 0, pts, 4, 1);
            o.put("orderStatus", PAID); o.put("status", PAID); o.put("payTime", now()); o.put("totalNum", n);
            // goods delivered to an account list the account(s) filled in; the others get one card code per unit
            JsonArray cards = new JsonArray();
            if (!g.has("attach") || g.getAsJsonArray("attach").size() == 0) for (int i = 0; i < n; i++) cards.add("XG" + st.orderNumber("") + i);
            o.put("cardsInfo", cards.size() == 0 ? r.list("attachList").toString() : cards.toString());
            o.put("targetAccount", String.join(",", strings(r.list("attachList"))));
            o.put("userRemark", "");
            o.put("shoppingCartDetailsList", List.of(map("id", st.nextId(), "goodsId", g.get("id"), "goodsName", str(g, "goodsname"),
                    "coverImg", str(g, "imgurl"), "goodsNum", n, "payIntegral", num(g, "goodsIntegral"), "payPrice", num(g, "goodsprice"), "buyType", 1,
                    "selectGoodsSizeName", str(g, "groupname"), "goodsInfo", map("gid", g.get("id"), "goodsName", str(g, "goodsname"),
                    "goodsTitle", str(g, "goodsname"), "coverImg", str(g, "imgurl"), "payIntegral", num(g, "goodsIntegral")))));
            o.put("shoppingCartInfoList", o.get("shoppingCartDetailsList"));
            r.message = "兑换成功";
            return o;
        });
        // affiliate goods (Taobao/Fliggy, PDD, JD, Meituan, JF)
        s.on("/public/getTaobaoGoodsTypeInfo", r -> filter(st.arr("taobaoTypes"), o -> r.i("materialType", 0) == 0 || eq(o, "materialType", r.s("materialType"))));
        s.on("/public/getTaobaoGoodsInfoPage", r -> {
            List<Object> l = filter(st.arr("taobaoGoods"), o -> (!r.has("keyWord") || str(o, "title").contains(r.s("keyWord")))
                    && (!r.has("materialId") || eq(o, "materialId", r.s("materialId"))));
            return map("total", l.size(), "taobaoGoodsListInfo", slice(l, r));
        });
        s.on("/app/getPDDGoodsCartInfoList", r -> st.arr("pddTypes"));
        s.on("/app/getPDDGoodsInfoPage", r -> {
            List<Object> l = slice(filter(st.arr("pddGoods"), o -> (!r.has("keyWord") || str(o, "goodsName").contains(r.s("keyWord")))
                    && (!r.has("cartId") || eq(o, "cartId", r.s("cartId")))), r);
            // a list is named by the query that made it; its later pages send that name back
            String listId = r.has("listId") ? r.s("listId") : "list-" + r.s("cartId") + "-" + r.s("keyWord");
            return map("list", l, "goodsList", l, "total", l.size(), "listId", listId, "pddPromUrlInfo", null);
        });
        s.on("/app/getGoodsPopularizeInfo", r -> {
            // The .example domain is reserved and never resolves, so these promotion links open
            // nothing, unlike the links Pinduoduo issues.
            String url = "https://mobile.pdd.example/goods.html?goods_sign=" + r.s("goodsSign");
            return map("goodsPopularizeInfo", map("mobileUrl", url, "url", url, "shortUrl", url, "mobileShortUrl", url),
                    "goodsPopularizeUrl", map("mobileUrl", url, "url", url, "shortUrl", url, "schemaUrl", "https://app.pdd.example/goods?sign=" + r.s("goodsSign")));
        });
        s.on("/app/getJDEliteInfoList", r -> st.arr("jdTypes"));
        s.on("/app/getJingDongGoodsInfoPage", r -> {
            List<Object> l = filter(st.arr("jdGoods"), o -> (!r.has("keyWord") || str(o, "skuName").contains(r.s("keyWord")))
                    && (!r.has("eliteId") || eq(o, "eliteId", r.s("eliteId"))));
            return map("jdGoodsInfoList", slice(l, r), "total", l.size());
        });
        s.on("/app/createJDIntegralApply", r -> {
            User u = r.user();
            u.applications.add(0, map("kind", "jd", "id", st.nextId(), "userId", u.id, "jdOrderNumber", r.need("jdOrderNumber", "京东订单号"),
                    "applyState", 1, "disposeStatus", 1, "disposeBody", "审核中", "commissionValue", "0", "integralValue", "0", "createTime", now()));
            r.message = "提交成功，请等待审核";
            return null;
        });
        s.on("/app/getJDIntegralApplyPage", r -> page(kind(r.user().applications, "jd", o -> !r.has("applyState") || r.s("applyState").equals(String.valueOf(o.get("applyState")))), r));
        // partner pages: a signed-in link per user, served by this server itself (loginFreeType 1 = 美团打车, 2 = 美团外卖)
        s.on("/app/jfshou/getJFShouUrl", r -> r.base + "web/jfshou?user=" + r.user().mymId);
        s.on("/app/meituan/loginFreeToMeiTuanEE", r -> {
            User u = r.user();
            int type = r.i("loginFreeType", 1);
            if (type != 1 && type != 2) throw new Fail("不支持的美团业务类型");
            return map("meituanUrl", r.base + "web/meituan-" + (type == 1 ? "taxi" : "waimai") + "?user=" + u.mymId);
        });
    }

    // ------------------------------------------------------------------ cart, addresses, orders
    static void cartAndOrders(StandInServer s, Store st) {
        s.on("/app/addShippingCart", r -> {
            User u = r.user();
            JsonObject g = st.need("goods", "gid", r.need("goodsId", "商品"), "商品");
            int n = Math.max(1, r.i("goodsNum", 1));
            List<String> ids = new ArrayList<>(), names = new ArrayList<>();
            for (JsonElement e : r.list("selectGoodsSize")) {
                if (!e.isJsonObject()) continue;
                JsonObject f = e.getAsJsonObject();
                if (f.has("goodsSizeSelectName") && !f.get("goodsSizeSelectName").isJsonNull()) names.add(f.get("goodsSizeSelectName").getAsString());
                if (f.has("selectSubGoodsSizeId") && f.get("selectSubGoodsSizeId").isJsonArray())
                    for (JsonElement x : f.getAsJsonArray("selectSubGoodsSizeId")) ids.add(x.getAsString());
            }
            String sizes = String.join(",", ids);
            Map<String, Object> line = null;
            for (Map<String, Object> c : u.cart) if (c.get("goodsId").equals(str(g, "gid")) && sizes.equals(c.get("selectGoodsSize"))) line = c;
            int total = n + (line == null ? 0 : (Integer) line.get("goodsNum"));
            if (total > g.get("inventoryNumber").getAsInt()) throw new Fail("库存不足");
            if (line != null) line.put("goodsNum", total);
            else u.cart.add(map("id", st.nextId(), "goodsId", str(g, "gid"), "goodsNum", n, "buyType", r.i("buyType", 2), "cartStatus", 0,
                    "cartType", g.get("cartType").getAsInt(), "createTime", now(), "payIntegral", num(g, "payIntegral"), "payPrice", num(g, "payPrice"),
                    "selectGoodsSize", sizes, "selectGoodsSizeName", String.join(",", names), "userId", u.id, "isChecked", false));
            r.message = "已加入购物车";
            return null;
        });
        s.on("/app/getShippingCartList", r -> cartBean(st, r.user()));
        s.on("/app/editShippingCartInfo", r -> {
            User u = r.user();
            Map<String, Object> c = byId(u.cart, "id", r.s("cartId"), "购物车商品");
            int n = r.i("newGoodsNum", 1);
            if (n < 1) throw new Fail("数量不能小于1");
            JsonObject g = st.find("goods", "gid", (String) c.get("goodsId"));
            if (g != null && n > g.get("inventoryNumber").getAsInt()) throw new Fail("库存不足");
            c.put("goodsNum", n);
            return cartBean(st, u);
        });
        s.on("/app/delShippingCartInfo", r -> {
            User u = r.user();
            List<String> ids = strings(r.list("cartIdList"));
            if (ids.isEmpty()) throw new Fail("请选择要删除的商品");
            u.cart.removeIf(c -> ids.contains(String.valueOf(c.get("id"))));
            r.message = "删除成功";
            return null;
        });
        // addresses
        s.on("/app/createShippingAddress", r -> {
            User u = r.user();
            Map<String, Object> a = map("id", st.nextId(), "createTime", now(), "delState", 0, "userId", u.id);
            address(r, a);
            if (u.addresses.isEmpty()) a.put("isDefault", 1);
            if (Integer.valueOf(1).equals(a.get("isDefault"))) for (Map<String, Object> x : u.addresses) x.put("isDefault", 0);
            u.addresses.add(a);
            r.message = "添加成功";
            return null;
        });
        s.on("/app/eidtShippingAddress", r -> {
            User u = r.user();
            Map<String, Object> a = byId(u.addresses, "id", r.s("shippingAddressId"), "地址");
            address(r, a);
            if (Integer.valueOf(1).equals(a.get("isDefault"))) for (Map<String, Object> x : u.addresses) if (x != a) x.put("isDefault", 0);
            r.message = "修改成功";
            return null;
        });
        s.on("/app/delShippingAddress", r -> {
            User u = r.user();
            u.addresses.remove(byId(u.addresses, "id", r.s("shippingAddressId"), "地址"));
            if (!u.addresses.isEmpty() && u.addresses.stream().noneMatch(x -> Integer.valueOf(1).equals(x.get("isDefault")))) u.addresses.get(0).put("isDefault", 1);
            r.message = "删除成功";
            return null;
        });
        s.on("/app/getShippingAddressInfoPage", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : r.user().addresses) if (Integer.valueOf(1).equals(a.get("isDefault"))) l.add(0, a); else l.add(a);
            return page(l, r);
        });
        // orders
        StandInServer.Handler unibuyOrder = r -> {
            User u = r.user();
            Map<String, Object> addr = byId(u.addresses, "id", r.need("addressId", "收货地址"), "收货地址");
            JsonObject g = st.need("uniBuyGoods", "skuNo", r.need("skuNo", "商品"), "商品");
            JsonObject area = g.getAsJsonArray("goodsSourceAreaInfoList").get(0).getAsJsonObject();
            int n = Math.max(1, r.i("goodsNum", 1));
            if (n > area.get("stockNum").getAsInt()) throw new Fail("库存不足");
            int buyType = r.i("buyType", 2);
            double pts = num(area, "payIntegral") * n;
            if (buyType == 1 && pts > u.integral) throw new Fail("积分不足");
            Map<String, Object> o = newOrder(st, u, OT_UNIBUY, str(g, "goodsName"), buyType == 1 ? 0 : num(area, "payPrice") * n, buyType == 1 ? pts : 0, r.i("payType", 0), buyType);
            o.put("addressId", addr.get("id"));
            o.put("shippingAddressInfo", addr);
            o.put("totalNum", n);
            List<Object> items = List.of(map("id", st.nextId(), "goodsId", g.get("id"), "goodsName", str(g, "goodsName"), "coverImg", str(g, "goodsMainImage"),
                    "goodsNum", n, "payPrice", num(area, "payPrice"), "payIntegral", num(area, "payIntegral"), "buyType", buyType));
            o.put("shoppingCartDetailsList", items);
            o.put("shoppingCartInfoList", items);
            if (buyType == 1) { st.spendPoints(u, pts, PT_SHOP, "购买" + str(g, "goodsName")); markPaid(o); r.message = "兑换成功"; return ""; }
            r.message = "订单已创建，请支付";
            return createdPayData(o);
        };
        s.on("/app/createUnibuyOrderInfo", unibuyOrder);
        s.on("/app/createMyMOrderInfo", r -> {
            User u = r.user();
            Map<String, Object> addr = r.has("addressId") ? byId(u.addresses, "id", r.s("addressId"), "收货地址") : null;
            List<String> cartIds = strings(r.list("cartIdList"));
            for (JsonElement e : r.list("selectCartInfoList"))
                if (e.isJsonObject() && e.getAsJsonObject().has("selectCartIdList")) cartIds.addAll(strings(e.getAsJsonObject().getAsJsonArray("selectCartIdList")));
            List<Map<String, Object>> lines = new ArrayList<>();
            if (!cartIds.isEmpty()) {
                for (String id : cartIds) lines.add(byId(u.cart, "id", id, "购物车商品"));
            } else {
                JsonObject g = st.need("goods", "gid", r.need("goodsId", "商品"), "商品");
                List<String> names = new ArrayList<>();
                for (JsonElement e : r.list("selectGoodsSize"))
                    if (e.isJsonObject() && e.getAsJsonObject().has("goodsSizeSelectName")) names.add(e.getAsJsonObject().get("goodsSizeSelectName").getAsString());
                lines.add(map("id", st.nextId(), "goodsId", str(g, "gid"), "goodsNum", Math.max(1, r.i("goodsNum", 1)), "buyType", r.i("buyType", 2),
                        "cartType", g.get("cartType").getAsInt(), "payIntegral", num(g, "payIntegral"), "payPrice", num(g, "payPrice"),
                        "selectGoodsSizeName", String.join(",", names)));
            }
            if (addr == null) throw new Fail("请选择收货地址");
            int buyType = r.has("buyType") ? r.i("buyType", 2) : (Integer) lines.get(0).get("buyType");
            double amount = 0, points = 0;
            int count = 0;
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : lines) {
                JsonObject g = st.need("goods", "gid", (String) c.get("goodsId"), "商品");
                int n = (Integer) c.get("goodsNum");
                if (n > g.get("inventoryNumber").getAsInt()) throw new Fail(str(g, "goodsTitle") + " 库存不足");
                amount += num(g, "payPrice") * n;
                points += num(g, "payIntegral") * n;
                count += n;
                items.add(orderLine(st, c, g));
            }
            if (buyType == 1 && points > u.integral) throw new Fail("积分不足");
            for (Map<String, Object> c : lines) {
                JsonObject g = st.find("goods", "gid", (String) c.get("goodsId"));
                g.addProperty("inventoryNumber", g.get("inventoryNumber").getAsInt() - (Integer) c.get("goodsNum"));
                g.addProperty("salesNumber", g.get("salesNumber").getAsInt() + (Integer) c.get("goodsNum"));
            }
            u.cart.removeIf(lines::contains);
            Map<String, Object> o = newOrder(st, u, OT_MALL, ((Map<?, ?>) items.get(0)).get("goodsName") + (items.size() > 1 ? " 等" : ""),
                    buyType == 1 ? 0 : amount, buyType == 1 ? points : 0, r.i("payType", 0), buyType);
            o.put("addressId", addr.get("id"));
            o.put("shippingAddressInfo", addr);
            o.put("shoppingCartDetailsList", items);
            o.put("shoppingCartInfoList", items);
            o.put("cartIds", String.join(",", cartIds));
            o.put("totalNum", count);
            List<String> remarks = new ArrayList<>();
            for (JsonElement e : r.list("selectCartInfoList"))
                if (e.isJsonObject() && e.getAsJsonObject().has("userRemark") && !e.getAsJsonObject().get("userRemark").getAsString().isEmpty()) remarks.add(e.getAsJsonObject().get("userRemark").getAsString());
            o.put("userRemark", r.has("userRemark") ? r.s("userRemark") : String.join("；", remarks));
            if (buyType == 1) {
                st.spendPoints(u, points, PT_SHOP, "购买" + o.get("orderSubject"));
                markPaid(o);
                r.message = "兑换成功";
                return "";
            }
            r.message = "订单已创建，请支付";
            return createdPayData(o);
        });
        s.on("/app/getAppOrderTypeInfoList", r -> st.arr("orderTypes"));
        s.on("/app/getOrderDetailsPage", r -> {
            User u = r.user();
            int type = r.i("orderType", 0);
            JsonObject q = r.obj("searchOrderInfo");
            String status = q.has("orderStatus") ? q.get("orderStatus").getAsString() : "";
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> o : u.orders)
                if ((type == 0 || o.get("orderType").equals(type)) && (status.isEmpty() || status.equals(String.valueOf(o.get("orderStatus"))))) l.add(o);
            return page(l, r);
        });
        s.on("/app/getOrderDetails", r -> {
            User u = r.user();
            return r.has("orderNumber") ? byId(u.orders, "orderNumber", r.s("orderNumber"), "订单") : byId(u.orders, "id", r.s("orderId"), "订单");
        });
        s.on("/app/setOrderStatus", r -> {
            User u = r.user();
            Map<String, Object> o = byId(u.orders, "orderNumber", r.s("orderNumber"), "订单");
            int to = r.i("orderStatus", 0), now = (Integer) o.get("orderStatus");
            if (to == RECEIVED) {
                if (now < PAID || now >= RECEIVED) throw new Fail("订单当前状态不能确认收货");
                r.message = "已确认收货";
            } else if (to == 0 || to == 6) {
                if (now != UNPAID) throw new Fail("只能取消未支付的订单");
                r.message = "订单已取消";
            } else throw new Fail("不支持的订单状态");
            o.put("orderStatus", to);
            o.put("status", to);
            return o;
        });
        s.on("/app/orderPayAgain", r -> {
            User u = r.user();
            Map<String, Object> o = byId(u.orders, "orderNumber", r.s("orderNumber"), "订单");
            if (!Integer.valueOf(UNPAID).equals(o.get("orderStatus"))) throw new Fail("订单已支付或已关闭");
            o.put("payType", r.i("payType", 0));
            return payInfo(o, false);
        });
    }

    // ------------------------------------------------------------------ points, golden beans, sign-in, wallet
    static void ledger(StandInServer s, Store st) {
        JsonObject sign = st.obj("signIn");
        s.on("/app/getUserSignInInfo", r -> signInfo(st, r.user()));
        s.on("/app/signInByVideo", r -> {
            User u = r.user();
            String today = Store.today();
            if (today.equals(u.lastSignIn)) throw new Fail("今天已经签到过了");
            u.signInDays = java.time.LocalDate.now().minusDays(1).toString().equals(u.lastSignIn) ? Math.min(7, u.signInDays + 1) : 1;
            if (u.signInDays == 1) u.sevenClaimed = false;
            u.lastSignIn = today;
            r.message = "签到成功";
            return signInfo(st, u);
        });
        s.on("/app/receiveAwardBySignIn", r -> {
            User u = r.user();
            int type = r.i("rewardsType", 1);
            String today = Store.today();
            if (type == 1) {
                if (!today.equals(u.lastSignIn)) throw new Fail("请先签到");
                if (today.equals(u.dailyClaimed)) throw new Fail("今日奖励已领取");
                u.dailyClaimed = today;
                st.ledger(u, "pot", num(sign, "everydayAddGoldenBean"), false, 0, "每日签到奖励");
                if (num(sign, "everydayAddIntegral") > 0) st.ledger(u, "integral", num(sign, "everydayAddIntegral"), false, PT_SIGN, "每日签到奖励");
            } else if (type == 2) {
                if (u.signInDays < 7 || u.sevenClaimed) throw new Fail("连续签到满7天才可领取");
                u.sevenClaimed = true;
                st.ledger(u, "pot", num(sign, "sevenDaysAddGoldenBean"), false, 0, "连续7天签到奖励");
                if (num(sign, "sevenDaysAddIntegral") > 0) st.ledger(u, "integral", num(sign, "sevenDaysAddIntegral"), false, PT_SIGN, "连续7天签到奖励");
            } else throw new Fail("未满足领取条件");
            r.message = "领取成功";
            return signInfo(st, u);
        });
        s.on("/app/takeOutGoldenBean", r -> {
            User u = r.user();
            double v = u.goldenBeanPot;
            if (v <= 0) throw new Fail("金豆罐里还没有金豆");
            st.ledger(u, "pot", v, true, 0, "取出金豆");
            st.ledger(u, "bean", v, false, 0, "从金豆罐取出");
            r.message = "已取出" + fmt(v) + "金豆";
            return null;
        });
        s.on("/app/getGoldenBeanInfoPage", r -> page(kind(r.user().ledger, "bean", o -> true), r));
        s.on("/app/getGoldenBeanPotInfoPage", r -> page(kind(r.user().ledger, "pot", o -> true), r));
        s.on("/app/getIntegralRewardsInfoPage", r -> page(kind(r.user().ledger, "integral", o -> o.get("integralType").equals(PT_SIGN)), r));
        s.on("/app/getIntegralInfoPage", r -> {
            JsonObject q = r.obj("searchIntegralInfo");
            String t = q.has("integralType") ? q.get("integralType").getAsString() : "", stt = q.has("integralStatus") ? q.get("integralStatus").getAsString() : "";
            return page(kind(r.user().ledger, "integral", o -> (t.isEmpty() || t.equals(String.valueOf(o.get("integralType"))))
                    && (stt.isEmpty() || stt.equals(String.valueOf(o.get("integralStatus"))))), r);
        });
        s.on("/app/getCashInfoPage", r -> {
            JsonObject q = r.obj("searchCashInfo");
            String t = q.has("cashType") && !q.get("cashType").isJsonNull() ? q.get("cashType").getAsString() : "";
            return page(kind(r.user().ledger, "cash", o -> t.isEmpty() || t.equals(String.valueOf(o.get("cashType")))), r);
        });
        s.on("/app/getIntegralTypeInfoList", r -> st.arr("integralTypes"));
        s.on("/app/getCashTypeInfoList", r -> st.arr("cashTypes"));
        // exchangeTargetType 2 is golden beans to points (credited at the same rate below); the others pay with points
        StandInServer.Handler exchangeRate = r -> r.i("exchangeTargetType", 1) == 2 ? map("integralExchangeRate", num(st.obj("exchangeRate"), "goldenBeanToIntegral")) : st.obj("exchangeRate");
        s.on("/app/integral/getIntegralExchangeRate", exchangeRate);
        s.on("/app/integral/getPayIntegralInfo", exchangeRate);
        s.on("/app/ExchangeIntegralByGoldenBean", r -> {
            User u = r.user();
            double v = r.d("goldenBeanValue", 0);
            if (v <= 0) throw new Fail("请输入兑换数量");
            if (v > u.goldenBean) throw new Fail("金豆不足");
            st.ledger(u, "bean", v, true, 0, "兑换积分");
            st.ledger(u, "integral", v * num(st.obj("exchangeRate"), "goldenBeanToIntegral"), false, PT_BEAN, "金豆兑换");
            r.message = "兑换成功";
            return null;
        });
        s.on("/app/ExchangeYearVipByGoldenBean", r -> {
            User u = r.user();
            double v = r.d("goldenBeanValue", 0);
            if (v > u.goldenBean) throw new Fail("金豆不足");
            double price = num(st.need("vipLevels", "memberLevel", "1", "会员等级"), "price");
            if (r.i("payType", 0) == 3 && v < price) throw new Fail("金豆不足");
            // beans count 1:1 against the card's price; the rest is paid in cash (Alipay/WeChat)
            Map<String, Object> o = newOrder(st, u, OT_VIP, "金豆兑换年卡会员", Math.max(0, price - v), 0, r.i("payType", 0), 2);
            o.put("goldenBeanValue", v);
            if (r.i("payType", 0) == 3) {   // the beans cover the whole card: paid at once
                st.ledger(u, "bean", v, true, 0, "兑换年卡会员");
                u.memberLevel = Math.max(1, u.memberLevel);
                markPaid(o);
                r.message = "兑换成功";
                return payInfo(o, true);
            }
            return payInfo(o, false);
        });
        s.on("/app/applyWithdrawInfo", r -> {
            User u = r.user();
            st.checkCode(u.mobile, r.s("authCode"));
            double amount = r.d("withdrawAmount", 0);
            if (amount <= 0) throw new Fail("请输入提现金额");
            if (amount > u.balance) throw new Fail("可提现余额不足");
            r.need("payee", "收款人");
            r.need("accountNumber", "收款账号");
            Object id = st.nextId();
            st.ledger(u, "cash", amount, true, CASH_WITHDRAW, "提现").put("orderId", id);
            u.withdrawals.add(0, map("id", id, "createTime", now(), "withdrawState", 0, "userId", u.id, "withdrawAmount", (int) amount,
                    "payee", r.s("payee"), "withdrawType", r.i("withdrawType", 1), "accountNumber", r.s("accountNumber"), "accountBank", r.s("accountBank"),
                    "bankAddress", r.s("bankAddress"), "processingState", 1, "disposeBody", "审核中", "thirdOrderNumber", 0, "operatorId", 0));
            r.message = "提现申请已提交";
            return page(kind(u.ledger, "cash", o -> true), r);
        });
        s.on("/app/getWithdrawInfo", r -> byId(r.user().withdrawals, "id", r.s("withdrawId"), "提现记录"));
    }

    // ------------------------------------------------------------------ train and air tickets
    static void travel(StandInServer s, Store st) {
        s.on("/app/panhe/getPanheFullOptionalDateInfo", r -> {
            JsonObject d = st.obj("dateOptions").deepCopy();
            JsonArray l = new JsonArray();
            for (int i = 0; i < d.get("days").getAsInt(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("optionalDate", java.time.LocalDate.now().plusDays(i).toString());
                o.addProperty("optionalType", r.i("panheType", 1));
                o.addProperty("buyPrice", "0");
                o.addProperty("buyIntegral", "0");
                l.add(o);
            }
            return map("monthNum", d.get("monthNum").getAsInt(), "optionalDateInfoList", l);
        });
        // train
        s.on("/app/panhe/getAllTrainStationInfoList", r -> map("panheTrainStationInfoEntityList", st.arr("stations"),
                "panheHotTrainStationInfoEntityList", filter(st.arr("stations"), o -> "1".equals(str(o, "isHot")))));
        s.on("/app/panhe/getSearchTrainStationInfoList", r -> filter(st.arr("stations"), o -> contains(o, r.s("fuzzyString"), "stationName", "stationPinYin", "stationShortChar", "stationCode")));
        s.on("/app/panhe/getAllPanheTrainCountryInfo", r -> filter(st.arr("countries"), o -> contains(o, r.s("fuzzyString"), "countryName", "countryEn", "countryAbbreviate")));
        s.on("/app/panhe/queryPanheLeftTicketInfoList", r -> {
            String from = r.s("fromStation"), to = r.s("toStation"), date = r.has("fromDate") ? r.s("fromDate") : Store.today();
            List<Object> match = filter(st.arr("trains"), o -> (from.isEmpty() || from.equals(str(o, "fromStation")) || from.equals(str(o, "fromStationCode")))
                    && (to.isEmpty() || to.equals(str(o, "toStation")) || to.equals(str(o, "toStationCode"))));
            List<Object> out = new ArrayList<>();
            for (Object x : match) {
                JsonObject t = ((JsonObject) x).deepCopy();
                t.addProperty("fromDateTime", date + " " + str(t, "fromTime"));
                t.addProperty("toDateTime", java.time.LocalDate.parse(date).plusDays(t.get("arrive_days").getAsInt()) + " " + str(t, "toTime"));
                out.add(t);
            }
            return out;
        });
        s.on("/app/panhe/panheTrainAccountLogin", r -> {
            User u = r.user();
            r.need("trainAccount", "12306账号");
            r.need("trainPassword", "12306密码");
            // an account that is a mobile number must pass 12306's SMS check first: a code is issued (and printed), and the "666" answer opens the
            // app's verification screen; a code holding "666" that screen refuses, so another is issued
            if (r.s("trainAccount").matches("1\\d{10}")) {
                while (st.sendCode("12306:" + r.s("trainAccount")).contains("666")) continue;
                throw new Fail(666, "该12306账号需短信验证(666)");
            }
            u.trainAccount = r.s("trainAccount");
            r.message = "12306账号绑定成功";
            return null;
        });
        s.on("/app/panhe/panheValidateMsgCode", r -> {
            User u = r.user();
            st.checkCode("12306:" + r.s("trainAccount"), r.s("msgCode"));
            u.trainAccount = r.s("trainAccount");
            r.message = "12306账号绑定成功";
            return null;
        });
        s.on("/app/panhe/getFrequentPassengers", r -> r.user().passengers);
        s.on("/app/panhe/editFrequentPassenger", r -> {
            User u = r.user();
            String name = r.need("name", "姓名"), cardNo = r.need("cardNo", "证件号");
            Map<String, Object> p = null;
            for (Map<String, Object> x : u.passengers) if (String.valueOf(x.get("cardNo")).equals(r.s("cardNo"))) p = x;
            if (p == null && r.has("id")) for (Map<String, Object> x : u.passengers) if (String.valueOf(x.get("id")).equals(r.s("id"))) p = x;
            if (p == null) { p = map("id", (long) st.nextId(), "isUserSelf", false); u.passengers.add(p); }
            p.put("name", name);
            p.put("cardNo", cardNo);
            p.put("cardType", r.i("cardType", 1));
            p.put("passengerType", r.i("passengerType", 1));
            p.put("sex", r.i("sex", 0));
            p.put("birthday", r.s("birthday"));
            p.put("mobile", r.s("mobile"));
            p.put("country", r.has("countryCode") ? r.s("countryCode") : "CN");
            JsonObject c = st.find("countries", "countryAbbreviate", (String) p.get("country"));
            p.put("countryName", c == null ? "中国" : str(c, "countryName"));
            p.put("cardValidEndDate", r.s("cardValidEndDate"));
            p.put("identityVerifyStatus", 1);
            p.put("mobileVerifyStatus", 1);
            r.message = "保存成功";
            return map("identityVerifyStatus", 1, "mobileVerifyStatus", 1, "verificationCode", null);
        });
        s.on("/app/panhe/deleteFrequentPassenger", r -> {
            User u = r.user();
            if (!u.passengers.removeIf(x -> String.valueOf(x.get("cardNo")).equals(r.s("cardNo")))) throw new Fail("乘客不存在");
            r.message = "删除成功";
            return map("identityVerifyStatus", 1, "mobileVerifyStatus", 1, "verificationCode", null);
        });
        s.on("/app/panhe/createPanheTrainTicketOrderInfo", r -> {
            User u = r.user();
            JsonObject train = st.need("trains", "trainCode", r.need("trainCode", "车次"), "车次");
            JsonArray ps = r.list("passengers");
            if (ps.size() == 0) throw new Fail("请选择乘客");
            String no = st.orderNumber("T");
            List<Map<String, Object>> tickets = new ArrayList<>();
            double total = 0;
            for (JsonElement e : ps) {
                JsonObject p = e.getAsJsonObject();
                int seatType = p.has("seatType") ? p.get("seatType").getAsInt() : 1;
                JsonObject seat = null;
                for (JsonElement x : train.getAsJsonArray("seats")) if (x.getAsJsonObject().get("seatType").getAsInt() == seatType) seat = x.getAsJsonObject();
                if (seat == null) seat = train.getAsJsonArray("seats").get(0).getAsJsonObject();
                if (seat.get("leftTicketNum").getAsInt() <= 0) throw new Fail("余票不足");
                int ticketType = p.has("ticketType") ? p.get("ticketType").getAsInt() : 1, cardType = p.has("cardType") ? p.get("cardType").getAsInt() : 1;
                String ticketTypeName = label(TRAIN_TICKETS, ticketType, "车票类型");
                double price = num(seat, "ticketPrice") * TRAIN_FARES[ticketType];
                total += price;
                tickets.add(map("passengerId", st.nextId(), "mobile", str(p, "mobile"), "name", str(p, "name"), "cardType", cardType,
                        "cardTypeName", label(CARDS, cardType, "证件类型"), "cardNo", str(p, "cardNo"), "seatNo", "", "seatType", seat.get("seatType").getAsInt(), "seatTypeName", str(seat, "seatTypeName"),
                        "ticketType", ticketType, "ticketTypeName", ticketTypeName, "ticketStatus", 1, "ticketStatusName", "待支付",
                        "ticketNo", "E" + st.nextId(), "ticketPrice", price, "insuranceAmount", 0.0, "buyType", 1, "payType", 1));
            }
            Map<String, Object> o = map("orderNo", no, "orderNumber", no, "orderStatus", 2, "orderStatusName", "待支付", "isSnatchOrder", false,
                    "fromStation", r.has("fromStation") ? r.s("fromStation") : str(train, "fromStation"), "toStation", r.has("toStation") ? r.s("toStation") : str(train, "toStation"),
                    "fromDateTime", r.s("fromDateTime"), "toDateTime", r.s("toDateTime"), "trainCode", str(train, "trainCode"), "ticketEntrance", "A1",
                    "orderNo12306", "", "chooseSeats", r.s("chooseSeats"), "isChooseSeats", r.has("chooseSeats"), "ticketAmount", total, "insuranceAmount", 0.0,
                    "serviceFeePerTicket", 0.0, "serviceFeeAmount", 0.0, "orderAmount", total, "realPayAmount", 0.0, "payStatus", 0, "paymentType", 0,
                    "customerOrderNo", no, "trainTickets", tickets, "contactName", r.s("contactName"), "contactMobile", r.s("contactMobile"),
                    "payLimitTime", Store.nowPlusMinutes(30),
                    "createTime", now(), "trainChaOrder", new ArrayList<>(), "userId", u.id, "id", String.valueOf(st.nextId()));
            u.trainOrders.add(0, o);
            r.message = "占座成功，请支付";
            return map("orderId", o.get("id"), "orderNumber", no, "thirdOrderNumber", no, "payTradeInfo", "", "wechatPayInfo", null);
        });
        s.on("/app/panhe/getPanheTrainTicketOrderDetail", r -> byId(r.user().trainOrders, "orderNo", r.s("trainTicketOrderNo"), "订单"));
        s.on("/app/panhe/getPanheTrainTicketOrderPage", r -> page(r.user().trainOrders, r, x -> {
            Map<?, ?> o = (Map<?, ?>) x;
            List<?> t = (List<?>) o.get("trainTickets");
            StringBuilder names = new StringBuilder();
            for (Object p : t) names.append(names.length() == 0 ? "" : ",").append(((Map<?, ?>) p).get("name"));
            return map("id", o.get("id"), "orderNumber", o.get("orderNo"), "thirdOrderNumber", o.get("orderNo"), "orderStatus", o.get("orderStatus"),
                    "orderSubject", o.get("trainCode") + " " + o.get("fromStation") + "-" + o.get("toStation"), "orderBody", o.get("orderStatusName"),
                    "orderType", "train", "passengerBody", names.toString(), "fromStation", o.get("fromStation"), "toStation", o.get("toStation"),
                    "fromDateTime", o.get("fromDateTime"), "toDateTime", o.get("toDateTime"), "trainCode", o.get("trainCode"), "totalAmount", o.get("orderAmount"),
                    "payAmount", o.get("realPayAmount"), "payIntegral", o.get("payIntegral"), "totalIntegral", o.get("payIntegral"), "totalNum", t.size(),
                    "createTime", o.get("createTime"), "payTime", o.get("payTime"), "ticketStatus", o.get("orderStatus"), "userId", o.get("userId"),
                    "discountCouponAmount", 0.0, "disposeStatus", "", "thirdSign", "");
        }));
        s.on("/app/panhe/payPanheTrainTicketOrder", r -> {
            User u = r.user();
            Map<String, Object> o = byId(u.trainOrders, "orderNo", r.s("orderNumber"), "订单");
            if (!Integer.valueOf(2).equals(o.get("orderStatus"))) throw new Fail("订单不是待支付状态");
            if (r.i("buyType", 2) == 1) {
                payWithPoints(st, u, o, 8, "trainTickets", "ticketStatus", 8, "火车票 " + o.get("trainCode"));
                o.put("paymentType", 4);
                r.message = "支付成功";
                return null;
            }
            return unpaid((String) o.get("orderNo"), r.i("payType", 0));
        });
        s.on("/app/panhe/cancelPanheTrainTicketOrder", r -> {
            User u = r.user();
            Map<String, Object> o = byId(u.trainOrders, "orderNo", r.s("orderNumber"), "订单");
            if (!Integer.valueOf(2).equals(o.get("orderStatus"))) throw new Fail("只能取消待支付的订单");
            o.put("orderStatus", 5); o.put("orderStatusName", "已取消");
            for (Object t : (List<?>) o.get("trainTickets")) { ((Map<String, Object>) t).put("ticketStatus", 5); ((Map<String, Object>) t).put("ticketStatusName", "已取消"); }
            r.message = "订单已取消";
            return null;
        });
        s.on("/app/panhe/applyRefundPanheTrainTicket", r -> {
            User u = r.user();
            Map<String, Object> o = byId(u.trainOrders, "orderNo", r.s("orderNo"), "订单");
            List<String> nos = new ArrayList<>();
            for (JsonElement e : r.list("tickets")) if (e.isJsonObject() && e.getAsJsonObject().has("ticketNo")) nos.add(e.getAsJsonObject().get("ticketNo").getAsString());
            refund(st, u, o, "trainTickets", "ticketStatus", 8, 21, "车票", t -> nos.contains(String.valueOf(t.get("ticketNo"))), t -> {
                t.put("refundTicketAmount", t.get("ticketPrice")); t.put("refundTicketPoundage", "0"); t.put("refundSuccessTime", now());
                return (Double) t.get("ticketPrice");
            });
            r.message = "退票成功";
            return o;
        });
        s.on("/app/panhe/applyPanheChangeTrainTicket", r -> {
            User u = r.user();
            Map<String, Object> o = byId(u.trainOrders, "orderNo", r.s("orderNo"), "订单");
            if (!Integer.valueOf(8).equals(o.get("orderStatus"))) throw new Fail("订单未出票，不能改签");
            JsonObject train = st.need("trains", "trainCode", r.need("trainCode", "车次"), "车次");
            // the class asked for (none picked: the first, as a new order takes it); where none of it is left, or 无座 (98) is asked for,
            // a standing ticket at that class's (or the first's) fare, if accepted
            JsonObject seat = null;
            for (JsonElement x : train.getAsJsonArray("seats")) if (x.getAsJsonObject().get("seatType").getAsInt() == r.i("seatType", 0)) seat = x.getAsJsonObject();
            boolean standing = seat == null ? r.i("seatType", 0) == 98 : seat.get("leftTicketNum").getAsInt() <= 0;
            if (standing && !Boolean.parseBoolean(r.s("isAcceptStanding"))) throw new Fail("余票不足");
            if (seat == null) seat = train.getAsJsonArray("seats").get(0).getAsJsonObject();
            String cha = st.orderNumber("C");
            List<String> nos = strings(r.list("changePsgTicketNos"));
            List<Object> tickets = new ArrayList<>();
            double diff = 0;   // the new fares less the old: paid when more, refunded when less
            for (Object x : (List<?>) o.get("trainTickets")) if (nos.isEmpty() || nos.contains(String.valueOf(((Map<?, ?>) x).get("ticketNo")))) {
                tickets.add(x);
                diff += num(seat, "ticketPrice") * TRAIN_FARES[(Integer) ((Map<?, ?>) x).get("ticketType")] - (Double) ((Map<?, ?>) x).get("ticketPrice");
            }
            ((List<Object>) o.get("trainChaOrder")).add(0, map("fromStation", r.s("fromStation"), "toStation", r.s("toStation"), "fromDateTime", r.s("fromDateTime"),
                    "toDateTime", r.s("toDateTime"), "trainCode", str(train, "trainCode"), "ticketEntrance", "A1", "chaNo", cha, "chooseSeats", r.s("chooseSeatsStr"),
                    "isChooseSeats", false, "chaOrderStatus", 31, "chaOrderStatusName", "待确认", "applayChangeTime", now(), "realPayAmount", 0.0,
                    "refundAmount", Math.max(0, -diff), "chaOrderAmount", Math.max(0, diff), "seatPrice", num(seat, "ticketPrice"), "seatType", standing ? 98 : seat.get("seatType").getAsInt(),
                    "seatTypeName", standing ? "无座" : str(seat, "seatTypeName"), "chaRefundType", 0, "trainTickets", tickets, "diffRate", 0.0, "priceChangeType", 0,
                    "totalPriceDiff", diff, "priceChangeTypeInfo", 0));
            r.message = "改签申请已提交";
            return cha;
        });
        s.on("/app/panhe/cancelPanheChangeTrainTicket", r -> cancelChange(r, 35));
        // used for both train and air changes (Air_OlderPayActivity calls this path too)
        s.on("/app/panhe/confirmChangePanheTrainTicket", r -> {
            User u = r.user();
            Map<String, Object> c = change(u, r.s("chaNo"));
            if (c == null) throw new Fail("改签单不存在");
            double due = c.get("chaOrderAmount") instanceof Double ? (Double) c.get("chaOrderAmount") : 0;
            if (due > 0 && r.i("buyType", 2) != 1) return unpaid(r.s("orderNumber"), r.i("payType", 0));   // cash: stays unpaid
            if (due > 0) st.spendPoints(u, points(st, due), PT_TRAVEL, "机票改签");
            if (c.containsKey("chaOrderStatusName") && c.get("trainTickets") != null) {
                c.put("chaOrderStatus", 33); c.put("chaOrderStatusName", "改签成功");
                Map<String, Object> o = byId(u.trainOrders, "orderNo", String.valueOf(c.get("orderNo")), "订单");
                o.put("trainCode", c.get("trainCode")); o.put("fromDateTime", c.get("fromDateTime")); o.put("toDateTime", c.get("toDateTime"));
                for (Object t : (List<?>) c.get("trainTickets")) ((Map<String, Object>) t).putAll(map("seatType", c.get("seatType"), "seatTypeName", c.get("seatTypeName"),
                        "ticketPrice", (Double) c.get("seatPrice") * TRAIN_FARES[(Integer) ((Map<?, ?>) t).get("ticketType")]));
                if (o.get("payIntegral") != null && (Double) c.get("refundAmount") > 0) st.ledger(u, "integral", points(st, (Double) c.get("refundAmount")), false, PT_TRAVEL, "火车票改签退差价");
            } else {
                c.put("chaOrderStatus", 2); c.put("chaOrderStatusName", "改签成功");
                for (Map<String, Object> o : u.airOrders) if (o.get("orderNo").equals(c.get("orderNo"))) o.put("flights", c.get("chaFlights"));
            }
            r.message = "改签成功";
            return map("orderId", null, "orderNumber", r.s("orderNumber"), "payTradeInfo", "", "wechatPayInfo", null);
        });
        // air
        s.on("/app/panhe/airticket/getAllDomesticAirCityInfoList", r -> map("panheAirPortInfoList", st.arr("airports"),
                "panheHotAirPortInfoList", filter(st.arr("airports"), o -> "1".equals(str(o, "isHot")))));
        s.on("/app/panhe/airticket/searchDomesticAirCityInfoList", r -> filter(st.arr("airports"),
                o -> contains(o, r.s("fuzzyString"), "cityName", "cityPinYin", "cityShortChar", "airportName", "airportCode", "cityCode")));
        s.on("/app/panhe/airticket/queryFlightInfo", r -> {
            String from = airCity(st, r.s("fromCityCode"), r.i("fromCityType", 1)), to = airCity(st, r.s("toCityCode"), r.i("toCityType", 1));
            String date = r.has("fromDate") ? r.s("fromDate") : Store.today(), airline = r.s("airlineCode"), flightNo = r.s("flightNo");
            JsonObject fa = st.find("airports", "cityCode", from), ta = st.find("airports", "cityCode", to);
            List<Object> out = new ArrayList<>();
            for (Object x : filter(st.arr("flights"), o -> (from.isEmpty() || from.equals(str(o, "fromCityCode"))) && (to.isEmpty() || to.equals(str(o, "toCityCode")))
                    && (airline.isEmpty() || airline.equals(str(o, "airlineCode"))) && (flightNo.isEmpty() || flightNo.equals(str(o, "flightNo"))))) {
                JsonObject f = ((JsonObject) x).deepCopy();
                f.addProperty("fromDateTime", date + " " + str(f, "fromTime"));
                f.addProperty("toDateTime", date + " " + str(f, "toTime"));
                out.add(f);
            }
            return map("fromCityCode", from, "fromCityName", fa == null ? "" : str(fa, "cityName"), "toCityCode", to, "toCityName", ta == null ? "" : str(ta, "cityName"),
                    "fromDate", date, "flights", out);
        });
        s.on("/app/panhe/airticket/checkCabinAndPrice", r -> {
            JsonObject cabin = cabin(st, r.s("flightNo"), r.s("cabinCode"));
            if (cabin != null && cabin.get("seatLeftNum").getAsInt() <= 0) return map("newFare", null, "canBook", false);
            double fare = cabin == null ? r.d("adultFarePrice", 0) : num(cabin.getAsJsonObject("cabinPrice"), "adultFarePrice");
            // a fare other than the one the app shows: not bookable at that price, with the current fare
            return map("newFare", fare, "canBook", Math.abs(fare - r.d("adultFarePrice", fare)) < 0.005);
        });
        s.on("/app/panhe/airticket/createPanheAirTicketOrder", r -> {
            User u = r.user();
            JsonArray fl = r.list("flights"), ps = r.list("passengers");
            if (fl.size() == 0) throw new Fail("请选择航班");
            if (ps.size() == 0) throw new Fail("请选择乘机人");
            String no = st.orderNumber("A");
            List<Object> flights = new ArrayList<>(), passengers = new ArrayList<>();
            for (JsonElement e : fl) {
                JsonObject f = e.getAsJsonObject();
                JsonObject src = st.find("flights", "flightNo", str(f, "flightNo"));
                JsonObject cabin = cabin(st, str(f, "flightNo"), str(f, "cabinCode"));
                if (src == null || cabin == null) throw new Fail("航班或舱位不存在");
                flights.add(airFlight(st, src, cabin, str(f, "fromDateTime"), str(f, "toDateTime")));
            }
            double amount = 0;
            for (JsonElement e : ps) {
                JsonObject p = e.getAsJsonObject();
                int ticketType = p.has("ticketType") ? p.get("ticketType").getAsInt() : 1, cardType = p.has("cardType") ? p.get("cardType").getAsInt() : 1;
                String ticketTypeName = label(AIR_TICKETS, ticketType, "乘客类型");
                double[] fare = airFare(st, fl, ticketType);
                amount += fare[0] + fare[1] + fare[2];
                passengers.add(map("psgID", st.nextId(), "ticketNo", "", "ticketType", ticketType, "ticketTypeName", ticketTypeName,
                        "name", str(p, "name"), "buyType", 1, "salePrice", fare[0], "tax", fare[1], "oil", fare[2], "farePrice", fare[0], "serviceFee", 0.0,
                        "cardNo", str(p, "cardNo"), "cardType", cardType, "cardTypeName", label(CARDS, cardType, "证件类型"),
                        "birthday", str(p, "birthday"), "mobile", str(p, "mobile"), "psgStatus", 0, "psgStatusName", "待支付"));
            }
            Map<String, Object> o = map("id", String.valueOf(st.nextId()), "orderNo", no, "orderNumber", no, "customerOrderNo", no, "orderStatus", 1, "orderStatusName", "待支付",
                    "orderAmount", amount, "createTime", now(), "payStatus", 0, "realPayAmount", 0.0, "ticketSaleAmount", amount, "contactName", r.s("contactName"),
                    "contactMobile", r.s("contactMobile"), "flightRangeType", r.i("flightRangeType", 1), "remark", "", "insuranceAmount", 0.0,
                    "payLimitTime", Store.nowPlusMinutes(30),
                    "flights", flights, "passengers", passengers, "isHasRefundOrder", false, "isHasChangeOrder", false, "serviceFeePerTicket", 0.0,
                    "changes", new ArrayList<>(), "userId", u.id);
            u.airOrders.add(0, o);
            r.message = "订单已创建，请支付";
            return map("orderId", Long.parseLong((String) o.get("id")), "orderAmount", amount, "orderNumber", no, "thirdOrderNumber", no);
        });
        s.on("/app/panhe/airticket/getPanheAirTicketOrderDetail", r -> byId(r.user().airOrders, "orderNo", r.s("orderNo"), "订单"));
        s.on("/app/panhe/airticket/getPanheAirTicketOrderPage", r -> page(r.user().airOrders, r, x -> {
            Map<?, ?> o = (Map<?, ?>) x;
            Map<?, ?> f = (Map<?, ?>) ((List<?>) o.get("flights")).get(0);
            return map("id", o.get("id"), "userId", String.valueOf(o.get("userId")), "createTime", o.get("createTime"), "airlineCompany", f.get("airlineCompany"),
                    "toAirportName", f.get("toAirportName"), "payTime", o.get("payTime"), "fromTerminal", f.get("fromTerminal"), "flightNo", f.get("flightNo"),
                    "fromDateTime", f.get("fromDateTime"), "fromAirportName", f.get("fromAirportName"), "toTerminal", f.get("toTerminal"), "craftType", f.get("craftType"),
                    "payIntegral", o.get("payIntegral"), "totalAmount", o.get("orderAmount"), "payAmount", o.get("realPayAmount"),
                    "orderSubject", f.get("fromCityName") + "-" + f.get("toCityName"), "orderType", "air", "orderNumber", o.get("orderNo"), "thirdOrderNumber", o.get("orderNo"),
                    "orderBody", o.get("orderStatusName"), "orderStatus", o.get("orderStatus"), "totalNum", ((List<?>) o.get("passengers")).size(),
                    "discountCouponAmount", 0.0, "totalIntegral", o.get("payIntegral"), "toDateTime", f.get("toDateTime"), "airOrderStatusName", o.get("orderStatusName"),
                    "toCityName", f.get("toCityName"), "airOrderStatus", o.get("orderStatus"), "fromCityName", f.get("fromCityName"));
        }));
        s.on("/app/panhe/airticket/payPanheAirTicketOrder", r -> {
            User u = r.user();
            Map<String, Object> o = byId(u.airOrders, "orderNo", r.s("orderNumber"), "订单");
            // the change screen pays by the order's number: an issued order with a change awaiting payment pays that change
            Map<String, Object> c = o.get("chaNo") == null ? null : change(u, (String) o.get("chaNo"));
            if (c != null && Integer.valueOf(1).equals(c.get("chaOrderStatus"))) {
                if (r.i("buyType", 2) != 1) return unpaid((String) c.get("chaNo"), r.i("payType", 0));
                st.spendPoints(u, points(st, (Double) c.get("chaOrderAmount")), PT_TRAVEL, "机票改签 " + c.get("chaNo"));
                c.put("chaOrderStatus", 2); c.put("chaOrderStatusName", "已改签");
                o.put("flights", c.get("chaFlights"));
                r.message = "支付成功";
                return null;
            }
            if (!Integer.valueOf(1).equals(o.get("orderStatus"))) throw new Fail("订单不是待支付状态");
            if (r.i("buyType", 2) == 1) {
                for (Map<String, Object> p : payWithPoints(st, u, o, 2, "passengers", "psgStatus", 1, "机票 " + ((Map<?, ?>) ((List<?>) o.get("flights")).get(0)).get("flightNo")))
                    p.put("ticketNo", "999-" + st.nextId());
                r.message = "支付成功";
                return null;
            }
            return unpaid((String) o.get("orderNo"), r.i("payType", 0));
        });
        s.on("/app/panhe/airticket/cancelPanheAirTicketOrder", r -> {
            Map<String, Object> o = byId(r.user().airOrders, "orderNo", r.s("orderNo"), "订单");
            if (!Integer.valueOf(1).equals(o.get("orderStatus"))) throw new Fail("只能取消待支付的订单");
            o.put("orderStatus", 99); o.put("orderStatusName", "已取消");
            r.message = "订单已取消";
            return null;
        });
        s.on("/app/panhe/airticket/applyRefundPanheAirTicket", r -> {
            User u = r.user();
            Map<String, Object> o = byId(u.airOrders, "orderNo", r.s("orderNo"), "订单");
            List<String> names = strings(r.list("refundPsgNameList")), flightNos = strings(r.list("refundFlightNoList")), proofs = strings(r.list("involuntaryProveUrlList"));
            // refundType 1 (voluntary) keeps AIR_REFUND_FEE of the fares; any other (involuntary, 10) refunds all, against its proof photos
            int type = r.i("refundType", 1);
            String reason = r.need("refundReason", "退票原因");
            if (type != 1 && proofs.isEmpty()) throw new Fail("请上传非自愿退票证明");
            JsonArray flights = new JsonArray();
            for (Object f : (List<?>) o.get("flights")) if (flightNos.isEmpty() || flightNos.contains(String.valueOf(((Map<?, ?>) f).get("flightNo"))))
                flights.add(StandInServer.GSON.toJsonTree(f));
            if (flights.size() == 0) throw new Fail("退票航班不在订单中");
            refund(st, u, o, "passengers", "psgStatus", 1, 31, "机票", p -> names.isEmpty() || names.contains(String.valueOf(p.get("name"))), p -> {
                double[] fare = airFare(st, flights, (Integer) p.get("ticketType"));
                double fee = type == 1 ? Math.round(fare[0] * AIR_REFUND_FEE) : 0, back = fare[0] + fare[1] + fare[2] - fee;
                p.putAll(map("refundAmount", back, "refundFee", fee, "refundType", type, "refundReason", reason, "involuntaryProveUrlList", proofs));
                return back;
            });
            o.put("isHasRefundOrder", true);
            r.message = "退票申请已提交";
            return null;
        });
        s.on("/app/panhe/airticket/applyChangePanheAirTicket", r -> {
            User u = r.user();
            Map<String, Object> o = byId(u.airOrders, "orderNo", r.s("orderNo"), "订单");
            if (!Integer.valueOf(2).equals(o.get("orderStatus"))) throw new Fail("订单未出票，不能改签");
            String cha = st.orderNumber("AC");
            List<Object> chaFlights = new ArrayList<>();
            for (JsonElement e : r.list("changeFlightInfoList")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject src = st.find("flights", "flightNo", str(f, "flightNo"));
                JsonObject cabin = cabin(st, str(f, "flightNo"), str(f, "cabinCode"));
                if (src == null || cabin == null) throw new Fail("航班或舱位不存在");
                chaFlights.add(airFlight(st, src, cabin, str(f, "fromDateTime"), str(f, "toDateTime")));
            }
            if (chaFlights.isEmpty()) throw new Fail("请选择改签航班");
            List<String> names = new ArrayList<>();
            for (JsonElement e : r.list("changePassengerInfoList")) if (e.isJsonObject() && e.getAsJsonObject().has("name")) names.add(e.getAsJsonObject().get("name").getAsString());
            List<Object> chaPs = new ArrayList<>();
            double due = 0;
            for (Object x : (List<?>) o.get("passengers")) {
                Map<String, Object> p = new java.util.LinkedHashMap<>((Map<String, Object>) x);
                if (!(names.isEmpty() || names.contains(String.valueOf(p.get("name"))))) continue;
                // the change row: new fare, the fare difference (paid when higher) and the change fee (none here)
                double[] fare = airFare(st, r.list("changeFlightInfoList"), (Integer) p.get("ticketType"));
                double old = (Double) p.get("farePrice") + (Double) p.get("tax") + (Double) p.get("oil"), newPer = fare[0] + fare[1] + fare[2], diff = Math.max(0, newPer - old);
                p.putAll(map("oldTicketNo", p.get("ticketNo"), "newTicketNo", "", "oldFarePrice", old, "newFarePrice", newPer, "differenceFare", diff, "changeFee", 0.0));
                due += diff;
                chaPs.add(p);
            }
            Map<String, Object> c = new java.util.LinkedHashMap<>(o);
            c.remove("changes");
            c.putAll(map("chaNo", cha, "orderNo", o.get("orderNo"), "chaOrderStatus", 1, "chaOrderStatusName", "待确认", "chaOrderAmount", due,
                    "changeType", r.i("changeType", 1), "changeTypeName", r.i("changeType", 1) == 1 ? "自愿改签" : "非自愿改签", "chaFlights", chaFlights,
                    "chaPassengers", chaPs, "chaPsgNames", String.join(",", names), "remark", r.s("remark")));
            ((List<Object>) o.get("changes")).add(0, c);
            o.put("isHasChangeOrder", true);
            o.put("chaNo", cha);
            r.message = "改签申请已提交";
            return map("airOrderNo", o.get("orderNo"), "airChangeOrderNo", cha);
        });
        StandInServer.Handler airChange = r -> {
            Map<String, Object> o = byId(r.user().airOrders, "orderNo", r.s("orderNo"), "订单");
            List<Object> l = new ArrayList<>();
            for (Object c : (List<?>) o.get("changes")) if (!r.has("chaNo") || r.s("chaNo").equals(((Map<?, ?>) c).get("chaNo"))) l.add(c);
            return l;
        };
        s.on("/app/panhe/airticket/getPanheChangeAirTicketOrderDetail", airChange);
        s.on("/app/panhe/airticket/cancelChangePanheAirTicket", r -> cancelChange(r, 99));
    }

    // ------------------------------------------------------------------ merchants, stores, claims
    static void merchants(StandInServer s, Store st) {
        s.on("/app/getAllMerchantTypeInfo", r -> st.arr("merchantTypes"));
        s.on("/app/getAllStoreInfoPage", r -> page(filter(st.arr("stores"), o -> (!r.has("storeManageType") || r.s("storeManageType").equals("0") || eq(o, "storeManageType", r.s("storeManageType")))
                && contains(o, r.s("fuzzyString"), "storeName", "storeAddress", "serviceBody")), r, x -> {
            JsonObject o = ((JsonObject) x).deepCopy();
            o.addProperty("distance", distance(r, o));
            return o;
        }));
        s.on("/app/getStoreDetailsInfo", r -> st.need("stores", "id", r.s("merchantId"), "商家"));
        s.on("/app/getMymStorePreferentialDetails", r -> st.need("storePreferential", "storeId", r.s("storeId"), "商家"));
        s.on("/public/getBysStoreInfoPage", r -> page(filter(st.arr("bsyStores"), o -> true), r));
        StandInServer.Handler storeOrder = r -> {
            User u = r.user();
            boolean bsy = r.has("bsyStoreId");
            JsonObject store = bsy ? st.need("bsyStores", "id", r.s("bsyStoreId"), "门店") : st.need("stores", "id", r.s("merchantStoreId"), "商家");
            double cash = r.d("cashValue", 0);
            if (cash <= 0) throw new Fail("请输入金额");
            int buyType = r.i("buyType", 2);
            Map<String, Object> o = newOrder(st, u, bsy ? OT_BSY : OT_MERCHANT, str(store, "storeName"), buyType == 1 ? 0 : cash, buyType == 1 ? points(st, cash) : 0, r.i("payType", 0), buyType);
            o.put(bsy ? "bsyStoreId" : "merchantStoreId", str(store, "id"));
            o.put("merchantStoreName", str(store, "storeName"));
            o.put("merchantStoreAddress", bsy ? str(store, "detailedAddress") : str(store, "storeAddress"));
            o.put("coverImg", bsy ? "" : str(store, "coverImg"));
            o.put("canEarnIntegral", "0");
            o.put("totalAmount", cash);   // the bill, whether paid in cash or in points
            if (buyType == 1) { st.spendPoints(u, points(st, cash), PT_SHOP, str(store, "storeName")); markPaid(o); r.message = "支付成功"; return payInfo(o, true); }
            return payInfo(o, false);
        };
        s.on("/app/createBsyOrderInfo", storeOrder);
        s.on("/app/createMerchantOrderInfo", storeOrder);
        s.on("/app/getBsyPickUpInfoPage", r -> page(orders(r.user(), OT_BSY, o -> !r.has("bsyStoreId") || r.s("bsyStoreId").equals(o.get("bsyStoreId"))), r, Routes::storeOrderRecord));
        s.on("/app/getMerchantPickUpInfoPage", r -> page(orders(r.user(), OT_MERCHANT, o -> true), r, Routes::storeOrderRecord));
        s.on("/app/createMerchantApplyInfo", r -> {
            User u = r.user();
            Map<String, Object> a = map("id", st.nextId(), "userId", (long) u.id, "createTime", now(), "applyState", 0, "processingState", 1, "disposeBody", "审核中");
            merchantApp(st, r, a);
            u.merchantApps.add(0, a);
            r.message = "申请已提交，请等待审核";
            return null;
        });
        s.on("/app/editMerchantApplyInfo", r -> {
            Map<String, Object> a = byId(r.user().merchantApps, "id", r.s("maiId"), "入驻申请");
            merchantApp(st, r, a);
            a.put("applyState", 0); a.put("processingState", 1); a.put("disposeBody", "审核中");
            r.message = "修改成功，请等待审核";
            return null;
        });
        s.on("/app/getMerchantApplyInfoPage", r -> page(r.user().merchantApps, r));
        // car insurance reimbursement
        s.on("/app/createCarInsuranceReimburse", r -> {
            User u = r.user();
            Map<String, Object> c = map("id", st.nextId(), "userId", u.id, "createTime", now(), "reimburseState", 1, "disposeStatus", 1, "disposeBody", "待处理",
                    "financialStatus", 1, "financialBody", "待审批", "insuranceUserPhone", "", "paymentNumber", "", "paymentTime", "");
            double pts = claim(r, c);
            st.spendPoints(u, pts, PT_CLAIM, "车险报销 " + c.get("licensePlateNumber"));
            u.claims.add(0, c);
            r.message = "提交成功";
            return null;
        });
        s.on("/app/editCarInsuranceReimburse", r -> {
            User u = r.user();
            Map<String, Object> c = byId(u.claims, "id", r.s("cirId"), "报销记录");
            if (!Integer.valueOf(1).equals(c.get("reimburseState")) && !Integer.valueOf(2).equals(c.get("reimburseState"))) throw new Fail("当前状态不能修改");
            double old = (Double) c.get("payIntegral");
            Map<String, Object> copy = new java.util.LinkedHashMap<>(c);
            double pts = claim(r, copy);
            if (pts > old) st.spendPoints(u, pts - old, PT_CLAIM, "车险报销修改");
            else if (pts < old) st.ledger(u, "integral", old - pts, false, PT_CLAIM, "车险报销修改");
            c.putAll(copy);
            c.put("reimburseState", 1);
            r.message = "修改成功";
            return null;
        });
        s.on("/app/revocationCarInsuranceReimburse", r -> {
            User u = r.user();
            Map<String, Object> c = byId(u.claims, "id", r.s("cirId"), "报销记录");
            if (Integer.valueOf(3).equals(c.get("reimburseState"))) throw new Fail("已通过的报销不能撤销");
            u.claims.remove(c);
            st.ledger(u, "integral", (Double) c.get("payIntegral"), false, PT_CLAIM, "车险报销撤销");
            r.message = "已撤销";
            return null;
        });
        s.on("/app/getCarInsuranceReimbursePage", r -> page(r.user().claims, r));
    }

    // ------------------------------------------------------------------ home, ads, version, uploads, applications
    static void others(StandInServer s, Store st) {
        s.on("/public/getVersionInfo", r -> st.obj("version"));
        s.on("/public/getAllHomeInfo", r -> map("homeModuleInfoList", st.arr("homeModules"), "mymAdvertInfoList", st.arr("adverts")));
        s.on("/public/getAppAdvertInfoList", r -> filter(st.arr("adverts"), o -> eq(o, "showLocation", r.s("showLocation"))));
        // A real Qiniu upload token is an access key, a signature and an encoded policy joined by
        // colons, while this plain word has none of them, so Qiniu's servers would refuse uploads
        // made with it.
        s.on("/app/getQiNiuUpToken", r -> { r.user(); String t = "standin-upload-token-" + st.nextId(); st.uploadTokens.add(t); return map("qiuNiuUpdateToken", t); });
        StandInServer.Handler apply = r -> {
            User u = r.user();
            u.applications.add(0, map("kind", "company", "id", st.nextId(), "contactName", r.need("contactName", "联系人"),
                    "contactPhone", r.need("contactPhone", "联系电话"), "introduce", r.s("introduce"), "createTime", now()));
            r.message = "提交成功，我们会尽快与您联系";
            return null;
        };
        s.on("/app/submitApplyOfCompany", apply);
        s.on("/app/submitApplyOfCooperation", apply);
        s.on("/app/submitFeedback", r -> {
            User u = r.user();
            u.applications.add(0, map("kind", "feedback", "id", st.nextId(), "content", r.need("content", "反馈内容"), "createTime", now()));
            r.message = "感谢您的反馈";
            return null;
        });
    }

    // ================================================================== helpers

    static String phone(Req r, String k) {
        String p = r.need(k, "手机号");
        if (!p.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return p;
    }

    static String password(Req r, String k) {
        String p = r.need(k, "密码");
        if (p.length() < 6) throw new Fail("密码至少6位");
        return p;
    }

    static void checkPayPassword(User u, String pwd) {
        if (u.payPassword == null || u.payPassword.isEmpty()) throw new Fail("请先设置支付密码");
        if (!u.payPassword.equals(pwd)) throw new Fail("支付密码错误");
    }

    static Map<String, Object> userBean(User u) {
        return map("token", u.token, "userId", u.id, "userType", 1, "expire", 30 * 24 * 3600, "certification", u.certification,
                "setPassword", u.password != null && !u.password.isEmpty(), "bindingMobile", !u.virtual, "virtualUser", u.virtual,
                "setTrainAccount", u.trainAccount != null, "setPaymentPassword", u.payPassword != null && !u.payPassword.isEmpty());
    }

    static Map<String, Object> userInfo(Store st, User u) {
        // userShareLink sits on the reserved share.example domain, which never resolves, so the
        // shared registration link cannot be opened.
        Map<String, Object> m = map("trainAccount", u.trainAccount, "setPaymentPassword", u.payPassword != null && !u.payPassword.isEmpty(),
                "setTrainAccount", u.trainAccount != null, "expireVipMember", u.memberLevel > 0, "setTaobaoSpecialId", u.taobao, "userId", u.id, "mymId", u.mymId,
                "userMobile", u.mobile, "createTime", u.createTime, "userStatus", 1, "userType", 1, "userName", u.mobile, "nickName", u.nickName,
                "realName", u.realName, "setPassword", u.password != null && !u.password.isEmpty(), "userGender", u.gender, "userBirth", u.birth,
                "individualResume", u.resume, "certification", u.certification, "provincId", u.provincId, "cityId", u.cityId, "memberLevel", u.memberLevel,
                "accruingAmounts", u.balance, "balance", u.balance, "availableBalance", u.balance, "operatorCityName", u.operatorCityName,
                "operatorCountyName", u.operatorCountyName, "seniorAgentCountyName", u.seniorAgentCountyName, "userAvatar", u.avatar,
                "totalIntegral", u.integral, "availableIntegral", u.integral, "remainingIntegral", u.integral, "qualificationType", 0,
                "userShareLink", "https://share.example/register?inviteCode=" + u.mymId, "inviteCode", u.mymId,
                "goldenBean", u.goldenBean, "goldenBeanPot", u.goldenBeanPot, "userProvineceOperationInfoList", new ArrayList<>(),
                "cirSubmitTime", u.claims.isEmpty() ? null : u.claims.get(0).get("createTime"));
        if (u.memberLevel > 0) { m.put("vipExpireDays", "365"); m.put("vipExpireTime", java.time.LocalDate.now().plusYears(1) + " 00:00:00"); m.put("vipBuyTime", u.createTime); }
        return m;
    }

    static Map<String, Object> signInfo(Store st, User u) {
        JsonObject c = st.obj("signIn");
        String today = Store.today();
        boolean signed = today.equals(u.lastSignIn);
        return map("isSignIn", signed ? 1 : 0, "sevenSignInDays", u.signInDays, "isEverydayRewards", signed && !today.equals(u.dailyClaimed) ? 1 : 0,
                "isSevenDaysRewards", u.signInDays >= 7 && !u.sevenClaimed ? 1 : 0, "isYearVipRewards", 0,
                "everydayAddGoldenBean", num(c, "everydayAddGoldenBean"), "sevenDaysAddGoldenBean", num(c, "sevenDaysAddGoldenBean"),
                "oneYearAddGoldenBean", num(c, "oneYearAddGoldenBean"), "yearVipTotalDays", u.memberLevel > 0 ? 1 : 0, "goldenBean", u.goldenBean,
                "goldenBeanPot", u.goldenBeanPot, "sevenDaysAddIntegral", num(c, "sevenDaysAddIntegral"), "everydayAddIntegral", num(c, "everydayAddIntegral"),
                "remainingIntegral", u.integral);
    }

    /** Mall goods in GoodsDetailBean/GoosInfoBean shape, with collect set for the caller. */
    static JsonObject goodsRecord(Store st, User u, JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("collect", u != null && u.collections.contains("0:" + str(g, "gid")));
        return o;
    }

    static List<Object> goods(Store st, Req r, Predicate<JsonObject> p) {
        User u = r.userOrNull();
        List<Object> l = new ArrayList<>();
        for (JsonElement e : st.arr("goods")) if (p.test(e.getAsJsonObject())) l.add(goodsRecord(st, u, e.getAsJsonObject()));
        // showType 1 orders by price, 2 by sales; sortType 1 ascending, 0 descending (0 综合 keeps the catalogue's order)
        int show = r.i("showType", 0), dir = r.i("sortType", 0) == 1 ? 1 : -1;
        if (show == 1) l.sort((a, b) -> Double.compare(num((JsonObject) a, "payPrice"), num((JsonObject) b, "payPrice")) * dir);
        if (show == 2) l.sort((a, b) -> Integer.compare(((JsonObject) a).get("salesNumber").getAsInt(), ((JsonObject) b).get("salesNumber").getAsInt()) * dir);
        return l;
    }

    static Map<String, Object> cartBean(Store st, User u) {
        Map<String, Map<String, Object>> groups = new java.util.LinkedHashMap<>();
        for (Map<String, Object> c : u.cart) {
            JsonObject g = st.find("goods", "gid", (String) c.get("goodsId"));
            if (g == null) continue;
            String ch = str(g, "goodsChannelId");
            Map<String, Object> grp = groups.computeIfAbsent(ch, k -> map("id", Long.parseLong(k), "goodsChannelId", Long.parseLong(k),
                    "goodsChannelName", str(g, "goodsChannelName"), "cartType", c.get("cartType"), "cartTypeName", str(g, "goodsChannelName"),
                    "remark", "", "isChecked", false, "whetherFreeMail", true, "Point_deduction", 0, "shoppingCartDetailsList", new ArrayList<>()));
            Map<String, Object> line = new java.util.LinkedHashMap<>(c);
            line.put("goodsInfo", goodsRecord(st, u, g));
            ((List<Object>) grp.get("shoppingCartDetailsList")).add(line);
        }
        for (Map<String, Object> grp : groups.values()) {
            double sum = 0;
            for (Object l : (List<?>) grp.get("shoppingCartDetailsList")) sum += (Double) ((Map<?, ?>) l).get("payPrice") * (Integer) ((Map<?, ?>) l).get("goodsNum");
            grp.put("GoodsSum", fmt(sum));
        }
        List<Object> valid = new ArrayList<>(groups.values());
        // callers read the list under three names; all three carry the same groups
        return map("validShippingCartInfoList", valid, "validShoppingCartInfoList", valid, "validShoppingCartDetailsList", valid,
                "invalidShippingCartInfoList", new ArrayList<>());
    }

    static Map<String, Object> orderLine(Store st, Map<String, Object> c, JsonObject g) {
        Map<String, Object> info = map("gid", g.get("gid").getAsInt(), "goodsTitle", str(g, "goodsTitle"), "goodsName", str(g, "goodsTitle"),
                "goodsSubtitle", str(g, "goodsSubtitle"), "coverImg", str(g, "coverImg"), "payPrice", num(g, "payPrice"), "payIntegral", num(g, "payIntegral"),
                "originalPrice", num(g, "originalPrice"), "goodsTypeId", g.get("goodsTypeId"), "subTypeId", g.get("subTypeId"), "supportType", g.get("supportType"),
                "goodsNum", c.get("goodsNum"), "selectGoodsSizeName", c.get("selectGoodsSizeName"), "inventoryNumber", g.get("inventoryNumber"));
        return map("id", c.get("id"), "goodsId", g.get("gid").getAsInt(), "goodsName", str(g, "goodsTitle"), "goodsSubtitle", str(g, "goodsSubtitle"),
                "coverImg", str(g, "coverImg"), "goodsNum", c.get("goodsNum"), "payPrice", num(g, "payPrice"), "payIntegral", num(g, "payIntegral"),
                "buyType", c.get("buyType"), "cartType", c.get("cartType"), "cartStatus", 1, "selectGoodsSizeName", c.get("selectGoodsSizeName"),
                "createTime", now(), "goodsInfo", info);
    }

    static Map<String, Object> newOrder(Store st, User u, int type, String subject, double amount, double points, int payType, int buyType) {
        String no = st.orderNumber("M");
        Map<String, Object> o = map("id", st.nextId(), "orderNumber", no, "orderType", type, "orderSubject", subject, "orderBody", subject,
                "orderStatus", UNPAID, "status", UNPAID, "buyType", buyType, "payType", buyType == 1 ? 4 : payType, "payAmount", amount, "totalAmount", amount,
                "payIntegral", points, "totalIntegral", points, "totalNum", 1, "expressAmount", 0.0, "discountCouponAmount", 0.0, "createTime", now(),
                "payEndTime", Store.nowPlusMinutes(24 * 60),
                "userId", u.id, "shoppingCartDetailsList", new ArrayList<>(), "shoppingCartInfoList", new ArrayList<>());
        u.orders.add(0, o);
        return o;
    }

    static void markPaid(Map<String, Object> o) { o.put("orderStatus", PAID); o.put("status", PAID); o.put("payTime", now()); }

    /** Pay info for the WeChat/Alipay hand-off: the order stays unpaid; a paid order has an empty payTradeInfo. */
    static Map<String, Object> payInfo(Map<String, Object> o, boolean paid) {
        if (paid) return map("orderId", o.get("id"), "orderNumber", o.get("orderNumber"), "payTradeInfo", "", "wechatPayInfo", null);
        Map<String, Object> p = unpaid((String) o.get("orderNumber"), (Integer) o.get("payType"));
        p.put("orderId", o.get("id"));
        return p;
    }

    static Map<String, Object> unpaid(String orderNumber, int payType) {
        // appId, partnerId and sign are fixed words rather than values signed with a merchant key,
        // so the WeChat Pay SDK cannot complete a payment with them.
        Map<String, Object> wx = payType == 1 ? map("appId", "standin", "nonceStr", orderNumber, "packageVal", "Sign=WXPay", "partnerId", "standin",
                "prepayId", "standin-" + orderNumber, "sign", "standin", "signType", "MD5", "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)) : null;
        return map("orderId", null, "orderNumber", orderNumber, "payTradeInfo", payString(orderNumber), "wechatPayInfo", wx);
    }

    static String payString(Map<String, Object> o) { return payString((String) o.get("orderNumber")); }
    /**
     * This is not an Alipay order string, since it carries no app_id or signature, so the Alipay
     * SDK cannot pay with it.
     */
    static String payString(String orderNumber) { return "standin_unpaid_order=" + orderNumber; }
    /** What a goods order's create call answers for payment: WeChat's pay info as JSON text for payType 1, else the Alipay string. */
    static String createdPayData(Map<String, Object> o) {
        return Integer.valueOf(1).equals(o.get("payType")) ? new com.google.gson.Gson().toJson(unpaid((String) o.get("orderNumber"), 1).get("wechatPayInfo")) : payString(o);
    }

    static double points(Store st, double cash) { return Math.ceil(cash * num(st.obj("exchangeRate"), "integralExchangeRate")); }

    /** Great-circle km from the request's locationLat/locationLng to a store's latitude/longitude; null without a location. */
    static String distance(Req r, JsonObject store) {
        if (!r.has("locationLat") || !r.has("locationLng")) return null;
        double la1 = Math.toRadians(r.d("locationLat", 0)), la2 = Math.toRadians(num(store, "latitude")), dLng = Math.toRadians(num(store, "longitude") - r.d("locationLng", 0));
        return String.valueOf(6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng))));
    }

    static Map<String, Object> storeOrderRecord(Object x) {
        Map<?, ?> o = (Map<?, ?>) x;
        return map("id", o.get("id"), "orderNumber", o.get("orderNumber"), "totalAmount", fmt((Double) o.get("totalAmount")),
                "totalIntegral", fmt((Double) o.get("totalIntegral")), "orderStatus", o.get("orderStatus"), "buyType", o.get("buyType"), "payType", o.get("payType"),
                "merchantStoreName", o.get("merchantStoreName"), "merchantStoreAddress", o.get("merchantStoreAddress"), "coverImg", o.get("coverImg"),
                "canEarnIntegral", o.get("canEarnIntegral"), "createTime", o.get("createTime"));
    }

    static List<Object> orders(User u, int type, Predicate<Map<String, Object>> p) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> o : u.orders) if (o.get("orderType").equals(type) && p.test(o)) l.add(o);
        return l;
    }

    static void address(Req r, Map<String, Object> stored) {
        Map<String, Object> a = new java.util.LinkedHashMap<>(stored);  // checked before the stored address takes it
        for (String k : new String[]{"contactName", "contactNumber", "provincName", "cityName", "areaName", "streetName", "detailedAddress", "estate", "houseNumber"})
            if (r.p.has(k) && !r.p.get(k).isJsonNull()) a.put(k, r.s(k));
        if (r.has("contactGender")) a.put("contactGender", r.i("contactGender", 0));
        if (r.has("isDefault")) a.put("isDefault", r.i("isDefault", 0));
        if (r.has("latitude")) a.put("latitude", r.d("latitude", 0));
        if (r.has("longitude")) a.put("longitude", r.d("longitude", 0));
        if (a.get("contactName") == null || String.valueOf(a.get("contactName")).isBlank()) throw new Fail("请输入收货人");
        if (a.get("contactNumber") == null || !String.valueOf(a.get("contactNumber")).matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if (a.get("detailedAddress") == null || String.valueOf(a.get("detailedAddress")).isBlank()) throw new Fail("请输入详细地址");
        a.putIfAbsent("isDefault", 0);
        // the address picker's names for the same values
        a.put("consigneeName", a.get("contactName"));
        a.put("mobile", a.get("contactNumber"));
        a.put("provinceName", a.get("provincName"));
        a.put("districtName", a.get("areaName"));
        a.put("addressDetail", a.get("detailedAddress"));
        stored.putAll(a);
    }

    static void merchantApp(Store st, Req r, Map<String, Object> a) {
        for (Map.Entry<String, JsonElement> e : r.p.entrySet()) {
            if (e.getKey().equals("maiId") || e.getValue().isJsonNull()) continue;
            JsonElement v = e.getValue();
            if (v.isJsonArray()) a.put(e.getKey().replace("List", ""), v.toString());
            else a.put(e.getKey(), v.getAsString());
        }
        if (a.get("storeName") == null || String.valueOf(a.get("storeName")).isBlank()) throw new Fail("请输入门店名称");
        if (r.has("manageTypeId")) {
            JsonObject t = st.find("merchantTypes", "id", r.s("manageTypeId"));
            a.put("manageTypeId", Long.parseLong(r.s("manageTypeId")));
            a.put("typeName", t == null ? "" : str(t, "typeName"));
        }
        for (String k : new String[]{"preferentialType", "payChannelType", "settlementAccountType"}) if (r.has(k)) a.put(k, r.i(k, 0));
    }

    static double claim(Req r, Map<String, Object> c) {
        for (String k : new String[]{"insurancePolicyImg", "insurancePolicyNumber", "licensePlateNumber", "insuranceUserName", "receivingAccount", "receivingName", "contactNumber"})
            if (r.has(k)) c.put(k, r.s(k));
        if (r.has("insurancePolicyAmount")) c.put("insurancePolicyAmount", r.s("insurancePolicyAmount"));
        if (r.has("receivingType")) c.put("receivingType", r.i("receivingType", 1));
        if (r.has("payIntegral")) c.put("payIntegral", r.d("payIntegral", 0));
        for (String k : new String[]{"insurancePolicyNumber", "licensePlateNumber", "insuranceUserName", "insurancePolicyAmount"})
            if (c.get(k) == null || String.valueOf(c.get(k)).isBlank()) throw new Fail("请填写完整的保单信息");
        c.putIfAbsent("payIntegral", 0.0);
        return (Double) c.get("payIntegral");
    }

    static Map<String, Object> change(User u, String chaNo) {
        for (Map<String, Object> o : u.trainOrders)
            for (Object c : (List<?>) o.get("trainChaOrder")) if (chaNo.equals(((Map<?, ?>) c).get("chaNo"))) { ((Map<String, Object>) c).put("orderNo", o.get("orderNo")); return (Map<String, Object>) c; }
        for (Map<String, Object> o : u.airOrders)
            for (Object c : (List<?>) o.get("changes")) if (chaNo.equals(((Map<?, ?>) c).get("chaNo"))) return (Map<String, Object>) c;
        return null;
    }

    static JsonObject cabin(Store st, String flightNo, String cabinCode) {
        JsonObject f = st.find("flights", "flightNo", flightNo);
        if (f == null) return null;
        for (JsonElement e : f.getAsJsonArray("cabins")) if (cabinCode == null || cabinCode.isEmpty() || cabinCode.equals(str(e.getAsJsonObject(), "cabinCode"))) return e.getAsJsonObject();
        return null;
    }

    static Map<String, Object> airFlight(Store st, JsonObject f, JsonObject cabin, String from, String to) {
        String date = Store.today();
        return map("flightID", str(f, "flightNo"), "flightNo", str(f, "flightNo"), "airlineCompany", str(f, "airlineCompany"), "craftType", str(f, "craftType"), "flightRemark", str(f, "flightRemark"),
                "cabinCode", str(cabin, "cabinCode"), "cabinLevel", cabin.get("cabinLevel").getAsInt(), "cabinName", str(cabin, "cabinName"), "discount", (int) num(cabin, "discount"),
                "fromAirportCode", str(f, "fromAirportCode"), "fromAirportName", str(f, "fromAirportName"), "fromCityName", str(f, "fromCityName"),
                "toCityName", str(f, "toCityName"), "fromCityCode", str(f, "fromCityCode"), "toCityCode", str(f, "toCityCode"), "fromDateTime", from == null || from.isEmpty() ? date + " " + str(f, "fromTime") : from,
                "toAirportCode", str(f, "toAirportCode"), "toAirportName", str(f, "toAirportName"), "toDateTime", to == null || to.isEmpty() ? date + " " + str(f, "toTime") : to,
                "flyDuration", str(f, "flyDuration"), "airlineCode", str(f, "airlineCode"), "fromTerminal", str(f, "fromTerminal"), "toTerminal", str(f, "toTerminal"));
    }

    static final String[] TRAIN_TICKETS = {"", "成人票", "儿童票", "学生票", "残军票"}, AIR_TICKETS = {"", "成人", "儿童", "婴儿"}, AIR_PRICES = {"", "adult", "child", "baby"},
            CARDS = {"", "身份证", "护照", "港澳居民来往内地通行证", "台湾居民来往大陆通行证", "军人证", "", "", "外国人永久居留身份证", "港澳台居民居住证", "户口簿", "出生证明"};
    /** Train fares by ticket type, of the seat's: child and disabled-military half, student three quarters. */
    static final double[] TRAIN_FARES = {0, 1, 0.5, 0.75, 0.5};
    /** The share of the fares a voluntary air refund keeps as its fee. */
    static final double AIR_REFUND_FEE = 0.1;

    /** The name of a ticket or card type code; a code the app has no name for fails. */
    static String label(String[] names, int code, String what) {
        if (code <= 0 || code >= names.length || names[code].isEmpty()) throw new Fail(what + "错误");
        return names[code];
    }

    /** A passenger's fare, tax and fuel over flights (flightNo, cabinCode) for a ticket type (1 adult, 2 child, 3 baby), from the catalogue. */
    static double[] airFare(Store st, JsonArray flights, int ticketType) {
        double[] fare = new double[3];
        String k = AIR_PRICES[ticketType];
        for (JsonElement e : flights) {
            JsonObject f = st.find("flights", "flightNo", str(e.getAsJsonObject(), "flightNo")), cabin = cabin(st, str(e.getAsJsonObject(), "flightNo"), str(e.getAsJsonObject(), "cabinCode"));
            if (f == null || cabin == null) throw new Fail("航班或舱位不存在");
            fare[0] += num(cabin.getAsJsonObject("cabinPrice"), k + "SalePrice");
            fare[1] += num(f, k + "Tax");
            fare[2] += num(f, k + "Fuel");
        }
        return fare;
    }

    /** A travel order paid with points: the points spent, the order in [status] 已出票 and each ticket ([list], its status [key]) [issued]; returns the tickets. */
    static List<Map<String, Object>> payWithPoints(Store st, User u, Map<String, Object> o, int status, String list, String key, int issued, String body) {
        double pts = points(st, (Double) o.get("orderAmount"));
        st.spendPoints(u, pts, PT_TRAVEL, body);
        o.putAll(map("orderStatus", status, "orderStatusName", "已出票", "payStatus", 1, "payTime", now(), "ticketTime", now(), "payIntegral", (int) pts));
        List<Map<String, Object>> tickets = (List<Map<String, Object>>) o.get(list);
        for (Map<String, Object> t : tickets) { t.put(key, issued); t.put(key + "Name", "已出票"); }
        return tickets;
    }

    /** Refunds the issued ([issued]) tickets of a travel order that pick chooses: each goes to [refunded] 已退票 with the refund amount gives it,
     *  back in points where the order was paid with points; none refundable fails. */
    static void refund(Store st, User u, Map<String, Object> o, String list, String key, int issued, int refunded, String what,
                       Predicate<Map<String, Object>> pick, java.util.function.ToDoubleFunction<Map<String, Object>> amount) {
        int n = 0;
        for (Map<String, Object> t : (List<Map<String, Object>>) o.get(list)) {
            if (!Integer.valueOf(issued).equals(t.get(key)) || !pick.test(t)) continue;
            t.put(key, refunded); t.put(key + "Name", "已退票");
            double back = amount.applyAsDouble(t);
            if (o.get("payIntegral") != null) st.ledger(u, "integral", points(st, back), false, PT_TRAVEL, what + "退票");
            n++;
        }
        if (n == 0) throw new Fail("没有可退的" + what);
    }

    /** A train (status 35) or air (99) change cancelled. */
    static Object cancelChange(Req r, int status) {
        Map<String, Object> c = change(r.user(), r.s("chaNo"));
        if (c == null) throw new Fail("改签单不存在");
        c.put("chaOrderStatus", status); c.put("chaOrderStatusName", "已取消");
        r.message = "已取消改签";
        return null;
    }

    /** An air route end as a cityCode: type 2 is a plain city name (the located city, "北京" or "北京市"), type 1 a cityCode ("name|code" too). */
    static String airCity(Store st, String v, int type) {
        v = v.trim();
        if (v.contains("|")) v = v.substring(v.lastIndexOf('|') + 1).trim();
        if (type == 2 && !v.isEmpty()) {
            for (JsonElement e : st.arr("airports")) {
                String name = str(e.getAsJsonObject(), "cityName");
                if (name != null && (v.equals(name) || v.equals(name + "市"))) return str(e.getAsJsonObject(), "cityCode");
            }
        }
        return v;
    }

    static String areaName(Store st, String id) {
        for (JsonElement p : st.arr("areas")) {
            JsonObject prov = p.getAsJsonObject();
            if (id.equals(str(prov, "id"))) return str(prov, "locationName");
            for (JsonElement c : prov.getAsJsonArray("cityInfoList")) {
                JsonObject city = c.getAsJsonObject();
                if (id.equals(str(city, "id"))) return str(city, "locationName");
                for (JsonElement x : city.getAsJsonArray("countyInfoList")) if (id.equals(str(x.getAsJsonObject(), "id"))) return str(x.getAsJsonObject(), "locationName");
            }
        }
        throw new Fail("区域不存在");
    }

    // ---- generic list helpers ----

    static Map<String, Object> byId(List<Map<String, Object>> l, String field, String value, String what) {
        for (Map<String, Object> m : l) if (String.valueOf(m.get(field)).equals(value)) return m;
        throw new Fail(what + "不存在");
    }

    static List<Object> kind(List<Map<String, Object>> l, String kind, Predicate<Map<String, Object>> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : l) if (kind.equals(m.get("kind")) && p.test(m)) out.add(m);
        return out;
    }

    static List<Object> filter(JsonArray a, Predicate<JsonObject> p) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static boolean eq(JsonObject o, String k, String v) { return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsString().equals(v); }

    static boolean contains(JsonObject o, String q, String... fields) {
        if (q == null || q.isEmpty()) return true;
        for (String f : fields) { String v = str(o, f); if (v != null && v.toLowerCase().contains(q.toLowerCase())) return true; }
        return false;
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonPrimitive()) l.add(e.getAsString());
        return l;
    }

    static List<Object> slice(List<?> all, Req r) {
        int from = Math.min(all.size(), (r.page() - 1) * r.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + r.size())));
    }

    static Map<String, Object> page(List<?> all, Req r) { return page(all, r, x -> x); }

    /** The paged-list shape every page bean shares: records, total, size, current, pages, orders, hitCount, searchCount. */
    static Map<String, Object> page(List<?> all, Req r, java.util.function.Function<Object, Object> row) {
        int size = r.size(), cur = r.page();
        List<Object> rec = new ArrayList<>();
        for (Object x : slice(all, r)) rec.add(row.apply(x));
        return map("records", rec, "total", all.size(), "size", size, "current", cur, "pages", (all.size() + size - 1) / size,
                "orders", new ArrayList<>(), "hitCount", false, "searchCount", true);
    }
}
