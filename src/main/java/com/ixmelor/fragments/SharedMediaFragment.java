/*
 * Shows a shared-media screen for one conversation: a header, and tabs over a pager of three child
 * fragments that all receive the same id, name, avatar URL and group flag read from this
 * fragment's arguments. It also takes audio play requests through PlayAudioListener and shows an
 * inline player strip with the file name. It plays the message's local file with one MediaPlayer
 * kept in a field. btnPlayAction switches the play/pause icons and hands off to audioPlayer, which
 * releases any earlier player, prepares the new file and starts it. The play/pause and cancel
 * buttons act on that same player, and onDestroyView releases it.
 */
package com.ixmelor.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelor.Presenter.SharedMediaPresenter;
import com.ixmelor.R;
import com.ixmelor.interfaces.PlayAudioListener;
import com.google.android.material.tabs.TabLayout;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class SharedMediaFragment extends SharedMediaPresenter implements PlayAudioListener {

    /**
     * Argument keys read in onCreateView; the child fragments get the values through their
     * newInstance factories.
     */
    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_GROUP_NAME = "groupName";
    private static final String ARG_GROUP_URL = "group_avatar_url";
    public static final String ARG_IS_GROUP = "is_group";

    private String mGroupId;
    private String mGroupName;
    private String mGroupUrl;
    /**
     * Stays false when there are no arguments or the key is absent.
     */
    private boolean isGroup;

    @BindView(R.id.viewPagerSharedMedia)
    ViewPager vpSharedMedia;
    @BindView(R.id.tabSharedMedia)
    TabLayout tabsSharedMedia;
    @BindView(R.id.iv_Back)
    AppCompatImageView ivBack;
    @BindView(R.id.tvHeaderText)
    AppCompatTextView tvHeaderText;

    @BindView(R.id.audioPlayerLayout)
    LinearLayout audioPlayerLayout;
    @BindView(R.id.imgPlayYou)
    AppCompatImageView imgPlayYou;
    @BindView(R.id.txtFilenameYou)
    AppCompatTextView txtFilenameYou;
    @BindView(R.id.imgCancle)
    AppCompatImageView imgCancle;
    /**
     * The single player shared by play, pause, cancel and destroy; null until the first file is
     * played and again after onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Button last switched to the pause icon, so a later play request can set it back to the play
     * icon.
     */
    private ImageView lastBtnPlayPressed;

    public SharedMediaFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shared_media, container, false);
        // Binding must come right after inflation, because the header and pager fields are used
        // below.
        ButterKnife.bind(this, rootView);
        // With no arguments, all four values keep their defaults (null or false) and are passed on
        // that way.
        if (getArguments() != null) {
            isGroup = getArguments().getBoolean(ARG_IS_GROUP, false);
            mGroupId = getArguments().getString(ARG_GROUP_ID);
            mGroupName = getArguments().getString(ARG_GROUP_NAME);
            mGroupUrl = getArguments().getString(ARG_GROUP_URL);
        }
        tvHeaderText.setText(R.string.shared_media);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        Bundle args = new Bundle();
        args.putString("groupId", mGroupId);
        args.putString("groupName", mGroupName);
        args.putString("group_avatar_url", mGroupUrl);
        args.putBoolean("is_group", isGroup);

        GroupSharedMediaFragment groupSharedMediaFragment= GroupSharedMediaFragment.newInstance(mGroupId, mGroupName, mGroupUrl, isGroup);
        GroupSharedAudioFragment groupSharedAudioFragment = GroupSharedAudioFragment.newInstance(mGroupId, mGroupName, mGroupUrl, isGroup);
        GroupSharedFilesFragment groupSharedFilesFragment = GroupSharedFilesFragment.newInstance(mGroupId, mGroupName, mGroupUrl, isGroup);
        // Tab order follows the order of addFrag calls, so tabs read Media, Files, Audio, even
        // though the audio fragment is created second.
        viewPagerAdapter.addFrag(groupSharedMediaFragment, "Media");
        viewPagerAdapter.addFrag(groupSharedFilesFragment, "Files");
        viewPagerAdapter.addFrag(groupSharedAudioFragment, "Audio");
        vpSharedMedia.setAdapter(viewPagerAdapter);
        // Links the tabs to the pager so that tapping a tab and swiping stay in step.
        tabsSharedMedia.setupWithViewPager(vpSharedMedia);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the native player with the view; nulling the field lets a later play request
        // build a fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.iv_Back)
    public void back() {
        toPreviousScreen();
    }

    /**
     * The shown name is the last segment of getMediaPath, so "a/b/voice.mp3" shows as "voice.mp3".
     * Playback reads the separate getMediaLocalPath.
     */
    @Override
    public void playAudio(ScrambleMessage message) {
        audioPlayerLayout.setVisibility(View.VISIBLE);
        String fileName = FilenameUtils.getName(message.getMediaPath());
        String audioUrl = message.getMediaLocalPath();

        txtFilenameYou.setText(fileName);
        btnPlayAction(new File(audioUrl), imgPlayYou);
    }

    /**
     * Same steps as playAudio, for a group message.
     */
    @Override
    public void playGroupAudio(ScrambleGroupMessage message) {
        audioPlayerLayout.setVisibility(View.VISIBLE);
        String fileName = FilenameUtils.getName(message.getMediaPath());
        String audioUrl = message.getMediaLocalPath();

        txtFilenameYou.setText(fileName);
        btnPlayAction(new File(audioUrl), imgPlayYou);
    }

    /**
     * Toggles on the player's live state: playing becomes paused with the play icon, anything else
     * starts with the pause icon. A play request must have created mediaPlayer first.
     */
    @OnClick(R.id.imgPlayYou)
    public void playPauseAudio() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            imgPlayYou.setImageResource(R.drawable.ic_play_circle);
        } else {
            mediaPlayer.start();
            imgPlayYou.setImageResource(R.drawable.ic_pause);
        }
    }

    @OnClick(R.id.imgCancle)
    public void stopAudio() {
        // stop() runs only while playing, but the strip is hidden in every case.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        audioPlayerLayout.setVisibility(View.GONE);
    }

    /**
     * The chosen button always ends up showing pause. A button that was playing is first set back
     * to play.
     */
    private void btnPlayAction(File audio, ImageView view) {
        // A call made while audio is playing resets the player and then starts the new file.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
            if (lastBtnPlayPressed != null) {
                lastBtnPlayPressed.setImageResource(R.drawable.ic_play_circle);
            }
        }
        // Remembered before playback so the next request can reset this button's icon.
        lastBtnPlayPressed = view;
        view.setImageResource(R.drawable.ic_pause);
        audioPlayer(audio, view);
    }

    /**
     * Each call releases the previous player and makes a new one, so only one file plays at a
     * time. prepare() is synchronous, so the file is opened on the calling thread before start().
     */
    private void audioPlayer(File fileAudio, ImageView imgPlayYou) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            String path = fileAudio.getPath();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Set after start; when the file ends, the passed button goes back to the play icon.
            mediaPlayer.setOnCompletionListener(mp -> imgPlayYou.setImageResource(R.drawable.ic_play_circle));
        } catch (Exception e) {
            imgPlayYou.setImageResource(R.drawable.ic_play_circle);
        }
    }
}
