// Stand-in for the app's REST server: content. The home feed and the hot list, recipes, topics and their
// recipe lists, search, cookbooks, likes, comments, complaints, recipe publishing and deletion, the cooking
// dictionary and the cookingpedia (foods, additives).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.State.Account;
import stubserver.State.Comment;
import stubserver.State.Ing;
import stubserver.State.Recipe;
import stubserver.State.Stage;
import stubserver.State.Topic;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.arr;
import static stubserver.State.o;
import static stubserver.StubServer.route;

class Content {

    static final int PAGE = 10, SEARCH_PAGE = 20;
    /** The site whose links the app opens itself (MainController.routeUri). */
    static final String SITE = "https://cookbook.example";
    static final Comparator<Recipe> NEWEST = Comparator.comparingLong((Recipe r) -> r.time).reversed();
    static final Comparator<Recipe> POPULAR = Comparator.comparingInt((Recipe r) -> r.likes.size()).reversed().thenComparing(NEWEST);

    static void routes() {
        route("streams/home/", Content::home);
        route("streams/hot/", r -> recipeList(r, new ArrayList<>(r.state.recipes.values()), "popular", false));
        route("recipes/recipe/", Content::recipe);
        route("recipes/search/", Content::search);
        route("recipes/search/popular/", Content::popularQueries);
        route("recipes/topics/list/", r -> topics(r, "categories"));
        route("recipes/holidays/topics/list/", r -> topics(r, "holidays"));
        route("recipes/video/topics/list/", r -> topics(r, "video"));
        route("recipes/topics/find/", Content::findTopic);
        route("recipes/topics/recipes/", Content::topicRecipes);
        route("recipes/user/cookbook/recipes/", Content::cookbookRecipes);
        route("recipes/user/cookbook/topics/", Content::cookbookTopics);
        route("recipes/user/cookbook/add/", r -> cookbook(r, true));
        route("recipes/user/cookbook/remove/", r -> cookbook(r, false));
        route("recipes/delete/", Content::delete);
        route("recipes/dictionary/", Content::dictionary);
        route("recipes/publish/", Content::publish);
        route("likes/like/", Content::like);
        route("comments/list/", r -> comments(r, false));
        route("comments/add/", r -> comments(r, true));
        route("complaint/send/", Content::complaint);
        route("cookingpedia/foods/food/", Content::food);
        route("cookingpedia/additives/additive/", Content::additive);
    }

    static List<JsonObject> recipes(Req r, List<Recipe> list) {
        Account v = r.viewer();
        return list.stream().map(x -> r.state.recipe(x, v)).collect(Collectors.toList());
    }

    /** Subscriptions and own recipes for a user, everything for a guest; recommended authors on the first page. */
    static JsonObject home(Req r) {
        State s = r.state;
        Account v = r.viewer();
        int offset = (int) r.l("offset", 0);
        List<Recipe> feed = s.recipes.values().stream()
                .filter(x -> v == null || x.authorId == v.id || s.subscribed(v.id, x.authorId)).sorted(NEWEST).collect(Collectors.toList());
        List<Recipe> page = feed.stream().skip(offset).limit(PAGE).collect(Collectors.toList());
        List<JsonObject> authors = new ArrayList<>();
        if (offset == 0)
            s.accounts.values().stream()
                    .filter(a -> (v == null || (a.id != v.id && !s.subscribed(v.id, a.id) && !s.banned(v.id, a.id))) && !s.ownRecipes(a.id).isEmpty())
                    .sorted(Comparator.comparingInt((Account a) -> s.ownRecipes(a.id).size()).reversed()).limit(5)
                    .forEach(a -> authors.add(s.author(a, v)));
        boolean more = offset + page.size() < feed.size();
        return o("item", o("authors", arr(authors), "recipes", arr(recipes(r, page))),
                "ads", offset == 0 ? s.ads(v) : new JsonArray(),
                "promo", offset == 0 && v != null && !State.premium(v) ? s.seed.get("promo") : null,
                "paging", State.paging(offset + page.size(), more, State.now()));
    }

