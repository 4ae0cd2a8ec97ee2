// Stand-in for the app's REST server: accounts and sessions (auth/*, integration/vk/auth/login/), users
// (users/*), notifications (notifications/*), the about articles (about/*) and the small web pages the
// web-login and authorize URLs point at. Codes that would be mailed stay in the State.
package stubserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.State.Account;
import stubserver.State.Notice;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.arr;
import static stubserver.State.o;
import static stubserver.StubServer.route;

/**
 * Each handler takes a Req and answers with a JsonObject built by o() and arr(); bad input is
 * reported by throwing Fail, either with the name of the form field at fault or with an HTTP-style
 * status such as 401, 403 or 404.
 */
class Accounts {

    /**
     * Page size used by users() and notifications(): an offset of 40 gives the 41st to 60th
     * matches.
     */
    static final int PAGE = 20;

    /**
     * Nothing here is reachable until this runs; the one-line routes build their answer inline,
     * and users/user renders the account for whoever is viewing.
     */
    static void routes() {
        route("ping/", r -> o());
        route("auth/login/", Accounts::login);
        route("auth/logout/", Accounts::logout);
        route("auth/register/", Accounts::register);
        route("auth/restore/", Accounts::restore);
        route("integration/vk/auth/login/", Accounts::vkLogin);
        route("auth/createWebLoginToken/", Accounts::webLoginToken);
        route("auth/authorizeUrl/", Accounts::authorizeUrl);
        route("auth/credentials/", Accounts::credentials);
        route("auth/nickname/", Accounts::nickname);
        route("auth/password/", Accounts::password);
        route("auth/email/sendCode/", Accounts::sendEmailCode);
        route("auth/email/confirmCode/", Accounts::confirmEmailCode);
        route("auth/delete/begin/", Accounts::deleteBegin);
        route("auth/delete/commit/", Accounts::deleteCommit);
        route("users/me/", Accounts::me);
        route("users/user/", r -> o("item", r.state.user(r.state.user(r.l("id", 0)), r.viewer())));
        route("users/find/", Accounts::find);
        route("users/profile/", Accounts::profile);
        route("users/picture/", Accounts::picture);
        route("users/relationship/", Accounts::relationship);
        route("users/search/", Accounts::search);
        route("users/subscribes/", r -> relatives(r, true));
        route("users/subscribers/", r -> relatives(r, false));
        route("notifications/list/", Accounts::notifications);
        route("notifications/summary/", r -> o("item", summary(r)));
        route("notifications/register/", Accounts::registerPush);
        route("notifications/settings/get/", r -> o("item", r.me().pns));
        route("notifications/settings/set/", Accounts::setPns);
        route("about/article/", Accounts::article);
        route("about/topics/", Accounts::aboutTopics);
    }

    /**
     * Two modes. With a login, the account is found through the same State.account lookup that
     * register's nick and e-mail checks use, and an account with no password yet can't sign in
     * this way. Without one, the current session's user is returned, and a session for id 0 is
     * started first if the request has none.
     */
    static JsonObject login(Req r) {
        State s = r.state;
        String login = r.p("login");
        if (login != null) {
            Account a = s.account(login);
            if (a == null || a.password == null || !a.password.equals(r.p("password")))
                throw new Fail("login", "Wrong login or password");
            r.startSession(a.id);
            return o("item", s.user(a, a));
        }
        if (r.sessionUser() == null)
            r.startSession(0);
        return o("item", s.user(r.viewer(), r.viewer()));
    }

    static JsonObject logout(Req r) {
        Account a = r.viewer();
        // The stored token is cleared only when the app sends the same one, so a sign-out from a
        // device whose token was since replaced keeps the newer token; the session ends either
        // way.
        if (a != null && a.fcmToken != null && a.fcmToken.equals(r.p("fcmToken")))
            a.fcmToken = null;
        r.endSession();
        return o();
    }

    /**
     * self lets an account keep its own nick: register passes null, nickname and credentials pass
     * the account. "ab" fails on length and "john.doe" passes unless another account holds it.
     */
    static void checkNick(State s, String nick, Account self) {
        if (nick == null || !nick.matches("[A-Za-z0-9_.-]{3,30}"))
            throw new Fail("nickName", "A nick name is 3 to 30 letters, digits, '_', '.' or '-'");
        Account other = s.account(nick);
        if (other != null && other != self)
            throw new Fail("nickName", "This nick name is taken");
    }

