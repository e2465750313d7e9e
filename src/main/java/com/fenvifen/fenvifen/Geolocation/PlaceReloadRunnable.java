package com.fenvifen.fenvifen.Geolocation;

/**
 * Retry action for the place list. It hands back to the fragment's loadPlacesIfEmpty.
 */
final class PlaceReloadRunnable implements Runnable
{

    /** The fragment. */
    private PlaceListFragment fragment;

    /**
     * Instantiates a new places reload runnable.
     *
     * @param fragment the fragment
     */
    PlaceReloadRunnable(PlaceListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        this.fragment.loadPlacesIfEmpty();
    }
}