    /** RecipeListResult: the list as of timestamp, sorted ("new" or "popular"), one page from offset. */
    static JsonObject recipeList(Req r, List<Recipe> list, String defaultSort, boolean sortable) {
        long timestamp = r.l("timestamp", 0) > 0 ? r.l("timestamp", 0) : State.now();
        int offset = (int) r.l("offset", 0);
        String sort = sortable && "popular".equals(r.p("sort")) ? "popular" : sortable && "new".equals(r.p("sort")) ? "new" : defaultSort;
        List<Recipe> all = list.stream().filter(x -> x.time <= timestamp).sorted(sort.equals("popular") ? POPULAR : NEWEST).collect(Collectors.toList());
        List<Recipe> page = all.stream().skip(offset).limit(PAGE).collect(Collectors.toList());
        return o("items", arr(recipes(r, page)), "paging", State.paging(offset + page.size(), offset + page.size() < all.size(), timestamp),
                "sorting", sortable ? o("available", arr(List.of(o("id", "new", "name", "Newest"), o("id", "popular", "name", "Popular"))), "current", sort) : null);
    }

    static JsonObject recipe(Req r) {
        State s = r.state;
        Recipe x = s.recipe(r.l("id", 0));
        Account v = r.viewer();
        return o("item", s.recipe(x, v), "ads", s.ads(v), "inApp", State.locked(x.paymentRequired, v) ? s.offer() : null);
    }

    static boolean matches(State s, Recipe x, String q) {
        if (x.name.toLowerCase().contains(q) || (x.description != null && x.description.toLowerCase().contains(q)))
            return true;
        for (Stage st : x.stages)
            for (Ing g : st.ingredients == null ? List.<Ing>of() : st.ingredients)
                if (s.foods.get(g.foodId).get("name").getAsString().contains(q))
                    return true;
        return false;
    }

    static JsonObject search(Req r) {
        State s = r.state;
        Account v = r.viewer();
        String q = r.p("q") == null ? "" : r.p("q").toLowerCase();
        int offset = (int) r.l("o", 0);
        if (offset == 0 && !q.isEmpty())
            s.searchCounts.merge(q, 1, Integer::sum);
        List<JsonObject> hits = new ArrayList<>();
        for (Topic t : s.topics)
            if (t.name.toLowerCase().contains(q)) {
                JsonObject j = s.topic(t, v);
                hits.add(o("id", t.id, "name", t.name, "type", "topic", "paid", j.get("paid"), "paymentRequired", j.get("paymentRequired"),
                        "count", j.get("count"), "picture", j.get("picture"), "view", j.get("view")));
            }
        s.recipes.values().stream().filter(x -> matches(s, x, q)).sorted(POPULAR).forEach(x -> {
            boolean locked = State.locked(x.paymentRequired, v);
            hits.add(o("id", x.id, "name", x.name, "type", "recipe", "paid", x.paymentRequired && !locked, "paymentRequired", locked,
                    "count", x.likes.size(), "picture", State.picture(x.pic, 1.5)));
        });
        List<JsonObject> page = hits.stream().skip(offset).limit(SEARCH_PAGE).collect(Collectors.toList());
        return o("items", arr(page), "paging", State.paging(offset + page.size(), offset + page.size() < hits.size(), State.now()));
    }

    static JsonObject popularQueries(Req r) {
        JsonArray items = new JsonArray();
        if (r.l("o", 0) == 0)
            r.state.searchCounts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                    .forEach(e -> items.add(e.getKey()));
        return o("items", items);
    }

    static JsonObject topics(Req r, String section) {
        return o("items", arr(r.state.topics.stream().filter(t -> t.section.equals(section))
                .map(t -> r.state.topic(t, r.viewer())).collect(Collectors.toList())));
    }

    static Topic topic(State s, long id) {
        for (Topic t : s.topics)
            if (t.id == id)
                return t;
        throw new Fail(404, "No such topic");
    }

    static void checkPaid(boolean paymentRequired, Account v) {
        if (State.locked(paymentRequired, v))
            throw new Fail(402, "This needs a premium subscription");
    }

