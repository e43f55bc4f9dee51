// Part of the backend stand-in (see Backend.java): the payment request of the cashiers (PAYMETHOD).
// It stands in for the payment gateways' order making: Alipay gets an order string, WeChat the fields of
// a prepay request. Billing stays with the gateways, which answer unpaid here, so no order is marked paid.
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Pay {

    private Pay() {
    }

    /**
     * paytype 1 (Alipay): the order string the app hands to the Alipay SDK as it is; paytype 2
     * (WeChat): the prepay fields. The order is looked up by order_number in the route's "orders"
     * ({collection, key, amount}) and must be the signed-in user's.
     */
    @SuppressWarnings("unchecked")
    public static Object pay(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> order = null;
        String amount = null;
        for (Map<String, Object> kind : (List<Map<String, Object>>) route.get("orders")) {
            Map<String, Object> row = b.row(Backend.str(kind.get("collection")), Backend.str(kind.get("key")),
                    params.get("order_number"));
            if (row != null && order == null) {
                order = row;
                amount = Backend.str(row.get(Backend.str(kind.get("amount"))));
            }
        }
        if (order == null) {
            return Backend.fail(404, "订单不存在");
        }
        if (!Backend.str(order.get("u_id")).equals(params.get("u_id"))) {
            return Backend.fail(403, "无权操作");
        }
        String number = params.get("order_number");
        if ("1".equals(params.get("paytype"))) {
            String content = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                    + enc(Backend.now()) + "&biz_content=" + enc("{\"out_trade_no\":\"" + number
                    + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"order " + number + "\"}");
            return content + "&sign=" + digest(content);
        }
        Map<String, Object> prepay = new LinkedHashMap<>();
        prepay.put("code", 200);
        prepay.put("partnerid", "stand-in");
        prepay.put("prepayid", "wx" + digest(number + amount).substring(0, 24));
        prepay.put("noncestr", Long.toHexString(b.random().nextLong()));
        prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.put("sign", digest(prepay.toString()));
        return prepay;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String digest(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
