/*
 * Checks each kind of chat attachment between Ann, the app's user, and Bob, a Smack client. Most
 * tests open the chat, pick a choice from the attach popup and answer the intent the chat started
 * with a file URI, a geo URI or a contact cursor. They then wait until Bob's client has a message
 * carrying the matching extension. For the reverse direction, a file is uploaded through Bob's
 * HTTP upload manager and its URL is sent in an extension. The test waits until the app has stored
 * and downloaded it, then taps the row and checks the intent that starts. Screens started for a
 * result are built with Robolectric, and their results are relayed to the chat activity by hand.
 */
package com.ixmelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.activities.ImageViewActivity_;
import com.ixmelor.activities.MediaSendActivity_;
import com.ixmelor.activities.ViewContactActivity;
import com.ixmelor.fragments.ChatFragment;
import com.ixmelor.fragments.SendContactFragment;
import com.ixmelor.photoEditor.EditImageActivity;
import com.ixmelor.photoEditor.EmojiBSFragment;
import com.ixmelor.photoEditor.PropertiesBSFragment;
import com.ixmelor.photoEditor.StickerBSFragment;
import com.ixmelor.photoEditor.TextEditorDialogFragment;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.extensions.AudioExtension;
import zalvovo.xmpp.extensions.ContactExtension;
import zalvovo.xmpp.extensions.DocumentExtension;
import zalvovo.xmpp.extensions.GboardExtension;
import zalvovo.xmpp.extensions.ImageExtension;
import zalvovo.xmpp.extensions.LocationExtension;
import zalvovo.xmpp.extensions.VideoExtension;
import zalvovo.xmpp.httpfileupload.HttpFileUploadManager;

