/*
 * Fills one intro page from its arguments: an image chosen by drawable id, a title and a subtitle.
 * initlayouts finds the views and setListener fills them, so setListener relies on initlayouts
 * having run first.
 */
package com.melnevo.android.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.ui.BaseFragment;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.IntentKeys;

public final class IntroFragment extends BaseFragment {
    private ImageView ivImg;
    private CustomTextView tvTitle, tvSubTitle;
    private CardView cardViewInner;

    @Override
    public int setLayout() {
        return R.layout.fragment_intro;
    }

    @Override
    public void initlayouts(View root) {
        cardViewInner = root.findViewById(R.id.card_view_inner);
        ivImg = root.findViewById(R.id.ivImg);
        tvTitle = root.findViewById(R.id.ctv_title);
        tvSubTitle = root.findViewById(R.id.ctv_vh_subtitle);
    }

    @Override
    public void setListener() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Without arguments the views keep what the layout gives them; a missing id, title or
            // subtitle falls back to -1 or an empty string.
            ivImg.setImageDrawable(Deprecation.getDrawable(getActivity(), mBundle.getInt(IntentKeys.DRAWABLE_ID, -1)));
            tvTitle.setText(mBundle.getString(IntentKeys.TITLE, ""));
            tvSubTitle.setText(mBundle.getString(IntentKeys.SUBTITLE, ""));
        }
    }

    @Override
    public void iniControl() {

    }
}
