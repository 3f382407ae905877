// Stand-in server: the grammar tests, drawn from the question bank in data/tests/questions.json.
// test?number=&category=&level= answers `number` questions picked at random among those of the
// test category and level (0: any); getTest/<type>/<offset> answers a lesson type's questions from
// offset on, 15 a page, in bank order; numb-cat-questions/<type> answers how many the lesson type
// has, as a bare integer; a POST to test/report (form id and content) is kept, in arrival order and
// in memory, and answered 200. Tests are XML, one <item> per question; its right answer and explanation are
// encrypted as the app's protocol wants (AES-128/CBC/PKCS5Padding, shared key and IV, hex text).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TestRoutes {
    private static final int PAGE = 15;
    /** the reports received, each {question id, text} */
    private static final List<String[]> REPORTS = new ArrayList<>();
    private static final byte[] KEY = "Gr4mmarT3stK3y!1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "T3stIv0fGrammar2".getBytes(StandardCharsets.US_ASCII);

    private TestRoutes() {
    }

    static void register() {
        Routes.get("grammar-server.example", "/apiv1/api/grammar/test", TestRoutes::random);
        Routes.get("grammar-server.example", "/apiv1/api/grammar/getTest/{type}/{offset}", TestRoutes::page);
        Routes.get("lessons-host.example", "/apiv1/api/grammar/numb-cat-questions/{type}", TestRoutes::count);
        Routes.post("grammar-server.example", "/apiv1/api/grammar/test/report", TestRoutes::report);
    }

    /** The reports received so far, each {question id, text}, oldest first. */
    public static List<String[]> reports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    static Reply report(Request r) {
        if (r.param("id") == null || r.param("content") == null)
            return Reply.status(400);
        synchronized (REPORTS) {
            REPORTS.add(new String[] {r.param("id"), r.param("content")});
        }
        return Reply.status(200);
    }

    static Reply random(Request r) throws Exception {
        Integer number = number(r.param("number") == null ? "10" : r.param("number"));
        Integer category = number(r.param("category") == null ? "0" : r.param("category"));
        Integer level = number(r.param("level") == null ? "0" : r.param("level"));
        if (number == null || category == null || level == null)
            return Reply.status(400);
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject q : bank())
            if ((category == 0 || q.getInt("category") == category) && (level == 0 || q.getInt("level") == level))
                picked.add(q);
        Collections.shuffle(picked);
        return xml(picked.subList(0, Math.min(number, picked.size())));
    }

    static Reply page(Request r) throws Exception {
        Integer type = number(r.var("type"));
        Integer offset = number(r.var("offset"));
        if (type == null || offset == null)
            return Reply.status(400);
        List<JSONObject> questions = ofType(type);
        int from = Math.min(offset, questions.size());
        return xml(questions.subList(from, Math.min(from + PAGE, questions.size())));
    }

    static Reply count(Request r) throws Exception {
        Integer type = number(r.var("type"));
        if (type == null)
            return Reply.status(400);
        return Reply.text(200, "text/plain", Integer.toString(ofType(type).size()));
    }

    /** A whole number of 0 or more, else null. */
    private static Integer number(String s) {
        return s.matches("\\d{1,6}") ? Integer.valueOf(s) : null;
    }

    private static List<JSONObject> bank() throws Exception {
        JSONArray all = Data.array("tests/questions.json");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++)
            list.add(all.getJSONObject(i));
        return list;
    }

    private static List<JSONObject> ofType(int type) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : bank())
            if (q.getInt("type") == type)
                list.add(q);
        return list;
    }

    private static Reply xml(List<JSONObject> questions) throws Exception {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<test>\n");
        for (JSONObject q : questions) {
            out.append("<item><id>").append(q.getInt("id")).append("</id>")
                    .append("<question>").append(escape(q.getString("question"))).append("</question>")
                    .append("<correct>").append(encrypt(q.getString("correct"))).append("</correct>")
                    .append("<explanation>").append(q.getString("explanation").isEmpty() ? "" : encrypt(q.getString("explanation")))
                    .append("</explanation>");
            JSONArray answers = q.getJSONArray("answers");
            for (int i = 0; i < answers.length(); i++)
                out.append("<answer>").append(escape(answers.getString(i))).append("</answer>");
            JSONArray articles = q.getJSONArray("articles");
            for (int i = 0; i < articles.length(); i++)
                out.append("<article id=\"").append(articles.getJSONObject(i).getInt("id")).append("\">")
                        .append(escape(articles.getJSONObject(i).getString("title"))).append("</article>");
            out.append("</item>\n");
        }
        return Reply.text(200, "text/xml", out.append("</test>\n").toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
