/*
 * Supplies detail-page image slides for a pager and makes the slides appear to loop. getCount
 * reports the image count times LOOPS_COUNT, and getItem maps each pager position back into the
 * list with a modulo. Each page is a DetailPageFragment that receives its index and the whole URL
 * list.
 */
package com.calsatro.wholesaller.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calsatro.wholesaller.fragment.DetailPageFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailPageSliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> imagesList;
    /**
     * A public static field, so changing it changes the page count of every instance.
     */
    public static int LOOPS_COUNT = 1000;

    public DetailPageSliderPagerAdapter(FragmentManager fm, List<String> imagesUrl) {
        super(fm);
        imagesList = imagesUrl;
    }


    @Override
    public Fragment getItem(int position) {

        // pages loop over the image list
        if (imagesList != null && imagesList.size() > 0) {
            // Example: with 3 images the pager has 3000 pages, and position 1504 becomes 1504 % 3
            // = 1.
            position = position % imagesList.size();
            return DetailPageFragment.newInstance(position, (ArrayList<String>) imagesList);
        }
        else {
            // A null or empty list still yields one fragment at index 0, and the list is passed as
            // is.
            return DetailPageFragment.newInstance(0,(ArrayList<String>)imagesList);
        }
    }


    @Override
    public int getCount() {
        // A null, empty or single-image list gives exactly one page, so there is no looping.
        if (imagesList != null && imagesList.size() > 1) {
            return imagesList.size() * LOOPS_COUNT;
        } else {
            return 1;
        }
    }

}
