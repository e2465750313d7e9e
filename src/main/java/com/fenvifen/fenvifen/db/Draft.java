/*
 * Plain entity for a stored draft: a nullable Long row id plus five fields, all boxed or String,
 * so any of them may be null; the class only stores and returns values.
 */
package com.fenvifen.fenvifen.db;

/**
 * A post not sent yet: params, files and vars hold JSON objects (see objects.Draft).
 */
public class Draft {

    private Long id;
    private Integer user_id;
    private Integer post_type;
    private String params;
    private String files;
    private String vars;

    public Draft() {
    }

    /**
     * Leaves every field but id null, just as the no-argument constructor leaves all of them null.
     */
    public Draft(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional, and params, files and vars are adjacent Strings, so swapping two
     * of them compiles and silently stores the text in the wrong field.
     */
    public Draft(Long id, Integer user_id, Integer post_type, String params, String files, String vars) {
        this.id = id;
        this.user_id = user_id;
        this.post_type = post_type;
        this.params = params;
        this.files = files;
        this.vars = vars;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getPost_type() {
        return post_type;
    }

    public void setPost_type(Integer post_type) {
        this.post_type = post_type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getVars() {
        return vars;
    }

    public void setVars(String vars) {
        this.vars = vars;
    }

}
