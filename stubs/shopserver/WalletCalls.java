/*
 * The wallet: balance (Custom_balance), the recharge offer (activityJudge), recharges through Alipay/WeChat
 * (Fund_recharge, Fund_Result: they stay pending unless a test settles them), the bound bank cards
 * (bindBank: code 1 while none is bound), real-name verification (URL_RENZHENG and its page "realname"),
 * card binding (URL_BANGDING) and withdrawal to a bound card (URL_CHONGZHI, URL_JIEGUO).
 */
package shopserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletCalls {

    private WalletCalls() {
    }

    static void register(ShopServer s) {
        ShopState st = s.state;

        s.on("Custom_balance", p -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", ShopState.money(st.user(p).balance));
            return ShopServer.ok(data);
        });

        // priceN: the bonus in yuan (integer strings) for a recharge of N yuan
        s.on("activityJudge", p -> {
            ShopState.RechargeOffer o = st.seed.recharge;
            Map<String, Object> recharge = new LinkedHashMap<>();
            recharge.put("open", o.open);
            recharge.put("price10", String.valueOf(o.price10));
            recharge.put("price20", String.valueOf(o.price20));
            recharge.put("price30", String.valueOf(o.price30));
            recharge.put("price50", String.valueOf(o.price50));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("recharge", recharge);
            return ShopServer.ok(data);
        });

        // money (0.01-2000; a tier of the open offer gets its bonus), source "1" Alipay / "2" WeChat
        s.on("Fund_recharge", p -> {
            ShopState.User u = st.user(p);
            BigDecimal money = amount(p.get("money"));
            if (money == null || money.compareTo(new BigDecimal("2000")) > 0) {
                throw new ShopServer.Refused(2, "充值金额有误");
            }
            String source = p.getOrDefault("source", "");
            if (!source.equals("1") && !source.equals("2")) {
                throw new ShopServer.Refused(2, "请选择充值方式");
            }
            ShopState.Recharge r = new ShopState.Recharge();
            r.merchant_no = "R" + st.nextId() + System.currentTimeMillis() / 1000;
            r.phone = u.phone;
            r.money = money.doubleValue();
            ShopState.RechargeOffer o = st.seed.recharge;
            if (o.open == 1 && money.stripTrailingZeros().scale() <= 0) {
                int face = money.intValue();
                r.bonus = face == 10 ? o.price10 : face == 20 ? o.price20 : face == 30 ? o.price30 : face == 50 ? o.price50 : 0;
            }
            st.recharges.put(r.merchant_no, r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("merchant_no", r.merchant_no);
            if (source.equals("1")) {
                String info = "app_id=GOGO_STANDIN&method=alipay.trade.app.pay&charset=utf-8&version=1.0"
                        + "&biz_content={\"out_trade_no\":\"" + r.merchant_no + "\",\"total_amount\":\""
                        + ShopState.money(r.money) + "\",\"subject\":\"GOGO钱包充值\"}";
                data.put("orderString", Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8)));
            } else {
                data.put("partnerid", "GOGO_STANDIN");
                data.put("prepayid", "wx" + r.merchant_no);
                data.put("noncestr", Long.toHexString(System.nanoTime()));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("package", "Sign=WXPay");
                data.put("sign", "");
            }
            return ShopServer.ok(data);
        });

        // status "0" pending, "1" credited (money plus bonus, once), "2" failed
        s.on("Fund_Result", p -> {
            ShopState.User u = st.user(p);
            ShopState.Recharge r = st.recharges.get(p.getOrDefault("merchant_no", ""));
            if (r == null || !r.phone.equals(u.phone)) {
                throw new ShopServer.Refused(1, "充值记录不存在");
            }
            if (r.status.equals("0") && r.settled) {
                u.balance += r.money + r.bonus;
                r.status = "1";
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", r.status);
            return ShopServer.ok(data);
        });

        // the user's bound cards; code 1 = no card bound (天府云 account not opened)
        s.on("bindBank", p -> {
            ShopState.User u = st.user(p);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] c : u.cards) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("bankname", c[0]);
                row.put("bankNum", c[1]);
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", list.isEmpty() ? 1 : 0);
            data.put("list", list);
            return ShopServer.ok(data);
        });

        // code 0 + the real-name page until the user has submitted it, then code 1 with the fixed message
        s.on("URL_RENZHENG", p -> {
            ShopState.User u = st.user(p);
            Map<String, Object> data = new LinkedHashMap<>();
            if (u.realname) {
                data.put("code", 1);
                data.put("msg", "用户已提交实名，无需重复认证。");
            } else {
                String host = s.address();
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("url", host + "realname?apptoken=" + p.get("apptoken"));
                data.put("code", 0);
                data.put("msg", "请完成实名认证");
                data.put("data", page);
            }
            return ShopServer.ok(data);
        });

        // the real-name page (a third party's web page, not rebuilt): loading it submits the user's real name
        s.on("realname", p -> {
            st.user(p).realname = true;
            return ShopServer.ok("实名认证已提交");
        });

        // name, idno, mobile, accountno: binds the card once real-name is submitted
        s.on("URL_BANGDING", p -> {
            ShopState.User u = st.user(p);
            String no = p.getOrDefault("accountno", "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", 1);
            if (!u.realname) {
                data.put("msg", "请先完成实名认证");
            } else if (!no.matches("\\d{12,19}")) {
                data.put("msg", "银行卡号有误");
            } else if (card(u, no) != null) {
                data.put("msg", "该银行卡已绑定");
            } else {
                u.cards.add(new String[]{bank(no), no});
                data.put("code", 0);
                data.put("msg", "绑定尾号" + no.substring(no.length() - 4) + "的银行卡");
            }
            return ShopServer.ok(data);
        });

        // withdraws amount from the balance to a bound card; data = out_trade_no
        s.on("URL_CHONGZHI", p -> {
            ShopState.User u = st.user(p);
            if (card(u, p.getOrDefault("bankcard", "")) == null) {
                throw new ShopServer.Refused(1, "请先绑定银行卡");
            }
            BigDecimal amount = amount(p.get("amount"));
            if (amount == null) {
                throw new ShopServer.Refused(2, "提现金额有误");
            }
            if (amount.doubleValue() > u.balance + 1e-9) {
                throw new ShopServer.Refused(2, "余额不足，当前余额¥" + ShopState.money(u.balance));
            }
            u.balance -= amount.doubleValue();
            ShopState.Withdrawal w = new ShopState.Withdrawal();
            w.out_trade_no = "W" + st.nextId() + System.currentTimeMillis() / 1000;
            w.phone = u.phone;
            w.bankcard = p.get("bankcard");
            w.amount = amount.doubleValue();
            st.withdrawals.put(w.out_trade_no, w);
            return ShopServer.ok(w.out_trade_no);
        });

        s.on("URL_JIEGUO", p -> {
            ShopState.User u = st.user(p);
            ShopState.Withdrawal w = st.withdrawals.get(p.getOrDefault("out_trade_no", ""));
            if (w == null || !w.phone.equals(u.phone)) {
                throw new ShopServer.Refused(1, "提现记录不存在");
            }
            Map<String, Object> m = ShopServer.ok(null);
            String msg = "提现成功，¥" + ShopState.money(w.amount) + "已转入尾号"
                    + w.bankcard.substring(w.bankcard.length() - 4) + "的银行卡";
            m.put("errmsg", msg);
            m.put("message", msg);
            return m;
        });
    }

    /** A positive amount in yuan with at most two decimals, or null. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s == null ? "" : s.trim());
            return a.signum() > 0 && a.stripTrailingZeros().scale() <= 2 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String[] card(ShopState.User u, String no) {
        for (String[] c : u.cards) {
            if (c[1].equals(no)) {
                return c;
            }
        }
        return null;
    }

    /** The bank of a card number by its first digits (a few known ones), or null when unknown. */
    private static String bank(String no) {
        String[][] bins = {{"622848", "中国农业银行"}, {"621700", "中国建设银行"}, {"622202", "中国工商银行"},
                {"622588", "招商银行"}, {"621661", "中国银行"}, {"622262", "交通银行"}};
        for (String[] b : bins) {
            if (no.startsWith(b[0])) {
                return b[1];
            }
        }
        return null;
    }
}