    static JsonObject findTopic(Req r) {
        State s = r.state;
        String sid = r.need("sid", "No topic"), section = r.p("section") == null ? "categories" : r.p("section");
        for (Topic t : s.topics)
            if (t.sid.equals(sid) && t.section.equals(section)) {
                JsonObject item = s.topic(t, r.viewer());
                List<Recipe> list = State.locked(t.paymentRequired, r.viewer()) ? List.of()
                        : s.topicRecipes(t).stream().sorted(NEWEST).limit(SEARCH_PAGE).collect(Collectors.toList());
                item.add("recipes", arr(recipes(r, list)));
                return o("item", item);
            }
        throw new Fail(404, "No such topic");
    }

    static JsonObject topicRecipes(Req r) {
        Topic t = topic(r.state, r.l("id", 0));
        checkPaid(t.paymentRequired, r.viewer());
        return recipeList(r, r.state.topicRecipes(t), "new", true);
    }

    static long userParam(Req r) {
        long id = r.p("id") != null ? r.l("id", 0) : r.me().id;
        r.state.user(id);
        return id;
    }

    static JsonObject cookbookRecipes(Req r) {
        State s = r.state;
        long id = userParam(r);
        boolean own = Boolean.TRUE.equals(r.b("own"));
        Long category = r.p("category") == null ? null : r.l("category", 0);
        List<Recipe> list = s.recipes.values().stream()
                .filter(x -> (own ? x.authorId == id : x.refs.contains(id)) && (category == null || x.categoryId == category))
                .collect(Collectors.toList());
        return recipeList(r, list, "new", true);
    }

