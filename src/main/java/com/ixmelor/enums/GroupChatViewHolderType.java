/*
 * Maps each group chat message kind to the layout resource and the view holder class used to show
 * it; a kind is a media type plus whether the current user or someone else owns the message.
 * findAppropriateViewHolder scans the constants in declaration order and returns the first whose
 * owner and media type both match, or null when none does. The caller then reads getLayout and
 * getHandler from the returned constant. Supporting a new message kind means adding a constant
 * here with all four values set.
 */
package com.ixmelor.enums;

import com.ixmelor.R;
import com.ixmelor.adapters.groupchat.AudioTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.AudioTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.ContactTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.ContactTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.DocTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.DocTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.ForwardedTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.ForwardedTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.GboardGifTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.GboardGifTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.ImageTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.ImageTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.LabelTypeViewHolder;
import com.ixmelor.adapters.groupchat.LocationTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.LocationTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.QuoteTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.QuoteTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.TextTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.VideoTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.VideoTypeOthersViewHolder;

import zalvovo.xmpp.core.MediaTypes;

public enum GroupChatViewHolderType {

    TextTypeMine(R.layout.view_type_mine_text, MediaTypes.TEXT, TextTypeMineViewHolder.class, OwnerType.MINE),
    TextTypeOther(R.layout.view_type_others_group, MediaTypes.TEXT, VideoTypeOthersViewHolder.class, OwnerType.OTHER),

    QuoteTypeMine(R.layout.view_type_mine_quote, MediaTypes.QUOTE_MEDIA, QuoteTypeMineViewHolder.class, OwnerType.MINE),
    QuoteTypeOthers(R.layout.view_type_others_quote_group, MediaTypes.QUOTE_MEDIA, QuoteTypeOthersViewHolder.class, OwnerType.OTHER),

    GboardGifTypeMine(R.layout.view_type_mine_gboard_gif, MediaTypes.GBOARD_GIF_MEDIA, GboardGifTypeMineViewHolder.class, OwnerType.MINE),
    GboardGifTypeOthers(R.layout.view_type_others_gboard_gif_group, MediaTypes.GBOARD_GIF_MEDIA, GboardGifTypeOthersViewHolder.class, OwnerType.OTHER),

    ImageTypeMine(R.layout.view_type_mine_image, MediaTypes.IMAGE_MEDIA, ImageTypeMineViewHolder.class, OwnerType.MINE),
    ImageTypeOthers(R.layout.view_type_others_image_group, MediaTypes.IMAGE_MEDIA, ImageTypeOthersViewHolder.class, OwnerType.OTHER),

    VideoTypeMine(R.layout.view_type_mine_video, MediaTypes.VIDEO_MEDIA, VideoTypeMineViewHolder.class, OwnerType.MINE),
    VideoTypeOthers(R.layout.view_type_others_video_group, MediaTypes.VIDEO_MEDIA, VideoTypeOthersViewHolder.class, OwnerType.OTHER),

    DocTypeMine(R.layout.view_type_mine_document, MediaTypes.DOCUMENT_MEDIA, DocTypeMineViewHolder.class, OwnerType.MINE),
    DocTypeOthers(R.layout.view_type_others_document_group, MediaTypes.DOCUMENT_MEDIA, DocTypeOthersViewHolder.class, OwnerType.OTHER),

    ContactTypeMine(R.layout.view_type_mine_contact, MediaTypes.CONTACT_MEDIA, ContactTypeMineViewHolder.class, OwnerType.MINE),
    ContactTypeOthers(R.layout.view_type_others_contact_group, MediaTypes.CONTACT_MEDIA, ContactTypeOthersViewHolder.class, OwnerType.OTHER),

    LocationTypeMine(R.layout.view_type_mine_location, MediaTypes.LOCATION_MEDIA, LocationTypeMineViewHolder.class, OwnerType.MINE),
    LocationTypeOthers(R.layout.view_type_others_location_group, MediaTypes.LOCATION_MEDIA, LocationTypeOthersViewHolder.class, OwnerType.OTHER),

    AudioTypeMine(R.layout.view_type_mine_audio, MediaTypes.AUDIO_MEDIA, AudioTypeMineViewHolder.class, OwnerType.MINE),
    AudioTypeOthers(R.layout.view_type_others_audio_others, MediaTypes.AUDIO_MEDIA, AudioTypeOthersViewHolder.class, OwnerType.OTHER),

    ForwardedMessageMine(R.layout.view_type_mine_forwarded, MediaTypes.FORWARDED_MESSAGE, ForwardedTypeMineViewHolder.class, OwnerType.MINE),
    ForwardedMessageOther(R.layout.view_type_others_forwarded_group, MediaTypes.FORWARDED_MESSAGE, ForwardedTypeOthersViewHolder.class, OwnerType.OTHER),

    /**
     * Both membership labels share one layout and one holder and are registered only as OTHER, so
     * looking up MEMBER_ADDED or MEMBER_REMOVED with MINE returns null.
     */
    MemberAdded(R.layout.view_type_label, MediaTypes.MEMBER_ADDED, LabelTypeViewHolder.class, OwnerType.OTHER),
    MemberRemoved(R.layout.view_type_label, MediaTypes.MEMBER_REMOVED, LabelTypeViewHolder.class, OwnerType.OTHER),
    ;

    /**
     * Layout resource id inflated for this kind of row.
     */
    private int layout;
    private MediaTypes mediaType;
    /**
     * A raw Class with no type bound, so nothing here checks that it names a view holder.
     */
    private Class handler;
    private OwnerType ownerType;

    GroupChatViewHolderType(int layout, MediaTypes mediaType, Class handler, OwnerType ownerType) {
        this.layout = layout;
        this.mediaType = mediaType;
        this.handler = handler;
        this.ownerType = ownerType;
    }

    /**
     * Runs a linear scan over values() on each call, which is at most 22 comparisons with the
     * constants above. An unmatched pair returns null, and so does a null ownerType because no
     * constant has a null owner; callers must check the result before calling its getters.
     */
    public static GroupChatViewHolderType findAppropriateViewHolder(MediaTypes mediaType, OwnerType ownerType) {
        for (GroupChatViewHolderType type : GroupChatViewHolderType.values()) {
            // Owner is compared first, so the media type check runs only for constants with the
            // same owner; for example, (IMAGE_MEDIA, OTHER) skips every MINE entry and matches
            // ImageTypeOthers.
            if (type.ownerType.equals(ownerType) && type.mediaType.equals(mediaType)) return type;
        }
        return null;
    }

    public Class getHandler() {
        return handler;
    }

    public int getLayout() {
        return layout;
    }

    public MediaTypes getMediaType() {
        return mediaType;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    /**
     * Selects which side's layout is used; every media kind except the two membership labels has
     * one constant for each value.
     */
    public enum OwnerType {
        MINE,
        OTHER
    }
}
