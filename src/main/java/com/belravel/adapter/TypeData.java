package com.belravel.adapter;

/**
 * A lesson type as a test category: its id and its title.
 */
public class TypeData {
    private String id;
    private String title;

    public TypeData(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
