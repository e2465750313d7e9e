/*
 * Gson holder for a rating response. The top level holds status, message and a RetingResult. That
 * result holds the participant ratings, the caller's own rating, the average and count, and a
 * Detail that breaks the ratings down per star value.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailRating {

    @SerializedName("results")
    @Expose
    public RetingResult results;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Inner classes below are non-static, so each instance belongs to an enclosing DetailRating.
     */
    public class RetingResult {

        public RetingResult() {
            // Keeps the participant list null until Gson fills it, so callers must check for null
            // before iterating.
            this.pesertaRatingList = null;
        }
        @SerializedName("peserta_rating")
        @Expose
        public List<PesertaRating> pesertaRatingList;
        @SerializedName("myrating")
        @Expose
        public int myrating;
        @SerializedName("average")
        @Expose
        public double average;
        @SerializedName("count")
        @Expose
        public int count;
        @SerializedName("detail")
        @Expose
        public Detail detail;

    }

    /**
     * One participant's entry: numeric rate, optional message and the Author who rated.
     */
    public class PesertaRating {
        @SerializedName("rate")
        @Expose
        public int rate;
        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("author")
        @Expose
        public Author author;

    }

    /**
     * One Rating per star key, rating_1 to rating_5, each null if its key is missing.
     */
    public class Detail {

        @SerializedName("rating_1")
        @Expose
        public Rating rating_1;
        @SerializedName("rating_2")
        @Expose
        public Rating rating_2;
        @SerializedName("rating_3")
        @Expose
        public Rating rating_3;
        @SerializedName("rating_4")
        @Expose
        public Rating rating_4;
        @SerializedName("rating_5")
        @Expose
        public Rating rating_5;

    }


    /**
     * Share (float percent) and number of ratings for a single star value.
     */
    public class Rating {

        @SerializedName("percent")
        @Expose
        public float percent;
        @SerializedName("count")
        @Expose
        public int count;
    }

}
