/*
 * A greenDAO entity for one link between a topic and an idiom. A topic with several idioms has one
 * row per idiom, and each row has its own key.
 */
package com.welvotor.libraries.englishidiom.entities;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Join row linking a topic (cat_id) to one of its idioms (idiom_id).
 */
@Entity
public class IdiomCatIdiomRelative {

    /**
     * Left null on a new object so SQLite assigns the key on insert; the DAO then writes the new
     * row id back into this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long cat_id;
    private Long idiom_id;

    public IdiomCatIdiomRelative() {
    }

    public IdiomCatIdiomRelative(Long id, Long cat_id, Long idiom_id) {
        this.id = id;
        this.cat_id = cat_id;
        this.idiom_id = idiom_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCat_id() {
        return cat_id;
    }

    public void setCat_id(Long cat_id) {
        this.cat_id = cat_id;
    }

    public Long getIdiom_id() {
        return idiom_id;
    }

    public void setIdiom_id(Long idiom_id) {
        this.idiom_id = idiom_id;
    }

}
