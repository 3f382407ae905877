package com.belravel.adapter;

/**
 * One grammar lesson as stored by LessonDataSource. A new Story is the empty lesson: id 0 and
 * content "" (the literal, which DetaiActivity compares by reference).
 */
public class Story {
    private long id = 0;
    private String title = "";
    private String introImg = "";
    private String content = "";
    private int vote = 0;
    /**
     * 1 when the user likes the lesson: it is then one of the favourite lessons.
     */
    private int is_voted = 0;
    /**
     * Not stored; no code sets it, so it stays 0.
     */
    private int state = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroImg() {
        return introImg;
    }

    public void setIntroImg(String introImg) {
        this.introImg = introImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getIs_voted() {
        return is_voted;
    }

    public void setIs_voted(int is_voted) {
        this.is_voted = is_voted;
    }

    public int getState() {
        return state;
    }
}
