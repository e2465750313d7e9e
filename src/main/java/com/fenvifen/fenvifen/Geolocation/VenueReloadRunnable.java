package com.fenvifen.fenvifen.Geolocation;

/**
 * Retry action for the Foursquare list. It hands back to the fragment's loadNearby.
 */
final class VenueReloadRunnable implements Runnable
{
    /** The fragment. */
    private FoursquareListFragment fragment;

    VenueReloadRunnable(FoursquareListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        this.fragment.loadNearby();
    }
}
