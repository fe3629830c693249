/*
 * Inflates the about layout, sets its title in the Laila Bold asset font and sends the back area
 * to the activity's back handling.
 */
package com.telsaro.ganpatisongs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the app's name and version, both from string resources.
 */
public class about extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about, container, false);

        TextView title = (TextView) view.findViewById(R.id.title);
        // createFromAsset throws when the font file is not in assets, so this path must match the
        // bundled file.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Laila-Bold.ttf");
        title.setTypeface(tf);

        RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same path as the device back key, so whatever the activity does on back happens
                // here too.
                getActivity().onBackPressed();

            }
        });
        return view;
    }
}
