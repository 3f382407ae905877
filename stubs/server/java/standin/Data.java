// Stand-in server: its data files, under stubs/server/data (the system property standin.dir names
// stubs/server; by default it is taken relative to the working directory, the project base dir).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Data {

    private Data() {
    }

    static File base() {
        return new File(System.getProperty("standin.dir", "stubs/server"));
    }

    /** The file at path below the data folder; null when a name is empty, "..", or holds a '/'. */
    public static File file(String path, String name) {
        if (name == null || name.isEmpty() || name.equals("..") || name.contains("/"))
            return null;
        return new File(new File(new File(base(), "data"), path), name);
    }

    public static File file(String path) {
        return new File(new File(base(), "data"), path);
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    /** A JSON data file; it may start with // comment lines. */
    public static JSONArray array(String path) throws IOException, JSONException {
        return new JSONArray(read(path));
    }

    public static JSONObject object(String path) throws IOException, JSONException {
        return new JSONObject(read(path));
    }
}
