package com.welvotor.libraries.englishidiom.entities;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * A topic of idioms. Its published idioms (status 1) are reached through IdiomCatIdiomRelative and
 * cached on the entity until reset, as greenDAO caches to-many lists.
 */
@Entity
public class IdiomCat {

    @Id
    private Long id;
    private String title;
    private String description;
    private int numb_idiom;
    private int status;
    private int ordering;

    /** The published idioms linked through IdiomCatIdiomRelative (a to-many with a status filter). */
    @Transient
    private List<Idiom> publicIdioms;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public IdiomCat() {
    }

    public IdiomCat(Long id, String title, String description, int numb_idiom, int status, int ordering) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.numb_idiom = numb_idiom;
        this.status = status;
        this.ordering = ordering;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNumb_idiom() {
        return numb_idiom;
    }

    public void setNumb_idiom(int numb_idiom) {
        this.numb_idiom = numb_idiom;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    /**
     * To-many relationship, resolved on first access (and after reset): the idioms with status 1
     * linked to this topic, in id order. Changes to the list are not persisted.
     */
    public List<Idiom> getPublicIdioms() {
        if (publicIdioms == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IdiomDao targetDao = daoSession.getIdiomDao();
            List<Idiom> publicIdiomsNew = targetDao._queryIdiomCat_PublicIdioms(id);
            synchronized (this) {
                if (publicIdioms == null) {
                    publicIdioms = publicIdiomsNew;
                }
            }
        }
        return publicIdioms;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPublishIdioms() {
        publicIdioms = null;
    }

    /** Resets every cached idiom list of this topic (the published list is the only one). */
    public synchronized void resetIdioms() {
        publicIdioms = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
