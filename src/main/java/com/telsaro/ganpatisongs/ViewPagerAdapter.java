/*
 * Pager adapter that turns each model's sms text into one scrollable text page, inflating a page
 * when the pager asks for it and removing it when the pager drops it. The list passed in is kept
 * by reference, not copied, so the pager must be told of any later change through
 * notifyDataSetChanged.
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

import java.util.ArrayList;

/**
 * Pager adapter that shows one message's text per entry of listofsms.
 */
public class ViewPagerAdapter extends PagerAdapter {
    // Declare Variables
    Context context;
    LayoutInflater inflater;
    ArrayList<model> listofsms = new ArrayList<>();

    public ViewPagerAdapter(Context context, ArrayList<model> listofsms) {
        this.context = context;
        this.listofsms = listofsms;
    }

    @Override
    public int getCount() {
        return listofsms.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root view itself, so identity is enough; the cast
        // assumes that pageritem's root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.pageritem, container,
                false);
        TextView txtsms = (TextView) itemView.findViewById(R.id.text);
        ScrollView scroll = (ScrollView) itemView.findViewById(R.id.scrollview);
        ImageView image = (ImageView) itemView.findViewById(R.id.pager_image);
        // Text-only page: hide the image
        image.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);
        txtsms.setVisibility(View.VISIBLE);
        // position runs from 0 to getCount() minus one, so it indexes listofsms directly.
        txtsms.setText(listofsms.get(position).getSms());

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
