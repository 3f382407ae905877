// Stand-in server: the older idiom library's sync. POST app-api.example/apiidioms with the form
// type=getLatestIdioms and updated=<"yyyy-MM-dd HH:mm:ss" or empty> answers the idioms of
// data/old_idioms/idioms.json updated after that date (all of them when it is empty), oldest first.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class OldIdiomRoutes {

    private OldIdiomRoutes() {
    }

    static void register() {
        Routes.post("app-api.example", "/apiidioms", OldIdiomRoutes::latest);
    }

    static Reply latest(Request r) throws Exception {
        if (!"getLatestIdioms".equals(r.param("type")))
            return Reply.status(400);
        String after = r.param("updated") == null ? "" : r.param("updated");
        JSONArray idioms = Data.array("old_idioms/idioms.json");
        List<JSONObject> newer = new ArrayList<>();
        for (int i = 0; i < idioms.length(); i++) {
            JSONObject idiom = idioms.getJSONObject(i);
            // the dates share one fixed-width format, so text order is time order
            if (idiom.getString("updated").compareTo(after) > 0)
                newer.add(idiom);
        }
        newer.sort((a, b) -> a.optString("updated").compareTo(b.optString("updated")));
        return Reply.json(new JSONArray(newer));
    }
}
