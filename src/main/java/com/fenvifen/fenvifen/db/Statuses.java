/*
 * Holds one row of the STATUSES table as twenty nullable fields, which StatusesDao fills from a
 * cursor and binds into insert and update statements. Every field is a boxed type, so a database
 * NULL is kept as Java null instead of turning into zero or an empty string. The class does no
 * checking or conversion of its own, and values pass through the getters and setters unchanged.
 */
package com.fenvifen.fenvifen.db;

public class Statuses {

    /**
     * Key of the row, stored in the _id column. It is null before insert, and StatusesDao then
     * writes back the row id the database assigned.
     */
    private Long id;
    /**
     * Together with tag this forms a unique index in the table, so two saved rows may not share
     * the same non-null pair of status_id and tag.
     */
    private Integer status_id;
    private String tag;
    private Integer user_id;
    private Integer parent_id;
    private Integer spot_id;
    /**
     * Stored as a single string in one TEXT column. This class does not split or parse it.
     */
    private String stream_ids;
    private String json;
    private String text;
    private Integer is_read;
    /**
     * Read back with Cursor.getInt, so it is held as a 32-bit value like the other Integer
     * columns.
     */
    private Integer created_on;
    private Integer is_911;
    private Integer id_kategori;
    private Integer id_group;
    private Integer id_room;
    private Integer id_stream;
    private Integer bookmark_id;
    private Integer is_sticky;
    private Integer is_event;
    private Integer author_id;

    /**
     * The no-argument constructor leaves every field null, including id.
     */
    public Statuses() {
    }

    public Statuses(Long id) {
        this.id = id;
    }

    /**
     * Parameter order must match column order 0 to 19, because StatusesDao.readEntity calls this
     * constructor by position. Many neighbouring parameters are all Integer, so swapping two of
     * them still compiles but puts values in the wrong fields.
     */
    public Statuses(Long id, Integer status_id, String tag, Integer user_id, Integer parent_id, Integer spot_id, String stream_ids, String json, String text, Integer is_read, Integer created_on, Integer is_911, Integer id_kategori, Integer id_group, Integer id_room, Integer id_stream, Integer bookmark_id, Integer is_sticky, Integer is_event, Integer author_id) {
        this.id = id;
        this.status_id = status_id;
        this.tag = tag;
        this.user_id = user_id;
        this.parent_id = parent_id;
        this.spot_id = spot_id;
        this.stream_ids = stream_ids;
        this.json = json;
        this.text = text;
        this.is_read = is_read;
        this.created_on = created_on;
        this.is_911 = is_911;
        this.id_kategori = id_kategori;
        this.id_group = id_group;
        this.id_room = id_room;
        this.id_stream = id_stream;
        this.bookmark_id = bookmark_id;
        this.is_sticky = is_sticky;
        this.is_event = is_event;
        this.author_id = author_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus_id() {
        return status_id;
    }

    public void setStatus_id(Integer status_id) {
        this.status_id = status_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getSpot_id() {
        return spot_id;
    }

    public void setSpot_id(Integer spot_id) {
        this.spot_id = spot_id;
    }

    public String getStream_ids() {
        return stream_ids;
    }

    public void setStream_ids(String stream_ids) {
        this.stream_ids = stream_ids;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getIs_read() {
        return is_read;
    }

    public void setIs_read(Integer is_read) {
        this.is_read = is_read;
    }

    public Integer getCreated_on() {
        return created_on;
    }

    public void setCreated_on(Integer created_on) {
        this.created_on = created_on;
    }

    public Integer getIs_911() {
        return is_911;
    }

    public void setIs_911(Integer is_911) {
        this.is_911 = is_911;
    }

    public Integer getId_kategori() {
        return id_kategori;
    }

    public void setId_kategori(Integer id_kategori) {
        this.id_kategori = id_kategori;
    }

    public Integer getId_group() {
        return id_group;
    }

    public void setId_group(Integer id_group) {
        this.id_group = id_group;
    }

    public Integer getId_room() {
        return id_room;
    }

    public void setId_room(Integer id_room) {
        this.id_room = id_room;
    }

    public Integer getId_stream() {
        return id_stream;
    }

    public void setId_stream(Integer id_stream) {
        this.id_stream = id_stream;
    }

    public Integer getBookmark_id() {
        return bookmark_id;
    }

    public void setBookmark_id(Integer bookmark_id) {
        this.bookmark_id = bookmark_id;
    }

    public Integer getIs_sticky() {
        return is_sticky;
    }

    public void setIs_sticky(Integer is_sticky) {
        this.is_sticky = is_sticky;
    }

    public Integer getIs_event() {
        return is_event;
    }

    public void setIs_event(Integer is_event) {
        this.is_event = is_event;
    }

    public Integer getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(Integer author_id) {
        this.author_id = author_id;
    }

}
