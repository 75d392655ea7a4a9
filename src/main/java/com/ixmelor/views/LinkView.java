/*
 * Renders a link preview card from a LinksMetadata record. The constructors inflate the item
 * layout into this frame and bind its child views. bind then fills the title, the base-URL source
 * and an optional image, and wires click handling. Both the source text and the whole card open
 * the link in an external viewer. show and hide toggle only the inner container, not this view
 * itself.
 */
package com.ixmelor.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import zalvovo.xmpp.database.entities.LinksMetadata;
import zalvovo.xmpp.utils.StringHelper;

public class LinkView extends FrameLayout {

    @BindView(R.id.linkContainer)
    ViewGroup linkContainer;

    @BindView(R.id.imgPreview)
    AspectRatioImageView imgPreview;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.txtSource)
    TextView txtSource;

    public LinkView(Context context) {
        super(context);
        init();
    }

    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the four child ids
     * inside the inflated layout.
     */
    private void init() {
        inflate(getContext(), R.layout.link_view_item, this);
        ButterKnife.bind(this);
    }

    /**
     * metaData must be non-null, since its getters are called directly. hideImage only matters
     * when the image URL passes the empty and validity checks; otherwise the preview is hidden.
     * Each call replaces both click listeners.
     */
    public void bind(LinksMetadata metaData, boolean hideImage) {
        // Empty titles and links clear the text explicitly, so a view bound again shows no value
        // left from an earlier record.
        if (!TextUtils.isEmpty(metaData.getTitle())) {
            txtTitle.setText(metaData.getTitle());
        } else {
            txtTitle.setText("");
        }

        if (!TextUtils.isEmpty(metaData.getLink())) {
            txtSource.setText(StringHelper.getBaseUrl(metaData.getLink()));
        } else {
            txtSource.setText("");
        }

        txtSource.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(metaData.getLink())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringHelper.getUrlFromString(metaData.getLink())));
                // NEW_TASK lets startActivity work when the view's context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        setOnClickListener(view -> {
            if (metaData != null && !TextUtils.isEmpty(metaData.getLink())) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(StringHelper.getUrlFromString(metaData.getLink())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(metaData.getImage()) && StringHelper.isValidUrl(metaData.getImage())) {
            try {
                BeetGlide.with(imgPreview.getContext())
                        .load(metaData.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgPreview);
            } catch (Exception e) {
                // a failed image load leaves the preview unchanged
            }

            // Visibility is set even when the Glide call throws, so with hideImage false the
            // preview stays visible without a new image.
            imgPreview.setVisibility(!hideImage ? VISIBLE : GONE);
        } else {
            imgPreview.setVisibility(GONE);
        }
    }

    public void setAspectRatio(double ratio) {
        imgPreview.setDominantMeasurement(2);
        imgPreview.setAspectRatio((float) ratio);
    }

    public void show() {
        linkContainer.setVisibility(VISIBLE);
    }

    public void hide() {
        linkContainer.setVisibility(GONE);
    }

    public View getLinkContainer() {
        return linkContainer;
    }

    public void setLinkContainer(ViewGroup linkContainer) {
        this.linkContainer = linkContainer;
    }
}
