// Stand-in server: the grammar lessons (AppConfig.SERVER_LINK_APIV1). lessons/<type> answers the
// lessons filed under that type as a JSON array of {id,title,vote,content,intro_img,published};
// a lesson whose data entry has "content_in_list": false comes with empty content there, so the
// app downloads it from lesson/<id> (one such object, always with its content). vote?id=&vote=1|0
// adds or takes back one like and answers the new total as a bare integer. Lessons are listed in
// data/lessons/lessons.json, their HTML is data/lessons/<id>.html; the vote counts start from the
// data and are kept by the server while it runs.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class LessonRoutes {
    private static final String HOST = "lessons-host.example";
    private static final String BASE = "/apiv1/api/grammar";
    /** lesson id -> current vote total, once the lesson has been voted on */
    private static final Map<Long, Integer> VOTES = new HashMap<>();

    private LessonRoutes() {
    }

    static void register() {
        Routes.get(HOST, BASE + "/lessons/{type}", LessonRoutes::lessons);
        Routes.get(HOST, BASE + "/lesson/{id}", LessonRoutes::lesson);
        Routes.get(HOST, BASE + "/vote", LessonRoutes::vote);
    }

    static Reply lessons(Request r) throws Exception {
        JSONArray data = Data.array("lessons/lessons.json");
        JSONArray list = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            JSONArray types = entry.getJSONArray("types");
            for (int j = 0; j < types.length(); j++) {
                if (types.get(j).toString().equals(r.var("type"))) {
                    list.put(lesson(entry, entry.optBoolean("content_in_list", true)));
                    break;
                }
            }
        }
        return Reply.json(list);
    }

    static Reply lesson(Request r) throws Exception {
        JSONObject entry = find(r.var("id"));
        return entry == null ? Reply.status(404) : Reply.json(lesson(entry, true));
    }

    static Reply vote(Request r) throws Exception {
        JSONObject entry = find(r.param("id"));
        String vote = r.param("vote");
        if (entry == null)
            return Reply.status(404);
        if (!"1".equals(vote) && !"0".equals(vote))
            return Reply.status(400);
        int total;
        synchronized (VOTES) {
            total = Math.max(0, votes(entry) + ("1".equals(vote) ? 1 : -1));
            VOTES.put(entry.getLong("id"), total);
        }
        return Reply.text(200, "text/plain", Integer.toString(total));
    }

    private static JSONObject find(String id) throws Exception {
        JSONArray data = Data.array("lessons/lessons.json");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).get("id").toString().equals(id))
                return data.getJSONObject(i);
        }
        return null;
    }

    private static int votes(JSONObject entry) throws Exception {
        synchronized (VOTES) {
            Integer kept = VOTES.get(entry.getLong("id"));
            return kept != null ? kept : entry.getInt("vote");
        }
    }

    private static JSONObject lesson(JSONObject entry, boolean withContent) throws Exception {
        JSONObject lesson = new JSONObject();
        lesson.put("id", entry.getLong("id"));
        lesson.put("title", entry.getString("title"));
        lesson.put("vote", votes(entry));
        lesson.put("content", withContent ? Data.read("lessons/" + entry.getLong("id") + ".html").trim() : "");
        lesson.put("intro_img", entry.getString("intro_img"));
        lesson.put("published", entry.getInt("published"));
        return lesson;
    }
}
