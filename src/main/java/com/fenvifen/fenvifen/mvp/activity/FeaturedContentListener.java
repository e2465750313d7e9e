/*
 * One-method callback that receives a chosen FeaturedContent item.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;

public interface FeaturedContentListener {
    void onFeaturedContentSelected(FeaturedContent content);
}
