/*
 * Supplies ViewPager pages that each show one image from a list of model entries. instantiateItem
 * inflates the pageritem layout, hides its text and scroll views, has Picasso load the entry's sms
 * string as an image into the ImageView, and adds the page to the container. destroyItem removes
 * that same page object when the pager drops it.
 */
package com.telsaro.ganpatisongs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewPagerAdapter_image extends PagerAdapter {
    // Declare Variables
    Context context;
    int[] rank;
    LayoutInflater inflater;
    ArrayList<model> listofimage=new ArrayList<>();

   int count=0;

    /**
     * With this constructor the list stays the empty list from its field initializer, so getCount
     * returns 0 and the pager shows no pages.
     */
    public ViewPagerAdapter_image(Context context) {
        this.context = context;
    }

    public ViewPagerAdapter_image(Context context,ArrayList<model> listofimage) {
        this.context = context;

        this.rank = rank;
        this.listofimage=listofimage;
    }

    @Override
    public int getCount() {
        return listofimage.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the inflated page itself, so a match is plain reference equality; the
        // cast requires the pageritem root to be a RelativeLayout, as destroyItem also does.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position must lie in 0 to getCount() minus 1, since it indexes listofimage directly
        // below.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.pageritem, container,
                false);
        final TextView txtsms = (TextView) itemView.findViewById(R.id.text);
        ScrollView scroll=(ScrollView)itemView.findViewById(R.id.scrollview);
        ImageView image=(ImageView)itemView.findViewById(R.id.pager_image);
        // Image-only page: hide the text area
        txtsms.setVisibility(View.GONE);
        scroll.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        // Set the results into ImageView
        Picasso.with(context)
                        .load(listofimage.get(position).getSms())
                        .resize(600, 600)
                        .centerCrop()
                        .into((ImageView) itemView.findViewById(R.id.pager_image), new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {

                    }
                });

        // Add the page to ViewPager
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page from ViewPager
        container.removeView((RelativeLayout) object);

    }
}
