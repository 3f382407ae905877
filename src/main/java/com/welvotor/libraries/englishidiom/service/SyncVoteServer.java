/*
 * Posts an idiom's id and favorite flag as form body parameters to a fixed vote endpoint through
 * Ion. It then hands the count in the reply body to a VoteCompleteListener. setVote returns at
 * once, and the listener runs later from Ion's completion callback.
 */
package com.welvotor.libraries.englishidiom.service;

import android.content.Context;
import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.interfaces.VoteCompleteListener;

public class SyncVoteServer {
    private static final String TAG = "SyncVoteServer";

    public static void setVote(final Idiom idiom, Context context, final VoteCompleteListener voteCompleteListener) {
        String url = "http://apps.idiom-vote.example/api/idiom/vote";
        Log.d(TAG, "URL: " + url + "setVote: "+"Id: " + idiom.getId() + " Favorite: " + idiom.getFavorite());
        Ion.with(context).load(url)
                .setBodyParameter("id", idiom.getId().toString())
                .setBodyParameter("vote", Integer.toString(idiom.getFavorite()))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Only a non-null response with HTTP status 200 reaches the listener. On a
                        // failed request or any other status, the caller is never called back.
                        if (result != null && result.getHeaders().code() == 200) {
                            String strNumVote = result.getResult();
                            Log.d(TAG, "onCompleted: "+strNumVote);
                            // The body must be a plain decimal integer: "42" gives 42, and any
                            // other text makes Integer.valueOf throw.
                            int numVote = Integer.valueOf(strNumVote);
                            voteCompleteListener.onGetNumVote(numVote);
                        }
                    }
                });
    }
}
