// Stand-in for the app's REST server: its whole state, in memory, loaded from seed.json (accounts,
// relationships, recipes, comments, notifications, topics, the cooking dictionary, store products, promo
// codes), plus the JSON views of it that the app's result classes read. Tests read it via StubServer.state().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class State {

    static final Gson GSON = new Gson();
    static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    static final String PICS = StubServer.ROOT + "pictures/";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static class Account {
        public long id;
        public String nickName, password, firstName, lastName, email, phone, status, award, location, webSite, about, dob;
        public String vkUserId, inviteCode, pic, cover, fcmToken;
        public boolean emailConfirmed, pushEnabled = true;
        public char gender = 'u';
        public long premiumValidUntil, adValidUntil;
        public int bonus;
        public JsonObject pns;
        public Set<String> usedCodes;
        double premiumDays, adFreeDays;
    }

    public static class Recipe {
        public long id, authorId, time, categoryId, cuisineId, methodId;
        public String name, description, pic, videoId;
        public int cookingTime, servings;
        public boolean paymentRequired;
        public List<Stage> stages;
        public LinkedHashSet<Long> likes, refs;
        double hoursAgo;
    }

    /** Same shape as a stage of the recipes/publish/ data JSON. */
    public static class Stage {
        public String description, pic;
        public Integer image;
        public List<Ing> ingredients;
    }

    public static class Ing {
        public long foodId, measureId;
        public Double quantity;
    }

    public static class Comment {
        public long id, recipeId, authorId, time;
        public String message;
        double hoursAgo;
    }

    public static class Notice {
        public long id, userId, actorId, recipeId, time, readAt;
        public String action, description;
        double hoursAgo;
    }

    public static class Topic {
        public long id;
        public String sid, section, name, description;
        public Long categoryId;
        public List<Long> recipeIds;
        public boolean video, paymentRequired;
    }

    public final Map<Long, Account> accounts = new LinkedHashMap<>();
    public final Map<Long, Recipe> recipes = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();
    /** "from>to" user id pairs. */
    public final Set<String> subscriptions = new HashSet<>(), bans = new HashSet<>();
    /** ptk cookie value to user id (0 = guest). */
    public final Map<String, Long> sessions = new HashMap<>();
    /** E-mail (lower case) to the code that would have been mailed. */
    public final Map<String, String> restoreCodes = new HashMap<>(), emailCodes = new HashMap<>();
    /** User id to the code of a begun account deletion. */
    public final Map<Long, String> deletionCodes = new HashMap<>();
    public final List<Map<String, String>> complaints = new ArrayList<>();
    public final Map<String, Integer> adImpressions = new HashMap<>(), adClicks = new HashMap<>();
    public final Map<String, Integer> searchCounts = new HashMap<>();
    /** Uploaded picture name to its size in bytes. */
    public final Map<String, Integer> uploads = new LinkedHashMap<>();
    /** Receipts sent to purchases/payment/ (none is accepted). */
    public final List<String> receipts = new ArrayList<>();
    /** Web-login codes and authorize tokens: {userId, validUntil, url}. */
    public final Map<String, Object[]> webTokens = new HashMap<>();
    /** Web logins done through /web/login/: code to user id. */
    public final Map<String, Long> webLogins = new HashMap<>();

    public final JsonObject seed, dict;
    final Map<Long, JsonObject> foods = new HashMap<>(), measures = new HashMap<>();
    final Map<Long, String> foodGroupName = new HashMap<>();
    private long seq = 1000;

    private State(JsonObject seed) {
        this.seed = seed;
        this.dict = seed.getAsJsonObject("dictionary");
    }

    static State load(String json) {
        State s = new State(JsonParser.parseString(json).getAsJsonObject());
        long now = System.currentTimeMillis();
        for (Account a : GSON.fromJson(s.seed.get("users"), Account[].class)) {
            a.premiumValidUntil = a.premiumDays > 0 ? now + (long) (a.premiumDays * DAY) : 0;
            a.adValidUntil = a.adFreeDays > 0 ? now + (long) (a.adFreeDays * DAY) : 0;
            s.accounts.put(a.id, s.init(a));
        }
        for (JsonElement e : s.seed.getAsJsonArray("subscriptions"))
            s.subscriptions.add(e.getAsJsonArray().get(0).getAsLong() + ">" + e.getAsJsonArray().get(1).getAsLong());
        for (JsonElement e : s.seed.getAsJsonArray("bans"))
            s.bans.add(e.getAsJsonArray().get(0).getAsLong() + ">" + e.getAsJsonArray().get(1).getAsLong());
        for (Recipe r : GSON.fromJson(s.seed.get("recipes"), Recipe[].class)) {
            r.time = now - (long) (r.hoursAgo * HOUR);
            r.pic = "r" + r.id;
            for (int i = 0; i < r.stages.size(); i++)
                r.stages.get(i).pic = r.pic + "s" + i;
            s.recipes.put(r.id, r);
        }
        for (Comment c : GSON.fromJson(s.seed.get("comments"), Comment[].class)) {
            c.id = s.nextId();
            c.time = now - (long) (c.hoursAgo * HOUR);
            s.comments.add(c);
        }
        for (Notice n : GSON.fromJson(s.seed.get("notifications"), Notice[].class)) {
            n.id = s.nextId();
            n.time = now - (long) (n.hoursAgo * HOUR);
            s.notices.add(n);
        }
        for (Topic t : GSON.fromJson(s.seed.get("topics"), Topic[].class))
            s.topics.add(t);
        for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("popularQueries").entrySet())
            s.searchCounts.put(e.getKey(), e.getValue().getAsInt());
        for (JsonElement g : s.dict.getAsJsonArray("foodGroups"))
            for (JsonElement f : g.getAsJsonObject().getAsJsonArray("foods")) {
                s.foods.put(f.getAsJsonObject().get("id").getAsLong(), f.getAsJsonObject());
                s.foodGroupName.put(f.getAsJsonObject().get("id").getAsLong(), g.getAsJsonObject().get("name").getAsString());
            }
        for (JsonElement m : s.dict.getAsJsonArray("measures"))
            s.measures.put(m.getAsJsonObject().get("id").getAsLong(), m.getAsJsonObject());
        return s;
    }

    Account init(Account a) {
        if (a.pns == null)
            a.pns = o("like", true, "repost", true, "comment", true, "subscription", true, "post", true);
        if (a.usedCodes == null)
            a.usedCodes = new HashSet<>();
        if (a.inviteCode == null)
            a.inviteCode = (domain(a).replaceAll("[^A-Za-z]", "") + "X").toUpperCase() + a.id;
        return a;
    }

    long nextId() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** A random code of digits (length 6) or letters and digits. */
    static String code(int length) {
        String chars = length == 6 ? "0123456789" : "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++)
            b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    // ---- lookups ----

    public Account account(String nickOrEmail) {
        for (Account a : accounts.values())
            if (nickOrEmail.equalsIgnoreCase(a.nickName) || nickOrEmail.equalsIgnoreCase(a.email))
                return a;
        return null;
    }

    Account vkAccount(String vkUserId) {
        for (Account a : accounts.values())
            if (vkUserId.equals(a.vkUserId))
                return a;
        return null;
    }

    Recipe recipe(long id) {
        Recipe r = recipes.get(id);
        if (r == null)
            throw new StubServer.Fail(404, "No such recipe");
        return r;
    }

    Account user(long id) {
        Account a = accounts.get(id);
        if (a == null)
            throw new StubServer.Fail(404, "No such user");
        return a;
    }

    static boolean premium(Account a) {
        return a != null && a.premiumValidUntil > now();
    }

    static boolean adFree(Account a) {
        return a != null && (a.adValidUntil > now() || a.premiumValidUntil > now());
    }

    static boolean locked(boolean paymentRequired, Account viewer) {
        return paymentRequired && !premium(viewer);
    }

    static long extend(long until, double days) {
        return Math.max(until, now()) + (long) (days * DAY);
    }

    boolean subscribed(long from, long to) {
        return subscriptions.contains(from + ">" + to);
    }

    boolean banned(long from, long to) {
        return bans.contains(from + ">" + to);
    }

    int count(Set<String> pairs, long id, boolean asFrom) {
        int n = 0;
        for (String p : pairs)
            if (p.split(">")[asFrom ? 0 : 1].equals(String.valueOf(id)))
                n++;
        return n;
    }

    List<Recipe> ownRecipes(long userId) {
        return recipes.values().stream().filter(r -> r.authorId == userId).collect(Collectors.toList());
    }

    List<Recipe> cookbook(long userId) {
        return recipes.values().stream().filter(r -> r.refs.contains(userId)).collect(Collectors.toList());
    }

    String name(String list, long id) {
        for (JsonElement e : dict.getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsLong() == id)
                return e.getAsJsonObject().get("name").getAsString();
        return null;
    }

    List<Recipe> topicRecipes(Topic t) {
        List<Recipe> out = new ArrayList<>();
        for (Recipe r : recipes.values())
            if ((t.categoryId == null || r.categoryId == t.categoryId) && (!t.video || r.videoId != null)
                    && (t.recipeIds == null || t.recipeIds.contains(r.id)))
                out.add(r);
        return out;
    }

    void notify(long userId, long actorId, String action, long recipeId, String description) {
        Account a = accounts.get(userId);
        if (a == null || userId == actorId)
            return;
        Notice n = new Notice();
        n.id = nextId();
        n.userId = userId;
        n.actorId = actorId;
        n.action = action;
        n.recipeId = recipeId;
        n.description = description;
        n.time = now();
        notices.add(n);
    }

    void removeAccount(long id) {
        accounts.remove(id);
        recipes.values().removeIf(r -> r.authorId == id);
        for (Recipe r : recipes.values()) {
            r.likes.remove(id);
            r.refs.remove(id);
        }
        comments.removeIf(c -> c.authorId == id || !recipes.containsKey(c.recipeId));
        notices.removeIf(n -> n.userId == id || n.actorId == id);
        String me = String.valueOf(id);
        subscriptions.removeIf(p -> List.of(p.split(">")).contains(me));
        bans.removeIf(p -> List.of(p.split(">")).contains(me));
        sessions.values().removeIf(v -> v == id);
    }

    // ---- JSON views ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null)
                j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject picture(String name, double aspectRatio) {
        return o("id", name.hashCode() & 0x7fffffffL, "path", PICS, "pic", name + ".png", "thumb", name + "_t.png",
                "big", name + "_b.png", "aspectRatio", aspectRatio);
    }

    static JsonObject paging(int nextOffset, boolean hasMore, long timestamp) {
        return o("nextOffset", nextOffset, "hasMore", hasMore, "timestamp", timestamp);
    }

    /** The user's part of a personal page address: the nick name, or "id" and the id while there is none. */
    static String domain(Account a) {
        return a.nickName == null ? "id" + a.id : a.nickName.toLowerCase();
    }

    static String displayName(Account a) {
        String n = ((a.firstName == null ? "" : a.firstName) + " " + (a.lastName == null ? "" : a.lastName)).trim();
        return n.isEmpty() ? a.nickName : n;
    }

    JsonObject relationship(Account viewer, long other) {
        long me = viewer == null ? -1 : viewer.id;
        return o("from", o("subscribed", subscribed(other, me), "ban", banned(other, me)),
                "to", o("subscribed", subscribed(me, other), "ban", banned(me, other)));
    }

    /** A user as the viewer sees them; null gives the guest (id 0). */
    JsonObject user(Account a, Account viewer) {
        if (a == null)
            return o("id", 0, "uuid", "guest", "displayName", "Guest", "gender", "u", "picture", picture("guest", 1),
                    "cover", picture("guest_cover", 2.5), "relationship", relationship(viewer, 0));
        boolean self = viewer != null && viewer.id == a.id;
        String domain = domain(a);
        return o("id", a.id, "uuid", UUID.nameUUIDFromBytes(("user" + a.id).getBytes(StandardCharsets.UTF_8)).toString(),
                "nickName", a.nickName, "firstName", a.firstName, "lastName", a.lastName, "displayName", displayName(a),
                "email", self ? a.email : null, "emailConfirmed", self && a.emailConfirmed, "phone", self ? a.phone : null,
                "status", a.status, "award", a.award, "personalDomain", domain, "personalPage", StubServer.ROOT + "user/" + domain,
                "location", a.location, "webSite", a.webSite, "picture", picture(a.pic != null ? a.pic : "u" + a.id, 1),
                "cover", picture(a.cover != null ? a.cover : "c" + a.id, 2.5), "about", a.about, "gender", a.gender, "dob", a.dob,
                "relationship", relationship(viewer, a.id), "passwordProtected", a.password != null,
                "appUserId", self ? "app-" + a.id : null, "ownRecipesCount", ownRecipes(a.id).size(),
                "cookbookRecipesCount", cookbook(a.id).size(), "subscribersCount", count(subscriptions, a.id, false),
                "subscribesCount", count(subscriptions, a.id, true));
    }

    JsonObject author(Account a, Account viewer) {
        return o("id", a.id, "nickName", a.nickName, "displayName", displayName(a), "picture", picture(a.pic != null ? a.pic : "u" + a.id, 1),
                "coverImage", picture(a.cover != null ? a.cover : "c" + a.id, 2.5), "relationship", relationship(viewer, a.id),
                "award", a.award, "recipesCount", ownRecipes(a.id).size());
    }

    /** Recent<User>: the total and the last five, newest first. */
    JsonObject recentUsers(Collection<Long> ids, Account viewer) {
        List<Long> list = new ArrayList<>(ids);
        List<JsonObject> items = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && items.size() < 5; i--)
            if (accounts.containsKey(list.get(i)))
                items.add(user(accounts.get(list.get(i)), viewer));
        return o("totalCount", list.size(), "items", arr(items));
    }

    List<Comment> commentsOf(long recipeId) {
        return comments.stream().filter(c -> c.recipeId == recipeId).collect(Collectors.toList());
    }

    JsonObject comment(Comment c, Account viewer) {
        return o("id", c.id, "time", c.time, "author", user(accounts.get(c.authorId), viewer), "message", c.message, "shielded", false);
    }

    JsonObject ingredient(Ing g) {
        JsonObject f = foods.get(g.foodId), m = measures.get(g.measureId);
        return o("id", g.foodId, "name", f.get("name").getAsString(), "measure", m.get("abbr").getAsString(),
                "abstract", m.get("abstract").getAsBoolean(), "quantity", g.quantity == null ? 0 : g.quantity,
                "category", foodGroupName.get(g.foodId), "picture", picture("f" + g.foodId, 1));
    }

    /** Energy, proteins, fats and carbohydrates of the ingredients, from the foods' values per 100 g. */
    JsonObject nutrition(List<Ing> ings, double divisor, String note) {
        double[] sum = new double[4];
        for (Ing g : ings) {
            JsonObject f = foods.get(g.foodId), m = measures.get(g.measureId);
            double grams = m.get("grams").getAsDouble();
            if (grams == 0 && f.has("pieceGrams") && m.get("name").getAsString().equals("piece"))
                grams = f.get("pieceGrams").getAsDouble();
            double weight = (g.quantity == null ? 0 : g.quantity) * grams;
            JsonArray n = f.getAsJsonArray("n");
            for (int i = 0; i < 4; i++)
                sum[i] += n.get(i).getAsDouble() * weight / 100 / divisor;
        }
        String[] names = {"energy", "proteins", "fats", "carbohydrates"};
        List<JsonObject> nutrients = new ArrayList<>();
        for (int i = 0; i < 4; i++)
            nutrients.add(o("name", names[i], "units", i == 0 ? "kcal" : "g", "quantity", (float) round(sum[i]), "numDec", i == 0 ? 0 : 1, "accented", i == 0));
        // The summary gives proteins, fats and carbohydrates as shares of their sum: the app shows them as percentages.
        double pfc = Math.max(sum[1] + sum[2] + sum[3], 1e-9);
        return o("summary", o("energy", (float) round(sum[0]), "proteins", (float) (sum[1] / pfc), "fats", (float) (sum[2] / pfc),
                        "carbohydrates", (float) (sum[3] / pfc), "breadUnits", (float) round(sum[3] / 12)),
                "note", note, "nutrientGroups", arr(List.of(o("name", "basic", "nutrients", arr(nutrients)))));
    }

    static double round(double d) {
        return Math.round(d * 10) / 10.0;
    }

    JsonObject recipe(Recipe r, Account viewer) {
        boolean locked = locked(r.paymentRequired, viewer);
        List<Ing> all = new ArrayList<>();
        List<JsonObject> stages = new ArrayList<>();
        for (int i = 0; i < r.stages.size(); i++) {
            Stage st = r.stages.get(i);
            List<Ing> ings = st.ingredients == null ? List.of() : st.ingredients;
            all.addAll(ings);
            boolean shield = locked && i == r.stages.size() - 1;
            stages.add(o("description", shield ? "" : st.description,
                    "ingredients", arr(shield ? List.of() : ings.stream().map(this::ingredient).collect(Collectors.toList())),
                    "pictures", arr(st.pic == null ? List.of() : List.of(picture(st.pic, 1.5)))));
        }
        List<Comment> cs = commentsOf(r.id);
        Account author = accounts.get(r.authorId);
        return o("id", r.id, "name", r.name, "description", r.description, "picture", picture(r.pic, 1.5),
                "ingredients", arr(all.stream().map(this::ingredient).collect(Collectors.toList())), "stages", arr(stages),
                "link", StubServer.ROOT + r.id, "method", name("methods", r.methodId), "cuisine", name("cuisines", r.cuisineId),
                "category", name("categories", r.categoryId), "servings", r.servings, "cookingTime", r.cookingTime,
                "refs", recentUsers(r.refs, viewer), "likes", recentUsers(r.likes, viewer),
                "comments", o("totalCount", cs.size(), "items", arr(cs.subList(Math.max(0, cs.size() - 2), cs.size()).stream()
                        .map(c -> comment(c, viewer)).collect(Collectors.toList()))),
                "author", user(author, viewer), "time", r.time, "paymentRequired", locked, "paid", r.paymentRequired && !locked,
                "liked", viewer != null && r.likes.contains(viewer.id), "cookbook", viewer != null && r.refs.contains(viewer.id),
                "videoId", r.videoId, "sponsors", new JsonArray(),
                "nutrition", nutrition(all, Math.max(1, r.servings), "per serving"));
    }

    JsonObject topic(Topic t, Account viewer) {
        boolean locked = locked(t.paymentRequired, viewer);
        return o("id", t.id, "name", t.name, "description", t.description, "picture", picture("t" + t.id, 1.5),
                "view", o("type", "recipes", "url", "recipes/topics/recipes/", "params", o("id", t.id)),
                "count", topicRecipes(t).size(), "has", false, "paymentRequired", locked, "paid", t.paymentRequired && !locked);
    }

    JsonObject notice(Notice n, Account viewer) {
        Recipe r = recipes.get(n.recipeId);
        return o("action", n.action, "actor", user(accounts.get(n.actorId), viewer), "description", n.description,
                "subject", r == null ? null : o("type", "RECIPE", "id", r.id, "name", r.name, "picture", picture(r.pic, 1.5)),
                "actionsCount", 1, "timeReceived", n.readAt, "timeUpdated", n.time);
    }

    JsonArray products() {
        return seed.getAsJsonObject("store").getAsJsonArray("products").deepCopy();
    }

    /** IabInContentOffer shown on paid content: the premium products as banners. */
    JsonObject offer() {
        JsonArray premium = new JsonArray();
        JsonObject product = null;
        String defaultSku = seed.getAsJsonObject("store").get("defaultSku").getAsString();
        for (JsonElement p : products())
            if (p.getAsJsonObject().get("sku").getAsString().startsWith("premium")) {
                premium.add(p);
                if (p.getAsJsonObject().get("sku").getAsString().equals(defaultSku))
                    product = p.getAsJsonObject();
            }
        return o("customText", "Premium opens this content", "product", product, "products", premium,
                "alternativePaymentUrl", StubServer.ROOT + "web/pay/", "mode", "BANNERS");
    }

    JsonArray ads(Account viewer) {
        return adFree(viewer) ? new JsonArray() : seed.getAsJsonArray("ads").deepCopy();
    }
}
