/*
 * A ViewPager adapter. instantiateItem makes a stretched ImageView, adds it to the container and
 * returns it as the page key. destroyItem removes that same view, so isViewFromObject can compare
 * by identity.
 */
package com.BrideRel;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** One ImageView page for each ad image address, loaded with Picasso. */
public class SliderPagerAdapter extends PagerAdapter {

    Activity activity;
    /**
     * Addresses in page order. getCount is its size, so the pager must be told when it changes.
     */
    ArrayList<String> image_arraylist;

    public SliderPagerAdapter(Activity activity, ArrayList<String> image_arraylist) {
        this.activity = activity;
        this.image_arraylist = image_arraylist;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Picasso loads asynchronously, so the page is added blank and filled when its image
        // arrives.
        Picasso.with(activity).load(image_arraylist.get(position)).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public int getCount() {
        return image_arraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
