/*
 * Location callback that ignores the Location passed to it and reads the helper's last location
 * instead. It stores latitude and longitude on the activity, passes them to access$10000 and then
 * calls access$21700.
 */
package com.fenvifen.fenvifen.editor;

import android.location.Location;

import com.fenvifen.fenvifen.helpers.LocationListener;

final class NewPostActivity$29
  implements LocationListener
{
  private NewPostActivity activity;
  
  NewPostActivity$29(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onLocation(Location paramLocation)
  {
    // getLastLocation must return non-null on both reads, or this callback throws.
    this.activity.latitude = this.activity.locationHelper.getLastLocation().getLatitude();
    this.activity.longitude = this.activity.locationHelper.getLastLocation().getLongitude();
    NewPostActivity.access$10000(this.activity, this.activity.latitude, this.activity.longitude);
    NewPostActivity.access$21700(this.activity);
  }
}
