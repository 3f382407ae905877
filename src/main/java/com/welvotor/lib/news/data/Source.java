/*
 * Holds one SOURCE row as a greenDAO entity: a nullable id key, a title and an int status.
 */
package com.welvotor.lib.news.data;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A news provider; its feeds are the NewsSource rows whose source_id is its id.
 */
@Entity
public class Source {

    /**
     * A null id before insert leaves the key unbound, so SQLite picks one and SourceDao stores it
     * back into the entity.
     */
    @Id
    private Long id;
    private String title;
    private int status;

    public Source() {
    }

    /**
     * Argument order matches the columns that SourceDao.readEntity reads.
     */
    public Source(Long id, String title, int status) {
        this.id = id;
        this.title = title;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
