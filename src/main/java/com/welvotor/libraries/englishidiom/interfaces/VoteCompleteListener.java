/*
 * Declares one callback taking an int vote count, which SyncVoteServer calls after a 200 reply.
 */
package com.welvotor.libraries.englishidiom.interfaces;

public interface VoteCompleteListener {
    void onGetNumVote(int numVote);
}
