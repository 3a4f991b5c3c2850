/* Stand-in content page for the Pangle content/novel and Kuaishou content SDKs (not served by any
   registry): a fragment that shows one word in a centred TextView. */
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DPWordFragment extends Fragment {
    private static final String ARG_WORD = "word";

    public static DPWordFragment newInstance(String word) {
        DPWordFragment fragment = new DPWordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WORD, word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setText(getArguments() == null ? "" : getArguments().getString(ARG_WORD));
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return text;
    }
}
