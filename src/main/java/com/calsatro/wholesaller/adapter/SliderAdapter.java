/*
 * Feeds a ViewPager with one image page per list entry, where each entry is the decimal string of
 * a drawable resource id. instantiateItem inflates a page, sets its image, adds it to the pager
 * and returns the view itself as the page's key. destroyItem removes that same view, and
 * isViewFromObject matches a page to its key by identity.
 */
package com.calsatro.wholesaller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calsatro.wholesaller.R;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {


    private Context context;
    private ArrayList<String> imageList;

    public SliderAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count is the number of entries; an empty list gives a pager with no pages.
        return imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_slider, null);
        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
        ImageView img = view.findViewById(R.id.iv);
        // Each entry must parse as an int; a non-numeric string throws NumberFormatException while
        // the page is being created.
        img.setImageResource(Integer.parseInt(imageList.get(position)));
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(view, 0);
        // Returning the view itself as the key is what lets destroyItem cast the object back to a
        // View and isViewFromObject compare by identity.
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        View view = (View) object;
        viewPager.removeView(view);

    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Matches only when the key is the same view instance that instantiateItem returned.
        return v == obj;
    }

}
