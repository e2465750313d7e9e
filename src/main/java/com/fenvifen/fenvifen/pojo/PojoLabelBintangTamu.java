/*
 * Pairs a data string with a tag string, both set by the constructor.
 */
package com.fenvifen.fenvifen.pojo;

public class PojoLabelBintangTamu {
    public String data;
    public String tag;

    public PojoLabelBintangTamu(String _data, String _tag){
        this.data = _data;
        this.tag = _tag;
    }
}
