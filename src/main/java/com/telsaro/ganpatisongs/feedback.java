/*
 * Builds the feedback form with the Laila Bold title and a back area. The Send listener trims the
 * entered text and stops with a toast when nothing is left. Otherwise it fires a plain-text
 * ACTION_SEND intent that carries the text.
 */
package com.telsaro.ganpatisongs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A text box whose text Send hands to a mail app; an empty box sends nothing.
 */
public class feedback extends Fragment {

    EditText text;

    Button send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback, container, false);

        TextView title = (TextView) view.findViewById(R.id.title);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Laila-Bold.ttf");
        title.setTypeface(tf);

        RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same handling as the device back key.
                getActivity().onBackPressed();

            }
        });

        text = (EditText) view.findViewById(R.id.feedback_text);
        send = (Button) view.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a box holding only spaces or newlines counts as empty: "
                // \n" becomes "" and gets the toast.
                String feedback = text.getText().toString().trim();
                if (feedback.length() == 0) {
                    Toast.makeText(getActivity(), "Please write your feedback",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // No package or recipient is set, so Android resolves the intent to an app that
                // accepts text/plain sends.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, feedback);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        return view;
    }
}
