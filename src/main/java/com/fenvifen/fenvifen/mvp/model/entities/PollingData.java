/*
 * Plain holder for poll settings: a mutable list of Poll entries plus two choice-mode flags, with
 * no JSON annotations and private fields reached through accessors.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import java.util.ArrayList;
import java.util.List;

public class PollingData {

    /**
     * Starts empty, so getPollList returns null only after setPollList was given null.
     */
    private List<Poll> pollList = new ArrayList<>();
    /**
     * Both flags are stored independently; nothing here stops them from both being true or both
     * false.
     */
    private boolean isSingleChoice;
    private boolean isMultipleChoice;

    public boolean isSingleChoice() {
        return isSingleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        isSingleChoice = singleChoice;
    }

    public boolean isMultipleChoice() {
        return isMultipleChoice;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        isMultipleChoice = multipleChoice;
    }

    public List<Poll> getPollList() {
        // Returns the live list, so adding to the result changes this object.
        return pollList;
    }

    public void setPollList(List<Poll> pollList) {
        this.pollList = pollList;
    }
}
