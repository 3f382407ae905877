/*
 * Downloads one URL into a named file on a background thread and reports "done" or "false" to a
 * Handler under the key RESPONSE. The constructor stores the URL, file name and handler;
 * doInBackground reads urlDownload, so the execute arguments are ignored. The file goes in the
 * app's external files directory when external storage is mounted, or in internal storage
 * otherwise.
 */
package com.belravel.englishgrammar;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Download extends AsyncTask<String, Void, String> {
    ProgressDialog mProgressDialog;
    Context context;
    private Handler handler;
    String urlDownload;
    String local_file;

    public Download(Context context, String urlDownload, String local_file, Handler handler) {

        Log.v("download", "downloading");
        this.context = context;
        this.urlDownload = urlDownload;
        this.local_file = local_file;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        Log.v("DOWNLOAD", "Wait for downloading url : " + urlDownload);
    }

    /**
     * Any MalformedURLException or IOException returns "false", and the finally block closes the
     * stream and disconnects in every case. A file that failed partway stays on disk as far as it
     * was written.
     */
    @Override
    protected String doInBackground(String... url) {
        HttpURLConnection c = null;
        FileOutputStream fOut = null;
        InputStream in = null;
        try {
            URL link = new URL(urlDownload);

            Log.w("DOWNLOAD", "URL TO CALL : " + link.toString());

            c = (HttpURLConnection) link.openConnection();
            c.connect();


            File dir = getFileDir();
            if (!dir.exists())
                dir.mkdir();

            File file = new File(dir, this.local_file);

            fOut = new FileOutputStream(file);

            in = c.getInputStream();
            // Only logged; HttpURLConnection gives -1 when the length is unknown.
            int fileLenght = c.getContentLength();
            int total = 0;
            byte[] buffer = new byte[1024];
            int len1 = 0;
            // read returns -1 at end of stream, which ends the loop; total counts the bytes
            // written, for logging.
            while ((len1 = in.read(buffer)) > 0) {
                fOut.write(buffer, 0, len1);
                total += len1;
                Log.v("DOWNLOADDING", "progress " + total + " / " + fileLenght);

            }
            fOut.close();
        } catch (MalformedURLException e) {
            Log.e("DOWNLOAD", "ERROR : " + e);
            return "false";
        } catch (IOException e) {
            Log.e("DOWNLOAD", "ERROR : " + e);
            return "false";
        } finally {
            try {
                if (fOut != null)
                    fOut.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
            if (c != null)
                c.disconnect();
        }

        return "done";
    }

    /**
     * Uses the app-specific external directory only when the storage state is MEDIA_MOUNTED,
     * otherwise the internal files directory.
     */
    public File getFileDir() {
        File dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = context.getExternalFilesDir(null);
            dir.mkdir();
        } else {
            dir = context.getFilesDir();
        }

        return dir;
    }

    /**
     * Runs on the main thread after doInBackground and wraps its result string in a Bundle, so the
     * handler reads getData().getString("RESPONSE").
     */
    @Override
    protected void onPostExecute(String result) {
        Message message = handler.obtainMessage();


        Bundle bundle = new Bundle();
        bundle.putString("RESPONSE", result);
        message.setData(bundle);
        handler.sendMessage(message);

    }
}
