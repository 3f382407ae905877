/*
 * Holds one idiom row as a plain greenDAO entity, with a getter and setter for each field and no
 * relations of its own.
 */
package com.welvotor.libraries.englishidiom.entities;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * One idiom. Its id is the server's id and the row id. favorite and note are local only; numb_vote
 * is the server's like count; status 1 means published; audio is a file name under
 * IdiomApp.AUDIO_URL.
 */
@Entity
public class Idiom {

    /**
     * Boxed Long, so the id can be null before a row exists; the other key fields in this schema
     * follow the same pattern.
     */
    @Id
    private Long id;
    private String word;
    private String audio;
    private String mean;
    private String examples;
    private String note;
    /**
     * favorite, numb_vote and status are primitive ints: they can never be null and read 0 until
     * set.
     */
    private int favorite;
    private int numb_vote;
    private int status;
    /**
     * The only Date field; as an object it can be null, unlike the int fields above.
     */
    private Date updated;

    /**
     * The empty constructor leaves object fields null and ints 0; the fields are then filled
     * through setters.
     */
    public Idiom() {
    }

    /**
     * Takes every field in declaration order, id first and updated last, so callers must keep that
     * order.
     */
    public Idiom(Long id, String word, String audio, String mean, String examples, String note,
            int favorite, int numb_vote, int status, Date updated) {
        this.id = id;
        this.word = word;
        this.audio = audio;
        this.mean = mean;
        this.examples = examples;
        this.note = note;
        this.favorite = favorite;
        this.numb_vote = numb_vote;
        this.status = status;
        this.updated = updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getExamples() {
        return examples;
    }

    public void setExamples(String examples) {
        this.examples = examples;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getNumb_vote() {
        return numb_vote;
    }

    public void setNumb_vote(int numb_vote) {
        this.numb_vote = numb_vote;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

}
