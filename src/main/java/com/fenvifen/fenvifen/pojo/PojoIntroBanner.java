/*
 * Subclass of FeaturedContentDetail that adds no fields or methods of its own.
 */
package com.fenvifen.fenvifen.pojo;

import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContentDetail;

public class PojoIntroBanner extends FeaturedContentDetail {
}
