/*
 * Holds one poll question, its answer texts and, once a vote is cast, the poll id and the chosen
 * choice id. The answer list starts empty, so getJawaban returns a list unless setJawaban is given
 * null.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * One poll question. The poll editor fills the question and its answers (carried as Gson JSON in
 * PollingData); a cast vote records the poll id and the chosen choice id so it can be undone.
 */
public class Poll {

    /**
     * Both ids are public plain ints and stay 0 until a vote sets them.
     */
    public int idPoll;
    public int idChoiceTerpilih;
    private String pertanyaan;
    private List<String> jawaban = new ArrayList<>();

    public String getPertanyaan() {
        return pertanyaan;
    }

    public void setPertanyaan(String pertanyaan) {
        this.pertanyaan = pertanyaan;
    }

    /** The live answer list; callers add to it. */
    public List<String> getJawaban() {
        return jawaban;
    }

    public void setJawaban(List<String> jawaban) {
        this.jawaban = jawaban;
    }
}
