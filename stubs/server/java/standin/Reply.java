// Stand-in server: what a handler answers (status, content type, body).
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Reply {
    final int status;
    final String type;
    final byte[] body;

    public Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Reply text(int status, String type, String body) {
        return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSONArray or JSONObject (or any text) as application/json. */
    public static Reply json(Object json) {
        return text(200, "application/json", json.toString());
    }

    public static Reply status(int status) {
        return text(status, "text/plain", status == 404 ? "Not Found" : "Status " + status);
    }

    /** The file's bytes with a type from its extension; 404 when there is no such file. */
    public static Reply file(File file) throws IOException {
        if (file == null || !file.isFile())
            return status(404);
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".json") ? "application/json"
                : name.endsWith(".xml") ? "text/xml"
                : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }
}
