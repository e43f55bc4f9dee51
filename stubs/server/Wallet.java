// Part of the backend stand-in (see Backend.java): the wallet's rules, for the routes of seed.json that
// name them ("Wallet.balance", "Wallet.addCard", "Wallet.takeout"). A user's balance is the row of
// "wallets" (u_id, balance); cards are rows of "bank_cards"; account flows are rows of "account_flows"
// (where 2: turnover, where 1: a withdrawal). The SMS code of a card's phone is the one Account.smsCode
// keeps in "sms_codes". Answers carry the text in msg and in message (which the app reads).
package server;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Wallet {

    private Wallet() {
    }

    /** ACCOUNTBALANCE: the signed-in user's balance (0.00 with no wallet row), as text. */
    public static Object balance(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", money(wallet(b, params.get("u_id"))).toPlainString());
        return Backend.answer(200, "ok", data);
    }

    /**
     * ADD_CARD: a card (u_name, code, bank, bank_branch, phone) for the signed-in user, when phone_code
     * is the phone's latest unexpired SMS code (which it uses up); a card number already held is refused.
     */
    public static Object addCard(Backend b, Map<String, Object> route, Map<String, String> params) {
        for (String f : new String[]{"u_name", "code", "bank", "phone"}) {
            if (Backend.empty(params.get(f))) {
                return Backend.answer(400, "请填写完整信息", null);
            }
        }
        String wrong = Account.useCode(b, params.get("phone"), params.get("phone_code"));
        if (wrong != null) {
            return Backend.answer(400, wrong, null);
        }
        List<Map<String, Object>> cards = b.rows(Backend.str(route.get("collection")));
        if (Backend.find(cards, "code", params.get("code")) != null) {
            return Backend.answer(400, "该银行卡已绑定", null);
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", Backend.nextId(cards, "id"));
        card.put("u_id", Backend.num(params.get("u_id"), 0));
        card.put("u_name", params.get("u_name"));
        card.put("code", params.get("code"));
        card.put("bank", params.get("bank"));
        card.put("bank_branch", Backend.str(params.get("bank_branch")));
        card.put("phone", params.get("phone"));
        card.put("created_at", Backend.now());
        cards.add(card);
        return Backend.answer(200, "添加成功", b.expand(route, card));
    }

    /**
     * APPLYEXPRESS: withdraws money (more than 0, at most the balance) to one of the signed-in user's
     * cards: the balance falls and a withdrawal (where 1, under review) is recorded.
     */
    public static Object takeout(Backend b, Map<String, Object> route, Map<String, String> params) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(Backend.str(params.get("money")).trim());
        } catch (NumberFormatException e) {
            return Backend.answer(400, "请输入正确的金额", null);
        }
        Map<String, Object> card = b.row("bank_cards", "id", params.get("card_id"));
        if (card == null || !Backend.str(card.get("u_id")).equals(params.get("u_id"))) {
            return Backend.answer(400, "请选择银行卡", null);
        }
        Map<String, Object> wallet = wallet(b, params.get("u_id"));
        BigDecimal balance = money(wallet);
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return Backend.answer(400, "请输入正确的金额", null);
        }
        if (wallet == null || amount.compareTo(balance) > 0) {
            return Backend.answer(400, "提现金额不能大于零钱余额", null);
        }
        wallet.put("balance", balance.subtract(amount).setScale(2).toPlainString());
        List<Map<String, Object>> flows = b.rows(Backend.str(route.get("collection")));
        Map<String, Object> flow = new LinkedHashMap<>();
        flow.put("id", Backend.nextId(flows, "id"));
        flow.put("u_id", Backend.num(params.get("u_id"), 0));
        flow.put("where", 1);
        flow.put("money", amount.setScale(2).toPlainString());
        flow.put("status", "审核中");
        flow.put("card_id", card.get("id"));
        flow.put("created_at", Backend.now());
        flows.add(flow);
        return Backend.answer(200, "提交成功", flow);
    }

    private static Map<String, Object> wallet(Backend b, String uid) {
        return b.row("wallets", "u_id", uid);
    }

    private static BigDecimal money(Map<String, Object> wallet) {
        return wallet == null ? new BigDecimal("0.00") : new BigDecimal(Backend.str(wallet.get("balance")));
    }
}
