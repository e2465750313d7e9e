/*
 * Single-method callback that receives a FeaturedContent result.
 */
package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;

public interface FeaturedCallback {
    void onFeatured(FeaturedContent featuredContent);
}