    /** The user's cookbook grouped by category, each group a topic. */
    static JsonObject cookbookTopics(Req r) {
        State s = r.state;
        long id = userParam(r);
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (Recipe x : s.recipes.values())
            if (x.refs.contains(id))
                counts.merge(x.categoryId, 1, Integer::sum);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement c : s.dict.getAsJsonArray("categories")) {
            long cat = c.getAsJsonObject().get("id").getAsLong();
            if (counts.containsKey(cat))
                items.add(o("id", cat, "name", c.getAsJsonObject().get("name"), "picture", State.picture("t" + cat, 1.5),
                        "view", o("type", "recipes", "url", "recipes/user/cookbook/recipes/", "params", o("id", id, "category", cat)),
                        "count", counts.get(cat), "has", false, "paymentRequired", false, "paid", false));
        }
        return o("items", arr(items));
    }

    static JsonObject cookbook(Req r, boolean add) {
        Account me = r.me();
        Recipe x = r.state.recipe(r.l("id", 0));
        if (add) {
            checkPaid(x.paymentRequired, me);
            if (x.refs.add(me.id))
                r.state.notify(x.authorId, me.id, "REPOST", x.id, null);
        } else {
            x.refs.remove(me.id);
        }
        return o("item", o("id", x.id, "cookbook", add, "refs", r.state.recentUsers(x.refs, me)));
    }

    static JsonObject delete(Req r) {
        Account me = r.me();
        Recipe x = r.state.recipe(r.l("id", 0));
        if (x.authorId != me.id)
            throw new Fail(403, "Only the author can delete a recipe");
        r.state.recipes.remove(x.id);
        r.state.comments.removeIf(c -> c.recipeId == x.id);
        r.state.notices.removeIf(n -> n.recipeId == x.id);
        return o();
    }

    static JsonObject like(Req r) {
        Account me = r.me();
        Recipe x = r.state.recipe(r.l("id", 0));
        checkPaid(x.paymentRequired, me);
        if (x.likes.add(me.id))
            r.state.notify(x.authorId, me.id, "LIKE", x.id, null);
        return o("item", o("id", x.id, "liked", true, "likes", r.state.recentUsers(x.likes, me)));
    }

    /** comments/list/ gives them all; comments/add/ adds one and gives those after fromId. */
    static JsonObject comments(Req r, boolean add) {
        State s = r.state;
        Recipe x = s.recipe(r.l("id", 0));
        Account v = add ? r.me() : r.viewer();
        boolean locked = State.locked(x.paymentRequired, v);
        long fromId = 0;
        if (add) {
            checkPaid(x.paymentRequired, v);
            if (s.banned(x.authorId, v.id))
                throw new Fail(403, "The author has blocked you");
            String text = r.need("message", "Write a comment");
            Comment c = new Comment();
            c.id = s.nextId();
            c.recipeId = x.id;
            c.authorId = v.id;
            c.time = State.now();
            c.message = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            s.comments.add(c);
            s.notify(x.authorId, v.id, "COMMENT", x.id, c.message);
            fromId = r.l("fromId", 0);
        }
        long from = fromId;
        Account author = s.accounts.get(x.authorId);
        return o("item", o("id", x.id, "picture", State.picture(x.pic, 1.5), "name", x.name, "author", s.user(author, v), "paymentRequired", locked),
                "items", arr(s.commentsOf(x.id).stream().filter(c -> c.id > from).map(c -> s.comment(c, v)).collect(Collectors.toList())),
                "inApp", locked ? s.offer() : null);
    }

    static JsonObject complaint(Req r) {
        Account me = r.me();
        Map<String, String> c = new LinkedHashMap<>();
        c.put("userId", String.valueOf(me.id));
        for (String f : List.of("contentId", "contentType", "causeType", "causeDetails"))
            c.put(f, r.p(f));
        if (c.get("contentId") == null || c.get("causeType") == null)
            throw new Fail("causeType", "Say what is wrong");
        r.state.complaints.add(c);
        return o("msg", "Thank you, we will look into it");
    }

    static JsonObject dictionary(Req r) {
        State s = r.state;
        JsonArray measures = new JsonArray(), foodGroups = new JsonArray(), additiveGroups = new JsonArray();
        for (JsonObject m : s.measures.values())
            measures.add(o("id", m.get("id"), "name", m.get("name"), "abstract", m.get("abstract"), "abbr", m.get("abbr")));
        for (JsonElement e : s.dict.getAsJsonArray("foodGroups")) {
            JsonArray foods = new JsonArray();
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("foods")) {
                JsonObject fo = f.getAsJsonObject();
                foods.add(o("id", fo.get("id"), "name", fo.get("name"), "picture", State.picture("f" + fo.get("id").getAsLong(), 1),
                        "defaultMeasureId", fo.get("defaultMeasureId")));
            }
            foodGroups.add(o("id", e.getAsJsonObject().get("id"), "name", e.getAsJsonObject().get("name"), "foods", foods));
        }
        for (JsonElement e : s.dict.getAsJsonArray("additiveGroups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement a : g.getAsJsonArray("additives")) {
                JsonObject ao = a.getAsJsonObject();
                list.add(o("id", ao.get("id"), "name", ao.get("name"), "code", ao.get("code"), "codeRu", ao.get("codeRu"),
                        "picture", State.picture("a" + ao.get("id").getAsLong(), 1)));
            }
            additiveGroups.add(o("id", g.get("id"), "name", g.get("name"), "codeRange", g.get("codeRange"), "groups", g.get("groups"), "additives", list));
        }
        return o("item", o("categories", s.dict.get("categories"), "cuisines", s.dict.get("cuisines"), "methods", s.dict.get("methods"),
                "measures", measures, "additiveGroups", additiveGroups, "foodGroups", foodGroups));
    }

    /** A new recipe from the editor's data JSON and the files image.0 (the main picture) ... image.N. */
    static JsonObject publish(Req r) {
        State s = r.state;
        Account me = r.me();
        Recipe x;
        try {
            x = State.GSON.fromJson(r.need("data", "No recipe data"), Recipe.class);
        } catch (JsonParseException e) {
            throw new Fail("data", "Unreadable recipe data");
        }
        if (x == null || x.name == null || x.name.isBlank())
            throw new Fail("name", "Give the recipe a name");
        if (x.description == null)
            throw new Fail("description", "Describe the recipe");
        if (x.cookingTime <= 0 || x.servings <= 0)
            throw new Fail(x.cookingTime <= 0 ? "cookingTime" : "servings", "Give the cooking time and the servings");
        if (s.name("categories", x.categoryId) == null || s.name("cuisines", x.cuisineId) == null || s.name("methods", x.methodId) == null)
            throw new Fail("categoryId", "Choose a category, a cuisine and a method");
        if (x.stages == null || x.stages.isEmpty())
            throw new Fail("stages", "Add a stage");
        int ingredients = 0;
        for (Stage st : x.stages) {
            if (st.description == null)
                throw new Fail("stages", "Describe every stage");
            for (Ing g : st.ingredients == null ? List.<Ing>of() : st.ingredients) {
                JsonObject m = s.measures.get(g.measureId);
                if (!s.foods.containsKey(g.foodId) || m == null || (g.quantity == null && !m.get("abstract").getAsBoolean()))
                    throw new Fail("stages", "An ingredient needs a known food, a measure and a quantity");
                ingredients++;
            }
            if (st.image != null && !r.files.containsKey("image." + st.image))
                throw new Fail("image." + st.image, "A stage picture is missing");
        }
        if (ingredients == 0)
            throw new Fail("stages", "Add at least one ingredient");
        x.pic = upload(r, 0);
        if (x.pic == null)
            throw new Fail("image.0", "Add a picture of the recipe");
        for (Stage st : x.stages)
            st.pic = st.image == null ? null : upload(r, st.image);
        x.id = s.nextId();
        x.authorId = me.id;
        x.time = State.now();
        x.paymentRequired = false;
        x.videoId = null;
        x.likes = new LinkedHashSet<>();
        x.refs = new LinkedHashSet<>();
        s.recipes.put(x.id, x);
        for (Account a : s.accounts.values())
            if (s.subscribed(a.id, me.id))
                s.notify(a.id, me.id, "POST", x.id, null);
        return o("msg", "The recipe was published");
    }

    static String upload(Req r, int index) {
        byte[] data = r.files.get("image." + index);
        if (data == null || data.length == 0)
            return null;
        String name = "up" + r.state.nextId();
        r.state.uploads.put(name, data.length);
        return name;
    }

    static JsonObject food(Req r) {
        State s = r.state;
        JsonObject f = null;
        for (JsonObject x : s.foods.values())
            if (x.get("id").getAsString().equals(r.p("id")) || foodPath(s, x).equals(sitePath(r)))
                f = x;
        if (f == null)
            throw new Fail(404, "No such food");
        long id = f.get("id").getAsLong();
        String name = f.get("name").getAsString();
        Ing per100 = new Ing();
        per100.foodId = id;
        per100.measureId = 1;
        per100.quantity = 100d;
        JsonObject nutrition = s.nutrition(List.of(per100), 1, "per 100 g");
        String description = f.has("description") ? f.get("description").getAsString()
                : "<p>" + name + ": " + nutrition.getAsJsonObject("summary").get("energy") + " kcal per 100 g.</p>";
        List<Recipe> with = s.recipes.values().stream()
                .filter(x -> x.stages.stream().anyMatch(st -> st.ingredients != null && st.ingredients.stream().anyMatch(g -> g.foodId == id)))
                .sorted(POPULAR).limit(10).collect(Collectors.toList());
        return o("item", o("id", id, "name", name, "picture", State.picture("f" + id, 1), "description", description,
                "link", SITE + foodPath(s, f), "keywords", name,
                "nutrition", nutrition, "recipes", arr(recipes(r, with))));
    }

    static JsonObject additive(Req r) {
        for (JsonElement g : r.state.dict.getAsJsonArray("additiveGroups"))
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("additives")) {
                JsonObject a = e.getAsJsonObject();
                String path = "/cookingpedia/additives/" + slug(g.getAsJsonObject().get("codeRange").getAsString()) + "/"
                        + slug(a.get("code").getAsString()) + "/" + slug(a.get("name").getAsString());
                if (a.get("id").getAsString().equals(r.p("id")) || path.equals(sitePath(r)))
                    return o("item", o("id", a.get("id"), "name", a.get("name"), "code", a.get("code"),
                            "picture", State.picture("a" + a.get("id").getAsLong(), 1), "description", a.get("description"),
                            "banned", a.get("banned"), "link", SITE + path));
            }
        throw new Fail(404, "No such additive");
    }

    /** The site path of a food's page, which its link carries: /cookingpedia/foods/group/food. */
    static String foodPath(State s, JsonObject f) {
        return "/cookingpedia/foods/" + slug(s.foodGroupName.get(f.get("id").getAsLong())) + "/" + f.get("path").getAsString();
    }

    /** The path param, a site link's path as the app had it, without its leading /app. */
    static String sitePath(Req r) {
        return r.p("path") == null ? null : r.p("path").replaceFirst("^/app/", "/");
    }

    static String slug(String name) {
        return name.toLowerCase().replace(' ', '-');
    }
}
