// Stand-in server: audio. get_audios.php?q=<text> answers the audio bytes for the text (speech is
// not rebuilt: every text gets data/audio/speech.wav); idiom_audios/<file> answers that file of
// data/idiom_audios, or 404.
package standin;

final class AudioRoutes {

    private AudioRoutes() {
    }

    static void register() {
        for (String host : new String[] {"audio.example", "audio-host.example", "idiom-audio.example"})
            Routes.get(host, "/get_audios.php", AudioRoutes::speech);
        Routes.get("apps.idiomhost.example", "/idiom_audios/{file}",
                r -> Reply.file(Data.file("idiom_audios", r.var("file"))));
    }

    static Reply speech(Request r) throws Exception {
        String text = r.param("q");
        if (text == null || text.trim().isEmpty())
            return Reply.status(400);
        return Reply.file(Data.file("audio/speech.wav"));
    }
}