/**
 * Attachments in a chat from the app's start: Ann, the app's user, attaches through the chat's
 * attach menu and the pickers it starts; Bob, a plain Smack client, receives them and sends his
 * own through the server's HTTP upload, which Ann's rows open.
 * Pictures are decoded as on a device (native graphics).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest extends ChatWithBobTest {

    @Test
    public void cameraPhotoGoesWithItsCaptionAndAReceivedPhotoOpens() throws Exception {
        ChatFragment chat = openChat();
        attach(R.id.btnCamera);
        // Granting the chat's permission requests lets it start the camera intent.
        answerPermissionRequests(true);
        Intent camera = nextPicker().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes a PNG to the EXTRA_OUTPUT path before returning RESULT_OK, standing in
        // for the camera.
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        // The photo then goes to the send screen, which is started for a result with Bob's name.
        // The test builds that screen, types the caption, sends, and relays the screen's result
        // code and intent to the chat.
        Intent send = nextPicker().intent;
        assertEquals("Bob", send.getStringExtra("ContactNameString"));
        MediaSendActivity_ sendScreen = Robolectric.buildActivity(MediaSendActivity_.class, send).setup().get();
        ((TextView) sendScreen.findViewById(R.id.captionText)).setText("at the beach");
        sendScreen.findViewById(R.id.fabSendBtn).performClick();
        shadowOf(activity).receiveResult(send, shadowOf(sendScreen).getResultCode(), shadowOf(sendScreen).getResultIntent());
        idle();

        // await polls Bob's received messages for one with the image extension; its body must be
        // the caption.
        Message photo = await(() -> bobClient.find(m -> m.hasExtension(ImageExtension.ELEMENT, ImageExtension.NAMESPACE)));
        assertEquals("at the beach", photo.getBody());
        // The path extra given to the send screen must point at a non-empty file.
        assertTrue(Files.readAllBytes(new File(send.getStringExtra("path")).toPath()).length > 0);
        // The wait ends only once Ann's newest message is marked UPLOADED and a row shows the
        // caption.
        waitUntil("my row uploaded", () -> mine(MediaStatus.UPLOADED) && rows(chat).contains("at the beach"));

        // Bob's side: a PNG is uploaded and its URL passed twice to the image extension, with
        // "sunset" as the message body.
        String url = upload(png(new File(app.getCacheDir(), "sunset.png"))).toString();
        Message sunset = bobSends("sunset", new ImageExtension(url, url, "sunset"));
        // The row is tapped only after the app has stored the message and marked it DOWNLOADED.
        // The viewer must then receive the uploaded URL.
        waitUntil("Bob's photo downloaded", () -> app.findByMessageId(sunset.getStanzaId()) != null
                && app.findByMessageId(sunset.getStanzaId()).getMediaStatus() == MediaStatus.DOWNLOADED.ordinal());
        waitUntil("Bob's row", () -> row(chat, "sunset") != null);
        row(chat, "sunset").findViewById(R.id.iv_chat_imageOther).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(url, viewer.getStringExtra("url"));
        ImageViewActivity_ photoScreen = Robolectric.buildActivity(ImageViewActivity_.class, viewer).setup().get();
        assertTrue(photoScreen.findViewById(R.id.imageView).isShown());
    }

    @Test
    public void galleryPhotoIsEditedBeforeSending() throws Exception {
        // The source picture sits in the cache directory, and its file URI is returned as the
        // gallery pick.
        File original = png(new File(app.getCacheDir(), "garden.png"));
        ChatFragment chat = openChat();
        attach(R.id.btnGallery);
        Intent gallery = nextPicker().intent;
        assertEquals("image/*", gallery.getType());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(original)));
        idle();

        // After the gallery pick, the chat starts the image editor for a result.
        Intent edit = nextPicker().intent;
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        ViewGroup photo = editor.findViewById(R.id.photoEditorView);
        // The child count before editing is the baseline. Four edits follow, and three new
        // children must be present after the sticker. Undo then removes one child, the sticker's.
        int views = photo.getChildCount();
        editor.findViewById(R.id.add_text_btn).performClick();
        idle();
        // The text tool opens a dialog fragment; sheet finds its content view so the test can type
        // into it.
        View text = sheet(editor, TextEditorDialogFragment.class);
        ((TextView) text.findViewById(R.id.add_text_edit_text)).setText("hello");
        text.findViewById(R.id.add_text_done_tv).performClick();
        editor.findViewById(R.id.emoji_btn).performClick();
        idle();
        tapFirst(sheet(editor, EmojiBSFragment.class).findViewById(R.id.rvEmoji));
        editor.findViewById(R.id.paint_btn).performClick();
        idle();
        tapFirst(sheet(editor, PropertiesBSFragment.class).findViewById(R.id.rvColors));
        stroke(photo);
        editor.findViewById(R.id.stickers_btn).performClick();
        idle();
        tapFirst(sheet(editor, StickerBSFragment.class).findViewById(R.id.rvEmoji));
        assertEquals(views + 3, photo.getChildCount());
        editor.findViewById(R.id.imgUndo).performClick();
        assertEquals("the sticker undone", views + 2, photo.getChildCount());
        ((TextView) editor.findViewById(R.id.etCaption)).setText("my garden");
        editor.findViewById(R.id.fabSendBtn).performClick();
        // Sending asks for permissions on the editor. The editor then saves the edited picture and
        // finishes, and its result is relayed to the chat.
        answerPermissionRequests(editor, true);
        waitUntil("edited photo saved", editor::isFinishing);
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();

        Message sent = await(() -> bobClient.find(m -> m.hasExtension(ImageExtension.ELEMENT, ImageExtension.NAMESPACE)));
        assertEquals("my garden", sent.getBody());
        ScrambleMessage mine = app.findByMessageId(sent.getStanzaId());
        // The stored local path must be a new .png rather than the original gallery file, so the
        // edited copy is what was sent.
        assertTrue(mine.getMediaLocalPath().endsWith(".png") && !mine.getMediaLocalPath().equals(original.getPath()));
        waitUntil("my row", () -> rows(chat).contains("my garden"));
    }

    @Test
    public void receivedGifOpensInTheViewer() throws Exception {
        ChatFragment chat = openChat();
        // The file is named wave.gif but holds PNG bytes; the GIF extension carries only the URL.
        String url = upload(png(new File(app.getCacheDir(), "wave.gif"))).toString();
        bobSends("Gif", new GboardExtension(url));
        // A GIF row has no text to search for, so it is found by its image view id.
        waitUntil("the GIF's row", () -> row(chat, R.id.iv_chat_imageOther) != null);
        row(chat, R.id.iv_chat_imageOther).findViewById(R.id.iv_chat_imageOther).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(url, viewer.getStringExtra("url"));
        assertTrue(Robolectric.buildActivity(ImageViewActivity_.class, viewer).setup().get().findViewById(R.id.imageView).isShown());
    }

    @Test
    public void videoIsSentAndAReceivedVideoPlays() throws Exception {
        // The clip is plain text bytes. The test only checks that they come back byte for byte
        // after upload and download, and never plays them as video.
        byte[] clip = "not really a movie".getBytes(StandardCharsets.UTF_8);
        ChatFragment chat = openChat();
        attach(R.id.btnVideo);
        pick("video/*", Uri.fromFile(write(new File(app.getCacheDir(), "holiday.mp4"), clip)));
        Message sent = await(() -> bobClient.find(m -> m.hasExtension(VideoExtension.ELEMENT, VideoExtension.NAMESPACE)));
        // urlOf reads the URL from the stanza. Downloading it must return the exact bytes that
        // were picked.
        assertArrayEquals(clip, download(urlOf(sent)));

        String url = upload(write(new File(app.getCacheDir(), "party.mp4"), clip)).toString();
        Message party = bobSends("party", new VideoExtension(url, "", "party"));
        waitUntil("downloaded and shown", () -> downloaded(party) && row(chat, "party") != null);
        row(chat, "party").findViewById(R.id.iv_chat_imageOther).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        // The viewer is flagged as video, and pressing play on the built screen must start its
        // VideoView.
        assertTrue(viewer.getBooleanExtra("is_video", false));
        ImageViewActivity_ player = Robolectric.buildActivity(ImageViewActivity_.class, viewer).setup().get();
        player.findViewById(R.id.playBtn).performClick();
        assertTrue(((VideoView) player.findViewById(R.id.videoView)).isPlaying());
    }

    @Test
    public void audioIsSentAndAReceivedClipPlays() throws Exception {
        byte[] sound = "a few bytes of sound".getBytes(StandardCharsets.UTF_8);
        ChatFragment chat = openChat();
        attach(R.id.btnAudio);
        pick("audio/*", Uri.fromFile(write(new File(app.getCacheDir(), "hello.mp3"), sound)));
        Message sent = await(() -> bobClient.find(m -> m.hasExtension(AudioExtension.ELEMENT, AudioExtension.NAMESPACE)));
        assertArrayEquals(sound, download(urlOf(sent)));

        String url = upload(write(new File(app.getCacheDir(), "reply.mp3"), sound)).toString();
        // The size text "20 B" matches the 20 characters of the sound text.
        Message reply = bobSends("Audio", new AudioExtension(url, "20 B"));
        waitUntil("downloaded and shown", () -> downloaded(reply) && row(chat, R.id.imgPlayOther) != null);
        // Robolectric's media player needs media info registered for the downloaded file's path,
        // here a 3000 ms duration. The seek bar's maximum is later checked against that value.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.findByMessageId(reply.getStanzaId()).getMediaLocalPath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        View row = row(chat, R.id.imgPlayOther);
        row.findViewById(R.id.imgPlayOther).performClick();
        // Two seconds of simulated time advance playback, so the progress is above zero.
        passTime(Duration.ofSeconds(2));
        SeekBar seekBar = row.findViewById(R.id.seekBarOther);
        assertTrue(seekBar.isShown());
        assertEquals(3000, seekBar.getMax());
        assertTrue(seekBar.getProgress() > 0);
    }

    @Test
    public void documentIsSentAndAReceivedOneOpens() throws Exception {
        // The "document" is text that starts with the PDF marker; at 16 bytes it matches the "16
        // B" Bob sends later.
        byte[] pdf = "%PDF-1.4 minutes".getBytes(StandardCharsets.UTF_8);
        ChatFragment chat = openChat();
        attach(R.id.btnDocument);
        pick("*/*", Uri.fromFile(write(new File(app.getCacheDir(), "agenda.pdf"), pdf)));
        Message sent = await(() -> bobClient.find(m -> m.hasExtension(DocumentExtension.ELEMENT, DocumentExtension.NAMESPACE)));
        // The uploaded URL keeps the picked file's name.
        assertTrue(urlOf(sent).endsWith("/agenda.pdf"));
        assertArrayEquals(pdf, download(urlOf(sent)));
        waitUntil("my row", () -> rows(chat).contains("agenda.pdf"));

        String url = upload(write(new File(app.getCacheDir(), "minutes.pdf"), pdf)).toString();
        Message minutes = bobSends("Document", new DocumentExtension(url, "16 B", "application/pdf"));
        waitUntil("downloaded and shown", () -> downloaded(minutes) && row(chat, "minutes.pdf") != null);
        // Tapping the received document must start ACTION_VIEW on the downloaded local file, not
        // on the URL.
        row(chat, "minutes.pdf").findViewById(R.id.parentLinearLayoutThem).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(app.findByMessageId(minutes.getStanzaId()).getMediaLocalPath(), open.getData().getPath());
    }

    @Test
    public void placeIsSentAndAReceivedOneAsksForDirections() throws Exception {
        ChatFragment chat = openChat();
        attach(R.id.btnLocation);
        Intent picker = nextPicker().intent;
        // The location picker is an intent with a geo URI. The result's q part, London, must
        // appear both in the sent stanza and in Ann's row.
        assertEquals("geo", picker.getData().getScheme());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("geo:51.5,-0.12?q=London")));
        idle();
        Message sent = await(() -> bobClient.find(m -> m.hasExtension(LocationExtension.ELEMENT, LocationExtension.NAMESPACE)));
        assertTrue(sent.toXML().toString().contains("London"));
        waitUntil("my row", () -> rows(chat).contains("London"));

        bobSends("Location", new LocationExtension("48.85", "2.35", "Paris"));
        waitUntil("Bob's place", () -> row(chat, "Paris") != null);
        row(chat, "Paris").findViewById(R.id.imgMapOther).performClick();
        Intent directions = shadowOf(app).getNextStartedActivity();
        // Tapping Bob's map image must start navigation to his coordinates: 48.85 and 2.35 give
        // "google.navigation:q=48.85,2.35".
        assertEquals("google.navigation:q=48.85,2.35", directions.getData().toString());
    }

    @Test
    public void contactIsSharedAndAReceivedCardCallsAndSaves() throws Exception {
        ChatFragment chat = openChat();
        attach(R.id.btnContact);
        Intent picker = nextPicker().intent;
        // The picked contact's URI is the picker's data URI with id 7 appended. A RoboCursor
        // registered for that URI supplies the name and number the app reads.
        Uri carol = Uri.withAppendedPath(picker.getData(), "7");
        RoboCursor phone = new RoboCursor();
        phone.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        phone.setResults(new Object[][]{{"Carol", "+4420123456"}});
        shadowOf(app.getContentResolver()).setCursor(carol, phone);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(carol));
        // The chat first shows a confirm screen. Sharing returns to the chat, and Bob must receive
        // the number.
        waitForScreen(SendContactFragment.class);
        click(R.id.btnShareContact);
        waitForScreen(ChatFragment.class);
        Message sent = await(() -> bobClient.find(m -> m.hasExtension(ContactExtension.ELEMENT, ContactExtension.NAMESPACE)));
        assertTrue(sent.toXML().toString().contains("+4420123456"));

        bobSends("Contact", new ContactExtension("Dora", "+15550100"));
        // The shown chat fragment is read again here, since the one after the share screen need
        // not be the instance opened first.
        ChatFragment back = (ChatFragment) currentFragment();
        waitUntil("Dora's card", () -> row(back, "Dora") != null);
        row(back, "Dora").findViewById(R.id.btnViewContact).performClick();
        ViewContactActivity card = Robolectric.buildActivity(ViewContactActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The card's call button must start a dial intent with a tel URI.
        card.findViewById(R.id.callBtn).performClick();
        idle();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getData().toString());
        card.findViewById(R.id.addBtn).performClick();
        // The add button asks for permissions and then starts an insert intent for a result;
        // answering it with RESULT_OK must show the contact-added toast.
        answerPermissionRequests(card, true);
        Intent insert = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Dora", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        shadowOf(card).receiveResult(insert, Activity.RESULT_OK, null);
        waitForToast(card.getString(R.string.contact_added));
    }

    @Test
    public void aRefusedUploadShowsRetryAndRetrySendsIt() throws Exception {
        ChatFragment chat = openChat();
        attach(R.id.btnDocument);
        // the server refuses an empty file
        pick("*/*", Uri.fromFile(write(new File(app.getCacheDir(), "notes.txt"), new byte[0])));
        // The upload is refused, so the app marks Ann's message RETRY and shows the retry button
        // on the document row.
        waitUntil("retry shown", () -> mine(MediaStatus.RETRY) && row(chat, R.id.docLayout) != null
                && row(chat, R.id.docLayout).findViewById(R.id.retryBtn).isShown());
        ScrambleMessage failed = app.findLastChatMessage(bob.uid() + "@localhost");
        // The same stored file is filled with content so the retry can upload it. The resent
        // stanza must keep the stored message's id.
        write(new File(failed.getMediaLocalPath()), "now with notes".getBytes(StandardCharsets.UTF_8));
        row(chat, R.id.docLayout).findViewById(R.id.retryBtn).performClick();
        Message sent = await(() -> bobClient.find(m -> m.hasExtension(DocumentExtension.ELEMENT, DocumentExtension.NAMESPACE)));
        assertEquals(failed.getMessageId(), sent.getStanzaId());
        waitUntil("uploaded", () -> mine(MediaStatus.UPLOADED) && !row(chat, R.id.docLayout).findViewById(R.id.retryBtn).isShown());
    }

    // ------------------------------------------------------------------ helpers

    /** The view of the editor's sheet or dialog of that kind. */
    private View sheet(EditImageActivity editor, Class<?> kind) {
        // Takes the first visible fragment of the given kind, casts it to DialogFragment and
        // returns its dialog's content view. The cast throws for a kind that is not a dialog
        // fragment, and AssertionError is thrown when no such fragment is visible.
        for (androidx.fragment.app.Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment) && fragment.isVisible()) {
                return ((androidx.fragment.app.DialogFragment) fragment).getDialog().findViewById(android.R.id.content);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Taps the first item of a list. */
    private void tapFirst(RecyclerView list) {
        // The list is laid out by hand, 1080 px wide and at most 1000 px tall, so the RecyclerView
        // creates its child views. Without a layout, getChildAt(0) would have nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.getChildAt(0).performClick();
        idle();
    }

    /** Draws a line across the view with a finger. */
    private void stroke(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // Events fall at a quarter, half and three quarters of the width along the vertical
        // middle, 20 ms apart. For example, a 400 px wide view gets x values 100, 200 and 300.
        float x = view.getWidth() / 4f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x * 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x * 3, y, 0));
        idle();
    }

    /** Opens the attach menu and picks one of its choices. */
    private void attach(int choice) {
        click(R.id.btnAttach);
        // The attach menu is the latest popup window, and the choice is clicked inside its content
        // view.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        idle();
    }

    private ShadowActivity.IntentForResult nextPicker() {
        // Fails with a clear message when the chat started nothing for a result, instead of a
        // later NullPointerException.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("a picker started", next != null);
        return next;
    }

    /** Whether my last message has the media status. */
    private boolean mine(MediaStatus status) {
        // Looks up the newest stored message of the chat with Bob by "uid@localhost". Returns
        // false when there is none, when it is Bob's, or when its status differs.
        ScrambleMessage last = app.findLastChatMessage(bob.uid() + "@localhost");
        return last != null && last.isMine() && last.getMediaStatus() == status.ordinal();
    }

    private static File png(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank 40 by 30 image, so the file holds PNG bytes whatever its extension.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private URL upload(File file) throws Exception {
        // Uploads as Bob through his connection and returns the URL the server hands back.
        return new HttpFileUploadManager(bobClient.connection).uploadFile(file);
    }

    private Message bobSends(String body, ExtensionElement media) throws Exception {
        // Builds a chat message to Ann, adds one media extension and sends it. Tests use the
        // returned stanza id to find the app's stored copy.
        Message message = bobClient.chat(ann.jid(), body);
        message.addExtension(media);
        bobClient.connection.sendStanza(message);
        return message;
    }

    /** Answers the next picker, checking the kind it asked for, with the picked content. */
    private void pick(String type, Uri picked) {
        Intent picker = nextPicker().intent;
        assertEquals(type, picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    private boolean downloaded(Message message) {
        ScrambleMessage stored = app.findByMessageId(message.getStanzaId());
        // True only when the app has stored the message, marked it DOWNLOADED and recorded a local
        // path.
        return stored != null && stored.getMediaStatus() == MediaStatus.DOWNLOADED.ordinal() && stored.getMediaLocalPath() != null;
    }

    private static File write(File file, byte[] data) throws IOException {
        // Creates the file or overwrites it; the parent folder must already exist.
        Files.write(file.toPath(), data);
        return file;
    }

    private static byte[] download(String url) throws IOException {
        // Reads the whole response of a plain URL connection into memory.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The first row that has the view. */
    private static View row(ChatFragment chat, int viewId) {
        // Scans only the child views the RecyclerView has attached, so a row outside them is not
        // found. Returns null when no row has the view.
        RecyclerView list = chat.rvChat;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(viewId) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String urlOf(Message message) {
        // Takes the text of the first url element in the stanza XML, or null when there is none;
        // the match stops at the first "<".
        Matcher url = Pattern.compile("<url>([^<]*)</url>").matcher(message.toXML().toString());
        return url.find() ? url.group(1) : null;
    }
}
