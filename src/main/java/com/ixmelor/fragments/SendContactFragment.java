/*
 * Shows a contact's name and number, taken from the arguments, with a circle bitmap built from the
 * name as the avatar. On the share button it hands both values to the hosting StartActivity
 * through ShareContactListener, then goes back. onAttach sets the listener before any click can
 * happen, and ButterKnife.bind in onCreateView fills the annotated view fields.
 */
package com.ixmelor.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelor.R;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.interfaces.ShareContactListener;
import com.ixmelor.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SendContactFragment extends BaseFragment {

    Bitmap defaultImage;

    String contactPhoneNo, contactName;

    @BindView(R.id.iv_Back)
    AppCompatImageView ivBack;

    @BindView(R.id.ivProfileImage)
    CircleImageView ivProfileImage;

    @BindView(R.id.tvFullName)
    AppCompatTextView tvFullName;

    @BindView(R.id.tvUserNumber)
    AppCompatTextView tvUserNumber;

    @BindView(R.id.btnShareContact)
    AppCompatButton btnShareContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View view=inflater.inflate(
                R.layout.fragment_send_contact, container, false);
        ButterKnife.bind(this,view);

        // Without arguments both strings stay null, and the two text views are set to null text.
        if(getArguments()!=null) {

            Bundle bundle=getArguments();
            contactPhoneNo=bundle.getString("phoneNo");
            contactName=bundle.getString("name");
        }

        tvFullName.setText(contactName);
        tvUserNumber.setText(contactPhoneNo);

        // A null or empty name builds no bitmap, so the image view keeps whatever it already shows
        // unless defaultImage was set on an earlier pass.
        if(!TextUtils.isEmpty(contactName)) {
            defaultImage = Utils.generateCircleBitmap(contactName);
        }
        if(defaultImage!=null) {
            ivProfileImage.setImageBitmap(defaultImage);
        }
        return view;
    }

    @OnClick(R.id.iv_Back)
    void onBackClick()
    {
        if(getActivity()!=null) {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btnShareContact)
    void shareContact() {
        // Passes the values to the host before going back; the listener is non-null because
        // onAttach either sets it or throws.
        shareContactListener.shareContact(contactName,contactPhoneNo);
        getActivity().onBackPressed();
    }

    ShareContactListener shareContactListener;

    /**
     * Any host other than StartActivity throws ClassCastException, so this fragment can only be
     * attached to that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StartActivity) {
            shareContactListener = (StartActivity) context;
        } else {
            throw new ClassCastException();
        }
    }
}
