package com.welvotor.englishidiom.db;

/**
 * One category of the idiom library: its row id (as text, the screens parse it), its title, and
 * whether the home grid shows it as the selected one.
 */
public class Cat {
    private String id;
    private String title;
    private boolean is_selected;

    public Cat(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
