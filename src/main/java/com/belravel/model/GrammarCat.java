package com.belravel.model;

/**
 * One grammar category of the home screen: the id the lessons are filed under, and its title.
 */
public class GrammarCat {
    private int id;
    private String title;

    public GrammarCat(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
