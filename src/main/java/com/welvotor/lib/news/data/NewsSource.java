package com.welvotor.lib.news.data;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One feed (title and link) of the Source whose id is source_id.
 */
@Entity
public class NewsSource {

    @Id
    private Long id;
    private String title;
    private String link;
    private int status;
    private Long source_id;

    public NewsSource() {
    }

    public NewsSource(Long id, String title, String link, int status, Long source_id) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.status = status;
        this.source_id = source_id;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getSource_id() {
        return source_id;
    }

    public void setSource_id(Long source_id) {
        this.source_id = source_id;
    }

}