    static void checkEmail(State s, String email, Account self) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new Fail("email", "Enter a valid e-mail");
        Account other = s.account(email);
        if (other != null && other != self)
            throw new Fail("email", "This e-mail is already registered");
    }

    static void checkPassword(String password, String field) {
        if (password == null || password.length() < 6)
            throw new Fail(field, "The password must have at least 6 characters");
    }

    static JsonObject register(Req r) {
        State s = r.state;
        String nick = r.p("nickName"), email = r.p("email"), password = r.p("password"), promo = r.p("promoCode");
        checkNick(s, nick, null);
        checkEmail(s, email, null);
        checkPassword(password, "password");
        // The flag must be present and true; an absent or false flag fails.
        if (!Boolean.TRUE.equals(r.b("tosAccepted")))
            throw new Fail("tosAccepted", "Please accept the terms of service");
        // Every check, the promo code included, runs before the account exists, so a failing
        // request leaves no half-made account behind; the code is applied only once the account is
        // stored.
        if (promo != null)
            Money.findCode(s, promo, null);
        Account a = new Account();
        a.id = s.nextId();
        a.nickName = nick;
        a.email = email;
        a.password = password;
        a.firstName = r.p("firstName");
        a.lastName = r.p("lastName");
        s.accounts.put(a.id, s.init(a));
        if (promo != null)
            Money.applyCode(s, promo, a);
        r.startSession(a.id);
        return o("item", s.user(a, a));
    }

    /**
     * A two-step flow: action=init stores a 6-character code, then action=reset checks it. Codes
     * are keyed by the lower-cased e-mail, and a second init replaces the first code.
     */
    static JsonObject restore(Req r) {
        State s = r.state;
        String email = r.need("email", "Enter your e-mail");
        Account a = s.account(email);
        if (a == null || !email.equalsIgnoreCase(a.email))
            throw new Fail("email", "No account has this e-mail");
        if ("init".equals(r.p("action"))) {
            s.restoreCodes.put(email.toLowerCase(), State.code(6));
            return o("msg", "A code was sent to " + email);
        }
        if (!"reset".equals(r.p("action")))
            throw new Fail("action", "Unknown action");
        String code = s.restoreCodes.get(email.toLowerCase());
        if (code == null || !code.equals(r.p("code")))
            throw new Fail("code", "Wrong code");
        checkPassword(r.p("password"), "password");
        a.password = r.p("password");
        // The code is dropped only after a successful reset, so a wrong code or a short password
        // can be retried with the same code.
        s.restoreCodes.remove(email.toLowerCase());
        return o("msg", "The password was changed");
    }

    /** VK sign-in: the token can't be checked here, so the VK user id given names the account. */
    static JsonObject vkLogin(Req r) {
        State s = r.state;
        r.need("accessToken", "No VK access token");
        String vkId = r.need("userId", "No VK user id");
        // An account already tied to this VK id is simply signed in.
        Account a = s.vkAccount(vkId);
        if (a != null) {
            r.startSession(a.id);
            return o("item", s.user(a, a));
        }
        a = new Account();
        a.id = s.nextId();
        // No nick name and no password yet: the app asks for both (users/credentials/).
        a.vkUserId = vkId;
        String email = r.p("email");
        // The e-mail is taken, and counted as confirmed, only when no account already holds it;
        // otherwise the new account has none.
        if (email != null && s.account(email) == null) {
            a.email = email;
            a.emailConfirmed = true;
        }
        a.phone = r.p("phone");
        s.accounts.put(a.id, s.init(a));
        r.startSession(a.id);
        // A new account gets a different shape from the returning one: a compound with the user
        // result and an empty registration object.
        return o("compound", o("user", o("success", true, "code", 0, "item", s.user(a, a)), "registration", o()));
    }

    static JsonObject webLoginToken(Req r) {
        Account a = r.me();
        String code = State.code(8);
        // Valid for 10 minutes in milliseconds: created at now = 1,000,000, it expires at
        // 1,600,000. The stored array is {account id, expiry, target URL}, and a web login has no
        // target.
        long until = State.now() + 10 * 60_000;
        r.state.webTokens.put(code, new Object[]{a.id, until, null});
        return o("item", o("code", code, "url", StubServer.ROOT + "web/login/?code=" + code, "validUntil", until));
    }

    static JsonObject authorizeUrl(Req r) {
        Account a = r.me();
        String url = r.need("url", "No URL");
        String token = State.code(16);
        // Same array layout as a web-login token, with the URL to continue to as the third
        // element; that URL is percent-encoded into the query.
        r.state.webTokens.put(token, new Object[]{a.id, State.now() + 10 * 60_000, url});
        return o("item", o("url", StubServer.ROOT + "web/authorize/?token=" + token + "&url=" + URLEncoder.encode(url, StandardCharsets.UTF_8)));
    }

    /** The pages a web-login or authorize URL opens: each token works once, until it expires. */
    static String webPage(String path, Req r) {
        // The key comes from "code" on login pages and from "token" on authorize pages; any other
        // path gives null.
        String key = path.startsWith("/web/login/") ? r.p("code") : path.startsWith("/web/authorize/") ? r.p("token") : null;
        // Payment pages answer before any token lookup, so they need no key.
        if (path.startsWith("/web/pay/"))
            return "<p>Payments can't be made on this server.</p>";
        // Null means the path is none of these pages.
        if (key == null)
            return null;
        // Removing before checking spends the token even when it has expired or its account is
        // gone, so no link opens twice.
        Object[] t = r.state.webTokens.remove(key);
        if (t == null || (long) t[1] < State.now() || !r.state.accounts.containsKey((long) t[0]))
            return "<p>This link is no longer valid.</p>";
        // The used key is remembered with the account it signed in.
        r.state.webLogins.put(key, (long) t[0]);
        String nick = State.domain(r.state.accounts.get((long) t[0]));
        return t[2] == null ? "<p>Signed in as " + nick + ".</p>"
                : "<p>Signed in as " + nick + ". <a href=\"" + t[2] + "\">Continue</a></p>";
    }

    static JsonObject credentialsItem(Account a) {
        // passwordProtected is false for an account made by VK sign-in that has not chosen a
        // password yet.
        return o("item", o("passwordProtected", a.password != null, "nickName", a.nickName,
                "personalPage", StubServer.ROOT + "user/" + State.domain(a)));
    }

    /**
     * Only for an account with no password yet. Nick and password are both checked before either
     * is set, so a failing check leaves both unchanged.
     */
    static JsonObject credentials(Req r) {
        Account a = r.me();
        if (a.password != null)
            throw new Fail("password", "This account already has a password");
        String nick = r.p("nickName");
        checkNick(r.state, nick, a);
        checkPassword(r.p("password"), "password");
        a.nickName = nick;
        a.password = r.p("password");
        return credentialsItem(a);
    }

    static JsonObject nickname(Req r) {
        Account a = r.me();
        checkNick(r.state, r.p("nickName"), a);
        a.nickName = r.p("nickName");
        return credentialsItem(a);
    }

    /**
     * The new password is checked first, so a short one is reported even when the current password
     * is wrong. The current password is asked for only when the account has one.
     */
    static JsonObject password(Req r) {
        Account a = r.me();
        checkPassword(r.p("newPassword"), "newPassword");
        if (a.password != null && !a.password.equals(r.p("password")))
            throw new Fail("password", "Wrong current password");
        a.password = r.p("newPassword");
        return o();
    }

    static JsonObject sendEmailCode(Req r) {
        Account a = r.me();
        String email = r.p("email");
        checkEmail(r.state, email, a);
        // A new request replaces any earlier code for that address.
        r.state.emailCodes.put(email.toLowerCase(), State.code(6));
        return o("msg", "A code was sent to " + email);
    }

    static JsonObject confirmEmailCode(Req r) {
        Account a = r.me();
        String email = r.need("email", "Enter your e-mail");
        String code = r.state.emailCodes.get(email.toLowerCase());
        if (code == null || !code.equals(r.p("code")))
            throw new Fail("code", "Wrong code");
        // The address is checked again at confirm time, since another account may have taken it
        // after the code was sent.
        checkEmail(r.state, email, a);
        r.state.emailCodes.remove(email.toLowerCase());
        a.email = email;
        a.emailConfirmed = true;
        return o();
    }

    /**
     * deleteCommit only needs this step to have run; the code's value is never asked for.
     * authProvider tells the app whether it must ask for a password.
     */
    static JsonObject deleteBegin(Req r) {
        Account a = r.me();
        r.state.deletionCodes.put(a.id, State.code(6));
        return o("item", o("authProvider", a.password != null ? "native_password" : "vk"));
    }

    static JsonObject deleteCommit(Req r) {
        Account a = r.me();
        if (!r.state.deletionCodes.containsKey(a.id))
            throw new Fail("state", "Begin the deletion first");
        // An account without a password is deleted without one.
        if (a.password != null && !a.password.equals(r.p("password")))
            throw new Fail("password", "Wrong password");
        r.state.removeAccount(a.id);
        r.endSession();
        return o();
    }

    static JsonObject me(Req r) {
        // Answers 401 when there is no session, rather than going through r.me().
        if (r.sessionUser() == null)
            throw new Fail(401, "Please sign in");
        return o("item", r.state.user(r.viewer(), r.viewer()));
    }

    static JsonObject find(Req r) {
        String domain = r.need("domain", "No domain");
        // A case-insensitive scan over every account; the first match wins.
        for (Account a : r.state.accounts.values())
            if (domain.equalsIgnoreCase(State.domain(a)))
                return o("item", r.state.user(a, r.viewer()));
        throw new Fail(404, "No such user");
    }

    static JsonObject profile(Req r) {
        Account a = r.me();
        String dob = r.p("dob"), gender = r.p("gender");
        // Both values are checked before anything changes, so a bad date or gender leaves the
        // whole profile untouched.
        if (dob != null && !dob.matches("\\d{4}-\\d{2}-\\d{2}"))
            throw new Fail("dob", "The date of birth is yyyy-MM-dd");
        if (gender != null && !gender.matches("[mfu]"))
            throw new Fail("gender", "The gender is m, f or u");
        // The app sends the whole form and leaves an emptied field out: an absent one is cleared.
        for (String f : List.of("about", "firstName", "lastName", "location", "webSite")) {
            String v = r.p(f);
            switch (f) {
                case "about": a.about = v; break;
                case "firstName": a.firstName = v; break;
                case "lastName": a.lastName = v; break;
                case "location": a.location = v; break;
                default: a.webSite = v;
            }
        }
        // Unlike the text fields, date of birth and gender change only when sent, so this request
        // can't clear them.
        if (dob != null)
            a.dob = dob;
        if (gender != null)
            a.gender = gender.charAt(0);
        return o("item", r.state.user(a, a));
    }

    static JsonObject picture(Req r) {
        Account a = r.me();
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0)
            throw new Fail("image", "No picture");
        // Each upload gets a new id, "up" plus the next id; uploads keeps only its byte count.
        a.pic = "up" + r.state.nextId();
        r.state.uploads.put(a.pic, image.length);
        return o("item", State.picture(a.pic, 1));
    }

    static JsonObject relationship(Req r) {
        State s = r.state;
        Account me = r.me();
        Account other = s.user(r.l("id", 0));
        if (other == me)
            throw new Fail("id", "That is you");
        // Relations are "subscriber>target" strings: for me = 5 and other = 9, to is "5>9" and
        // from is "9>5".
        String action = r.need("action", "No action"), to = me.id + ">" + other.id, from = other.id + ">" + me.id;
        switch (action) {
            case "subscribe":
                // A ban in either direction blocks subscribing.
                if (s.banned(other.id, me.id) || s.banned(me.id, other.id))
                    throw new Fail(403, "You can't subscribe to this user");
                // add returns false for a repeat, so subscribing twice gives one notification.
                if (s.subscriptions.add(to))
                    s.notify(other.id, me.id, "SUBSCRIPTION", 0, null);
                break;
            case "unsubscribe":
                s.subscriptions.remove(to);
                break;
            case "ban":
                // A ban also ends the subscription in both directions.
                s.bans.add(to);
                s.subscriptions.remove(to);
                s.subscriptions.remove(from);
                break;
            case "unban":
                // Only one's own ban is lifted; a ban placed by the other user stays.
                s.bans.remove(to);
                break;
            default:
                throw new Fail("action", "Unknown action " + action);
        }
        return o("item", s.relationship(me, other.id));
    }

    static JsonObject users(Req r, List<Account> list, long offset) {
        // Skips offset accounts, then renders at most PAGE, each as the viewer sees it: an offset
        // of 20 gives the 21st to 40th.
        return o("items", arr(list.stream().skip(offset).limit(PAGE).map(a -> r.state.user(a, r.viewer())).collect(Collectors.toList())));
    }

    static JsonObject search(Req r) {
        // A missing query matches every account, since any string contains "".
        String q = r.p("q") == null ? "" : r.p("q").toLowerCase();
        List<Account> found = r.state.accounts.values().stream()
                .filter(a -> (State.domain(a) + " " + State.displayName(a)).toLowerCase().contains(q)).collect(Collectors.toList());
        // Search pages with the "o" parameter, while relatives() reads "offset".
        return users(r, found, r.l("o", 0));
    }

    static JsonObject relatives(Req r, boolean subscribes) {
        State s = r.state;
        // With no id, the lists are those of the signed-in user.
        long id = r.p("id") != null ? r.l("id", 0) : r.me().id;
        s.user(id);
        List<Account> list = new ArrayList<>();
        for (Account a : s.accounts.values())
            if (subscribes ? s.subscribed(id, a.id) : s.subscribed(a.id, id))
                list.add(a);
        return users(r, list, r.l("offset", 0));
    }

    static JsonObject summary(Req r) {
        Account a = r.viewer();
        // Unread means readAt is still 0; without a viewer the count is 0.
        long unread = a == null ? 0 : r.state.notices.stream().filter(n -> n.userId == a.id && n.readAt == 0).count();
        return o("timestamp", State.now(), "unread", unread);
    }

    /** Newest first, older than timeTo when given; the page sent counts as read from then on. */
    static JsonObject notifications(Req r) {
        Account a = r.viewer();
        // A timeTo of 0 or less means no upper bound, so the newest page is sent.
        long timeTo = r.l("timeTo", 0);
        List<Notice> page = a == null ? List.of() : r.state.notices.stream()
                .filter(n -> n.userId == a.id && (timeTo <= 0 || n.time < timeTo))
                .sorted(Comparator.comparingLong((Notice n) -> n.time).reversed()).limit(PAGE).collect(Collectors.toList());
        // The page is rendered before it is marked read, so the items still show the read state
        // they had before this call.
        JsonObject out = o("items", arr(page.stream().map(n -> r.state.notice(n, a)).collect(Collectors.toList())));
        long now = State.now();
        page.stream().filter(n -> n.readAt == 0).forEach(n -> n.readAt = now);
        // The summary is taken after marking, so its unread count already leaves out this page.
        out.add("summary", summary(r));
        return out;
    }

    static JsonObject registerPush(Req r) {
        Account a = r.viewer();
        if (a != null) {
            // The token is always replaced, so an absent fcmToken clears it, while pushEnabled
            // changes only when it is sent. With no viewer, only the summary is returned.
            a.fcmToken = r.p("fcmToken");
            if (r.b("pushEnabled") != null)
                a.pushEnabled = r.b("pushEnabled");
        }
        return o("item", summary(r));
    }

    static JsonObject setPns(Req r) {
        Account a = r.me();
        // Only the flags present in the request change; the others keep their values.
        for (String f : List.of("like", "repost", "comment", "subscription", "post"))
            if (r.b(f) != null)
                a.pns.addProperty(f, r.b(f));
        return o("item", a.pns);
    }

    static JsonObject article(Req r) {
        String path = r.p("path"), id = r.p("id");
        for (var e : r.state.seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            // Matched by path or by id, and the first matching article wins.
            if (a.get("path").getAsString().equals(path) || a.get("id").getAsString().equals(id))
                return o("item", o("id", a.get("id"), "name", a.get("name"), "type", "article", "body", a.get("body"), "items", arr(List.of())));
        }
        throw new Fail(404, "No such article");
    }

    static JsonObject aboutTopics(Req r) {
        JsonObject t = r.state.seed.getAsJsonObject("aboutTopic");
        List<JsonObject> items = new ArrayList<>();
        for (var e : r.state.seed.getAsJsonArray("articles"))
            items.add(o("id", e.getAsJsonObject().get("id"), "name", e.getAsJsonObject().get("name"), "type", "article"));
        // The QR-code entry takes the topic id plus one, so a topic with id 100 lists it as 101.
        items.add(o("id", t.get("id").getAsLong() + 1, "name", t.get("qrCodeName"), "type", "qrCode", "body", t.get("qrCode")));
        return o("item", o("id", t.get("id"), "name", t.get("name"), "type", "topic", "items", arr(items)));
    }
}
