package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each policy is a boxed Integer, so a missing key leaves null rather than 0, and unboxing it into
 * int throws NullPointerException. Each label string is filled separately and may be present while
 * its number is not.
 */
public class PojoSenggolanDetail$Policy {
    @Expose
    @SerializedName("join_policy")
    public Integer joinPolicy;
    @Expose
    @SerializedName("invitation_policy")
    public Integer invitationPolicy;
    @Expose
    @SerializedName("post_policy")
    public Integer postPolicy;
    @Expose
    @SerializedName("visibility_policy")
    public Integer visibilityPolicy;
    @Expose
    @SerializedName("reshare_policy")
    public Integer resharePolicy;

    @Expose
    @SerializedName("join_policy_label")
    public String joinPolicyLabel;
    @Expose
    @SerializedName("invitation_policy_label")
    public String invitationPolicyLabel;
    @Expose
    @SerializedName("post_policy_label")
    public String postPolicyLabel;
    @Expose
    @SerializedName("visibility_policy_label")
    public String visibilityPolicyLabel;
    @Expose
    @SerializedName("reshare_policy_label")
    public String resharePolicyLabel;

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Policy(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
