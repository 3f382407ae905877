// Stand-in server: the app promotions. A JSON array of the apps in data/promote/apps.json except
// the asking package; the ad settings of data/promote/settings.json ride on the last element.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

final class PromoteRoutes {

    private PromoteRoutes() {
    }

    static void register() {
        Routes.get("promo.example", "/promote/v1", PromoteRoutes::promote);
        Routes.get("app-api.example", "/promote/v1", PromoteRoutes::promote);
        Routes.get("promo-server.example", "/promote", PromoteRoutes::promote);
        // image paths in apps.json are relative to the promotion host
        Routes.get("promo.example", "/images/{file}",
                r -> Reply.file(Data.file("promote/images", r.var("file"))));
    }

    static Reply promote(Request r) throws Exception {
        JSONArray apps = Data.array("promote/apps.json");
        JSONArray list = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (!app.getString("package").equals(r.param("package")))
                list.put(app);
        }
        if (list.length() == 0)
            list.put(new JSONObject());
        JSONObject last = list.getJSONObject(list.length() - 1);
        JSONObject settings = Data.object("promote/settings.json");
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            last.put(key, settings.get(key));
        }
        return Reply.json(list);
    }
}
