package com.telvator.fuelprices.Activity;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter whose page count comes from the caller. Titles may hold more entries than the
 * count.
 */
public class GraphTabAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;


    public GraphTabAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }

    /**
     * Leaves Titles unset and NumbOfTabs at 0, so the pager shows no pages.
     */
    public GraphTabAdapter(FragmentManager fm) {
        super(fm);
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be below the length of Titles.
        return Titles[position];
    }


    // This method return the Fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {

        // Positions 0, 1 and 2 follow the order of Titles (Petrol, Diesel, CNG). Any other
        // position falls back to PetrolTab.
        if (position == 0) {

            return new PetrolTab();
        } else if (position == 1) {

            return new DieselTab();
        }
        else if (position == 2) {

            return new CNGTab();
        }
        else {

            return new PetrolTab();
        }

    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
