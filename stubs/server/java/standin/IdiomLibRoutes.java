// Stand-in server: the idiom library's topics, idioms and votes. The topics come from
// data/idiom_lib/cats.json, with num_idiom counted from the published idioms of
// data/idiom_lib/idioms.json; an idiom's "liked" is its vote count, which votes change (kept in
// memory while the server runs, starting from the data file's counts).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class IdiomLibRoutes {
    private static final Map<Long, Integer> VOTES = new HashMap<>();

    private IdiomLibRoutes() {
    }

    static void register() {
        Routes.get("apps.idiom-sync.example", "/api/idiom/cats", IdiomLibRoutes::cats);
        Routes.get("apps.idiom-sync.example", "/api/idiom/idioms/{cat}", IdiomLibRoutes::idioms);
        Routes.post("apps.idiom-vote.example", "/api/idiom/vote", IdiomLibRoutes::vote);
    }

    static Reply cats(Request r) throws Exception {
        JSONArray cats = Data.array("idiom_lib/cats.json");
        JSONArray idioms = Data.array("idiom_lib/idioms.json");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cat = cats.getJSONObject(i);
            int count = 0;
            for (int j = 0; j < idioms.length(); j++) {
                JSONObject idiom = idioms.getJSONObject(j);
                if (idiom.getLong("cat") == cat.getLong("id") && idiom.getInt("published") == 1)
                    count++;
            }
            cat.put("num_idiom", count);
        }
        return Reply.json(cats);
    }

    /** The topic's idioms (an unknown topic has none), each with its current vote count. */
    static Reply idioms(Request r) throws Exception {
        long cat;
        try {
            cat = Long.parseLong(r.var("cat"));
        } catch (NumberFormatException e) {
            return Reply.status(400);
        }
        JSONArray idioms = Data.array("idiom_lib/idioms.json");
        JSONArray list = new JSONArray();
        for (int i = 0; i < idioms.length(); i++) {
            JSONObject idiom = idioms.getJSONObject(i);
            if (idiom.getLong("cat") != cat)
                continue;
            idiom.remove("cat");
            idiom.put("liked", liked(idiom.getLong("id"), idiom.getInt("liked")));
            list.put(idiom);
        }
        return Reply.json(list);
    }

    /** Form id and vote: 1 adds a like, 0 takes one back (never below 0); answers the new count. */
    static Reply vote(Request r) throws Exception {
        long id;
        int vote;
        try {
            id = Long.parseLong(r.param("id"));
            vote = Integer.parseInt(r.param("vote"));
        } catch (NumberFormatException e) {
            return Reply.status(400);
        }
        if (vote != 0 && vote != 1)
            return Reply.status(400);
        JSONArray idioms = Data.array("idiom_lib/idioms.json");
        for (int i = 0; i < idioms.length(); i++) {
            JSONObject idiom = idioms.getJSONObject(i);
            if (idiom.getLong("id") != id)
                continue;
            synchronized (VOTES) {
                int count = Math.max(0, liked(id, idiom.getInt("liked")) + (vote == 1 ? 1 : -1));
                VOTES.put(id, count);
                return Reply.text(200, "text/plain", Integer.toString(count));
            }
        }
        return Reply.status(404);
    }

    private static int liked(long id, int start) {
        synchronized (VOTES) {
            Integer count = VOTES.get(id);
            return count == null ? start : count;
        }
    }
}
