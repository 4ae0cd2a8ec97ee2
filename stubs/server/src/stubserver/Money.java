// Stand-in for the app's REST server: money. Store products and each user's active premium / ad-free dates,
// purchase checking (nothing is bought here: no receipt is ever accepted), promo and invite codes, the
// invite bonus, and ad impression / click counters.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.State.Account;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.o;
import static stubserver.StubServer.route;

class Money {

    static void routes() {
        route("purchases/store/subscriptions/", Money::store);
        route("purchases/payment/", Money::payment);
        route("purse/promocode/activate/", Money::activate);
        route("purse/subscriptions/subscribe/", Money::redeemBonus);
        route("invite/info/", Money::invite);
        route("ads/logImpression/", r -> count(r, r.state.adImpressions));
        route("ads/logClick/", r -> count(r, r.state.adClicks));
    }

    static JsonObject store(Req r) {
        State s = r.state;
        Account v = r.viewer();
        return o("item", o("store", s.products(),
                "active", o("adValidUntil", v == null ? 0 : v.adValidUntil, "premiumValidUntil", v == null ? 0 : v.premiumValidUntil),
                "alternativePaymentUrl", StubServer.ROOT + "web/pay/", "timestamp", State.now(),
                "defaultSku", s.seed.getAsJsonObject("store").get("defaultSku")));
    }

    /** No store can vouch for a receipt here, so none is accepted and nothing is granted. */
    static JsonObject payment(Req r) {
        r.me();
        String receipt = r.need("receipt", "No receipt");
        r.state.receipts.add(receipt);
        String orderId = null;
        try {
            JsonElement e = JsonParser.parseString(receipt);
            if (e.isJsonObject() && e.getAsJsonObject().has("orderId"))
                orderId = e.getAsJsonObject().get("orderId").getAsString();
        } catch (RuntimeException ignored) {
        }
        return o("item", o("transactionId", orderId, "accepted", false,
                "note", "This server can't verify purchases; the receipt was not accepted"));
    }

    /** A seed promo code (JsonObject) or the account whose invite code it is; fails for an unknown or used code. */
    static Object findCode(State s, String code, Account user) {
        if (user != null && user.usedCodes.contains(code.toUpperCase()))
            throw new Fail("promoCode", "This code was already used");
        for (JsonElement e : s.seed.getAsJsonArray("promoCodes"))
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code))
                return e.getAsJsonObject();
        for (Account a : s.accounts.values())
            if (code.equalsIgnoreCase(a.inviteCode) && a != user)
                return a;
        throw new Fail("promoCode", "Unknown code");
    }

    /** Grants what the code says; an invite code also gives its owner the invite bonus. Returns a message. */
    static String applyCode(State s, String code, Account user) {
        Object found = findCode(s, code, user);
        JsonObject invite = s.seed.getAsJsonObject("invite");
        double premiumDays, adFreeDays;
        if (found instanceof Account) {
            premiumDays = invite.get("inviteeDays").getAsDouble();
            adFreeDays = 0;
            ((Account) found).bonus += invite.get("bonusDays").getAsInt();
        } else {
            JsonObject p = (JsonObject) found;
            premiumDays = p.has("premiumDays") ? p.get("premiumDays").getAsDouble() : 0;
            adFreeDays = p.has("adFreeDays") ? p.get("adFreeDays").getAsDouble() : 0;
        }
        if (premiumDays > 0)
            user.premiumValidUntil = State.extend(user.premiumValidUntil, premiumDays);
        if (adFreeDays > 0)
            user.adValidUntil = State.extend(user.adValidUntil, adFreeDays);
        user.usedCodes.add(code.toUpperCase());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return premiumDays > 0 ? "Premium is active until " + f.format(new Date(user.premiumValidUntil))
                : "No ads until " + f.format(new Date(user.adValidUntil));
    }

    static JsonObject activate(Req r) {
        Account me = r.me();
        return o("msg", applyCode(r.state, r.need("promoCode", "Enter a code"), me));
    }

    static JsonObject redeemBonus(Req r) {
        Account me = r.me();
        if (me.bonus <= 0)
            throw new Fail("bonus", "There is no invite bonus to take");
        me.premiumValidUntil = State.extend(me.premiumValidUntil, me.bonus);
        me.bonus = 0;
        return o("msg", "Premium is active until " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(me.premiumValidUntil)));
    }

    static JsonObject invite(Req r) {
        Account me = r.me();
        JsonObject invite = r.state.seed.getAsJsonObject("invite");
        String url = StubServer.ROOT + "invite/" + me.inviteCode;
        return o("item", o("code", me.inviteCode, "inviteUrl", url, "appUrl", StubServer.ROOT + "app/",
                "inviteMessage", String.format(invite.get("message").getAsString(), me.inviteCode, url),
                "image", State.PICS + "invite" + me.id + ".png", "info1", invite.get("info1"), "info2", invite.get("info2"), "bonus", me.bonus));
    }

    static JsonObject count(Req r, java.util.Map<String, Integer> counter) {
        counter.merge(r.need("id", "No id"), 1, Integer::sum);
        return o();
    }
}
