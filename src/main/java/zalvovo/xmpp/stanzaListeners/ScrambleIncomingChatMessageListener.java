/*
 * Turns each incoming chat stanza into app state: it stores ordinary and media messages, and
 * otherwise acts on control traffic such as OTP notices, contact-sync triggers, call signalling,
 * wallet transactions, story updates, avatar changes, deletions, edits and delivery markers. Live
 * stanzas enter through newIncomingMessage, and archived ones can be passed to processMessage with
 * fromArchive set. processMessage is one long dispatch that returns early for control traffic and
 * otherwise fills per-message locals, which it hands to MessageUtil. Encrypted fields are
 * decrypted through AesCipher key callbacks that also patch stored rows, and OMEMO bodies through
 * the OmemoEncryptionHandler. A forwarded stanza is stored separately by saveForwardedMessage and
 * linked to its parent's id.
 */
package zalvovo.xmpp.stanzaListeners;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chat_markers.element.ChatMarkersElements;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.omemo.internal.ClearTextMessage;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

import zalvovo.xmpp.R;
import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.call.AnswerSignal;
import zalvovo.xmpp.call.IceSignal;
import zalvovo.xmpp.call.OfferSignal;
import zalvovo.xmpp.call.SignalMessage;
import zalvovo.xmpp.core.ChatMarkerType;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.OmemoEncryptionHandler;
import zalvovo.xmpp.core.ScrambleMessageType;
import zalvovo.xmpp.core.SmackHelper;
import zalvovo.xmpp.core.TransactionModes;
import zalvovo.xmpp.core.XmppConnection;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.encryption.AesCipher;
import zalvovo.xmpp.encryption.EncryptExtension;
import zalvovo.xmpp.extensions.AudioExtension;
import zalvovo.xmpp.extensions.CallExtension;
import zalvovo.xmpp.extensions.ChangePhoneNumberExtension;
import zalvovo.xmpp.extensions.ContactExtension;
import zalvovo.xmpp.extensions.DocumentExtension;
import zalvovo.xmpp.extensions.GboardExtension;
import zalvovo.xmpp.extensions.ImageExtension;
import zalvovo.xmpp.extensions.LocationExtension;
import zalvovo.xmpp.extensions.MamMarkerExtension;
import zalvovo.xmpp.extensions.QuoteExtension;
import zalvovo.xmpp.extensions.RemoveMessageExtension;
import zalvovo.xmpp.extensions.ReplaceMessageExtension;
import zalvovo.xmpp.extensions.ScheduledMessageExtension;
import zalvovo.xmpp.extensions.StoryReplyExtension;
import zalvovo.xmpp.extensions.UserImageUpdateExtension;
import zalvovo.xmpp.extensions.VideoExtension;
import zalvovo.xmpp.extensions.wallet.SendRequestMoneyExtension;
import zalvovo.xmpp.interfaces.KeysCallBack;
import zalvovo.xmpp.models.StoriesData;
import zalvovo.xmpp.models.StoryData;
import zalvovo.xmpp.models.WalletData;
import zalvovo.xmpp.utils.MessageUtil;
import zalvovo.xmpp.utils.NotificationsHelper;
import zalvovo.xmpp.utils.StringHelper;
import zalvovo.xmpp.utils.WorkQueue;

/**
 * Listener registered for Smack chat2 incoming messages. Its fields are set only in the
 * constructor, so all per-message state lives in locals inside processMessage and
 * saveForwardedMessage.
 */
public class ScrambleIncomingChatMessageListener implements IncomingChatMessageListener {
    /**
     * Log tag for call-signalling and JSON parse errors.
     */
    private final static String TAG = ScrambleIncomingChatMessageListener.class.getSimpleName();
    /**
     * Performs the database writes for new messages, forwarded messages and stories, and applies
     * received and displayed markers.
     */
    private MessageUtil messageUtil;
    /**
     * May be null. Every use is guarded by a null check, and when it is null, stanzas carrying the
     * OMEMO "encrypted" element are stored with their raw body[0] instead of decrypted text.
     */
    private OmemoEncryptionHandler encryptionHandler;
    /**
     * Used for string resources, the OTP notification and the broadcasts sent by
     * sendMessageBroadcast and sendOTPBroadcast.
     */
    private Context context;

    /**
     * Builds the MessageUtil from the same context, so database helpers and broadcasts share one
     * Android context for the listener's lifetime.
     */
    public ScrambleIncomingChatMessageListener(Context context,OmemoEncryptionHandler encryptionHandler) {
        this.context = context;
        messageUtil = new MessageUtil(context);
        this.encryptionHandler = encryptionHandler;
    }

    @Override
    public void newIncomingMessage(EntityBareJid entityBareJid, Message message, Chat chat) {
       processMessage(message, false);
    }
    /**
     * Handles one stanza, live or archived, in a fixed order. Special senders are checked first,
     * then self-messages, the jabber:encrypt body, and scheduled, call and avatar stanzas.
     * Delivery time comes next, then wallet, story, forward, story-reply and media parsing.
     * Marker-only stanzas come after that, then the save, and finally outgoing or stored chat
     * markers. Each early return skips everything below it, including the save.
     */
    public void processMessage(Message message, boolean fromArchive) {
         // The current user must be non-null when a stanza has no "to" and when a story list
         // arrives, because its uid is read in both places.
         ScrambleUser user = ScrambleApplication.getInstance().getCurrentUser();
        // The bare jid drops the resource. The resource is kept separately so the contact check
        // further down can pass it along.
        String from = message.getFrom().asBareJid().toString();
        Resourcepart resourcePart = message.getFrom().getResourceOrNull();
        String to;
        // A stanza without a "to" is treated as addressed to the current user: their uid with
        // Globals.getDomain() appended.
        if (message.getTo() == null) {
            to = user.getUid() + Globals.getDomain();
        } else {
            to = message.getTo().asBareJid().toString();
        }
        // One-element arrays let the anonymous KeysCallBack classes below write results back into
        // this method. Plain locals would have to be effectively final.
        String[] body = {message.getBody()};
        boolean[] isMessageBodyEncrypted = {false};
        // stanzaId is the key the row is saved under. It can be replaced later by a wallet message
        // id or a stored-marker message id, while the callbacks keep using the first value.
        String stanzaId = SmackHelper.assignMessageId(message);
        // id as first assigned, used by the key callbacks
        String assignedStanzaId = stanzaId;
        // Read before any branch runs. Wallet branches later overwrite the property and re-derive
        // messageType from it.
        Object messageTypeObj = JivePropertiesManager.getProperty(message, "ScrambleMessageType");
        // OTP messages from this sender show a notification and broadcast the code, then return
        // without saving anything or updating the last-received time.
        if("admin@localhost".equals(from)){
            NotificationsHelper notificationsHelper = new NotificationsHelper(ScrambleApplication.getInstance());
            notificationsHelper.showOtpNotification(context.getString(R.string.account_name),context.getString(R.string.wallet_otp),body[0]);
            // The first four characters are taken as the code. For a body of "4821 is your code",
            // "4821" is broadcast. The body must be non-null and at least four characters long.
            sendOTPBroadcast(body[0].substring(0,4));
            return;
        }else if((("pareza" + Globals.getDomain ()).equals(from)|| ("zcfapp" + Globals.getDomain ()).equals(from)|| ("weaapp" + Globals.getDomain ()).equals(from)|| ("ichekapp" + Globals.getDomain ()).equals(from) || ("rdcapp" + Globals.getDomain()).equals(from)) && context.getString(R.string.contacts_sync_msg).equals(body[0])){
            // Archive replays skip the roster reload, so re-reading old sync triggers does not
            // refetch rosters. Both cases return.
            if (!fromArchive)
            XmppConnection.getInstance().getAllRosters();
            return;
        }
        ScrambleMessageType messageType = null;
        if (messageTypeObj != null) {
            messageType = ScrambleMessageType.fromString(messageTypeObj.toString());
        }
        // A stanza whose bare sender equals its recipient is dropped. This check runs after the
        // OTP and sync branches, so those still act on such stanzas.
        if (from.equals(to)) {
            return;
        }
        // Holds the jabber:encrypt object id. It stays null when that element is absent. Each
        // media branch below reuses it to fetch the same key for its own fields.
        String[] encryptedData = {null};
        if (message.hasExtension("encrypt", "jabber:encrypt")) {
            EncryptExtension encryptExtension = (EncryptExtension) message.getExtension("encrypt", "jabber:encrypt");
            encryptedData[0] = encryptExtension.getObjectId();
            String encryptedBody = encryptExtension.getMessage();
            // The flag is set before the key lookup, so it stays true unless onSuccess runs. It is
            // later stored with the message through saveMessageInDatabase.
            isMessageBodyEncrypted[0] = true;
            if (!TextUtils.isEmpty(encryptedData[0])) {
                AesCipher aesCipher = new AesCipher();
                // The key is looked up by object id plus both bare user ids. From and to therefore
                // must already be final at this point, even though scheduled and wallet handling
                // may change them below.
                aesCipher.getSecretKey(encryptedData[0], StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                    @Override
                    public void onSuccess(String threadId, String key) {
                        // On success, the ciphertext is replaced in body[0] and the already stored
                        // message and contact rows are patched by assignedStanzaId. If this runs
                        // before the save, the plaintext is what gets saved. If it runs after, the
                        // updates fix the stored row.
                        isMessageBodyEncrypted[0] = false;
                        body[0] = AesCipher.decrypt(key, encryptedBody).getData();
                        ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateDecryptedMessageBody(assignedStanzaId, body[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateDecryptedMessageBody(assignedStanzaId, body[0]);
                    }

                    @Override
                    public void onFailure() {
                        // On failure the flag stays true and body[0] keeps the ciphertext, so the
                        // message is stored still encrypted.
                        isMessageBodyEncrypted[0] = true;
                    }
                });
            }
            // While the flag is still true, the listener thread pauses five seconds to give an
            // asynchronous key lookup time to finish. The flag is not re-read afterwards, so
            // whatever the callback has set by the time of the save is what gets stored.
            if (isMessageBodyEncrypted[0]) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }
            }
        }
        // Defaults to the moment of processing. It is replaced by the delayed-delivery stamp
        // further down when the stanza carries one.
        Date time = new Date();
        String scheduledMessageTime = "";
        // Scheduled messages keep their scheduled time for storage and may name the real author in
        // the extension. They also skip the contact-existence check below.
        if (message.hasExtension("scheduled", "jabber:scheduled:message")) {
            ScheduledMessageExtension scheduledMessageExtension = (ScheduledMessageExtension) message.getExtension("scheduled", "jabber:scheduled:message");
            scheduledMessageTime = scheduledMessageExtension.getScheduledTime();
            // A non-empty fromJid in the extension replaces the stanza sender, so the message is
            // attributed to the scheduling author.
            if (!TextUtils.isEmpty(scheduledMessageExtension.getFromJid())) {
                from = scheduledMessageExtension.getFromJid();
            }
            try {
                // Normalises the sender through jxmpp's bare-jid parser. On a stringprep failure
                // the exception is swallowed and from keeps its unnormalised value.
                EntityBareJid userJid = JidCreate.entityBareFrom(from);
                from = userJid.asEntityBareJidString();
                JidCreate.entityFullFrom(from).getResourceOrNull();

            } catch (XmppStringprepException e) {

            }
        }
        else if (message.hasExtension("call", "jabber:call")) {

            // Call signalling is never stored as a chat message. This branch only forwards events
            // to the call callback held by XmppConnection, and it always returns.
            CallExtension callExtension = (CallExtension) message.getExtension("call", "jabber:call");
            String callMessage = callExtension.getCallMessage();

            callExtension.getCallTime();

            // Delayed call stanzas are ignored once they are 62 seconds old. For example, with a
            // stamp of 10:00:00.000 and a phone clock of 10:01:02.000, the difference is exactly
            // 62000 ms and the stanza is dropped. At 10:01:01.999 it would still be processed.
            if(hasDelayInformation(message)){
                DelayInformation delayInformation = (DelayInformation) message.getExtension("delay", "urn:xmpp:delay");
                Date serverTimeStamp = delayInformation.getStamp();

                // get current time to phone
                long currentTimeMills = System.currentTimeMillis();

                if (currentTimeMills >= serverTimeStamp.getTime() + 62000){
                    Log.v("NeedToReturn","currentTimeMills"+currentTimeMills+"  server time stamp"+ serverTimeStamp.getTime()+"62000");
                    return;
                }
            }

            // An empty call payload does nothing and still returns below.
            if (!TextUtils.isEmpty(callMessage)) {

                JSONObject jsonObject = null;
                try {

                    jsonObject = new JSONObject(callMessage);

                    // "callStatus" is checked before "type", so a payload matching a status value
                    // is handled only as that status, even if it also has a type. The comparisons
                    // ignore case, and a missing key reads as an empty string and matches nothing.
                    if (jsonObject.optString("callStatus").equalsIgnoreCase("Create")) {
                        if (XmppConnection.getInstance().getCallInviteCallBack() != null) {
                            // The second argument passed is always false here.
                            XmppConnection.getInstance().getCallInviteCallBack().onCallInvite(jsonObject.toString(), false);
                        }
                    }else if (jsonObject.optString("callStatus").equalsIgnoreCase("Disconnect")) {
                        if (XmppConnection.getInstance().getCallInviteCallBack() != null) {

                            String sessionId = jsonObject.optString("sessionId");

                            XmppConnection.getInstance().getCallInviteCallBack().onCallEnd(sessionId, false);
                        }
                    }else if (jsonObject.optString("callStatus").equalsIgnoreCase("Call_Accepted")) {
                        if (XmppConnection.getInstance().getCallInviteCallBack() != null) {
                            // callType must be a decimal integer string. Long.parseLong throws
                            // NumberFormatException for an absent key (optString gives "") or any
                            // non-numeric text.
                            long callType = Long.parseLong(jsonObject.optString("callType"));
                            String sessionId = jsonObject.optString("sessionId");

                            XmppConnection.getInstance().getCallInviteCallBack().onCallAnswered(sessionId, callType, "Call_Accepted");
                        }
                    }
                    else if (jsonObject.optString("type").equalsIgnoreCase("OFFER")) {
                        if (XmppConnection.getInstance().getCallInviteCallBack() != null) {
                            try {
                                SignalMessage signalMessageObject = new Gson().fromJson(callExtension.getCallMessage(), SignalMessage.class);

                                if (signalMessageObject != null) {
                                    OfferSignal OfferSignalObject = new Gson().fromJson(signalMessageObject.getMessage(), OfferSignal.class);

                                    if (OfferSignalObject != null) {
                                        XmppConnection.getInstance().getCallInviteCallBack().onCallOffered("OFFER", OfferSignalObject.getSdp());
                                    }
                                }
                            } catch (Exception exception) {
                                // Any Gson or null-pointer failure in the OFFER branch is logged
                                // and swallowed, so a bad offer never reaches the callback.
                                Log.d(TAG, "CallException>>>" + exception.getMessage());
                            }

                        }
                    }
                    else if (jsonObject.optString("type").equalsIgnoreCase("ANSWER")) {
                        if (XmppConnection.getInstance().getCallInviteCallBack() != null) {
                            try {
                                SignalMessage signalMessageObject = new Gson().fromJson(callExtension.getCallMessage(), SignalMessage.class);

                                if (signalMessageObject != null) {
                                    AnswerSignal answerSignalObject = new Gson().fromJson(signalMessageObject.getMessage(), AnswerSignal.class);

                                    if (answerSignalObject != null) {
                                        // The signal name is lower-cased before it is handed to
                                        // onCallAnswer. A null signal name throws inside the try,
                                        // and that exception is logged by the catch below.
                                        String answerSignal = answerSignalObject.getSignalName().toLowerCase();
                                        XmppConnection.getInstance().getCallInviteCallBack().onCallAnswer("ANSWER",  answerSignal, answerSignalObject.getSdp());
                                    }
                                }
                            } catch (Exception exception) {
                                Log.d(TAG, "CallException>>>" + exception.getMessage());
                            }

                        }
                    }else if (jsonObject.optString("type").equalsIgnoreCase("ICE")) {
                        if (XmppConnection.getInstance().getCallInviteCallBack() != null) {
                            try {
                                SignalMessage signalMessageObject = new Gson().fromJson(callExtension.getCallMessage(), SignalMessage.class);

                                if (signalMessageObject != null) {
                                    // ICE candidates are passed on as the whole parsed IceSignal
                                    // object, not as separate fields.
                                    IceSignal iceSignalObject = new Gson().fromJson(signalMessageObject.getMessage(), IceSignal.class);

                                    if (iceSignalObject != null) {
                                        XmppConnection.getInstance().getCallInviteCallBack().onIceCandidateReceived("ICE", iceSignalObject);
                                    }
                                }
                            } catch (Exception exception) {
                                Log.d(TAG, "CallException>>>" + exception.getMessage());
                            }

                        }
                    }

                    // Logs the full payload, whichever branch matched.
                    Log.d(TAG, "sessionId>>>" + jsonObject.toString());

                } catch (JSONException e) {
                    // A payload that is not valid JSON is only logged. The branch still returns
                    // below, so nothing is saved.
                    Log.d(TAG, "JSONException>>>" + e.getMessage());
                }
            }

            // Returning here also skips the last-received-time update further down, so call
            // traffic never moves that timestamp.
            return;
        }
        else if (checkIfUserAvatarUpdate(message)) {
            // Avatar-update stanzas may be OMEMO-encrypted. If the handler cannot decrypt one, it
            // returns null and the update is dropped. With no handler, the raw body is parsed as
            // JSON.
            if (encryptionHandler != null && message.hasExtension("encrypted", "eu.siacs.conversations.axolotl")) {
                ClearTextMessage clearTextMessage = encryptionHandler.decrypt(from, message);
                if (clearTextMessage != null) {
                    updateContactData(clearTextMessage.getBody());
                }
            } else {
                updateContactData(body[0]);
            }
            // Avatar updates are never saved as messages.
            return;
        }else if (!"wallet@localhost".equals(from) && !"stories@localhost".equals(from)) {
            if (!("pareza" + Globals.getDomain()).equals(from) && !("zcfapp" + Globals.getDomain()).equals(from) && !("weaapp" + Globals.getDomain()).equals(from) && !("ichekapp" + Globals.getDomain()).equals(from)  && !("rdcapp" + Globals.getDomain()).equals(from)) {
                if (!message.hasExtension("scheduled", "jabber:scheduled:message")) {
                    // The resource is passed as the second argument, or null when the sender jid
                    // had none.
                    XmppConnection.getInstance().checkIfContactNotExists(StringHelper.removeDomain(from), resourcePart != null ? resourcePart.toString() : null);
                }
            }
        }
        // The delayed-delivery stamp, when present, becomes the message time, so offline and
        // archived messages keep their server time instead of the processing time.
        if(hasDelayInformation(message)){
            DelayInformation delayInformation = (DelayInformation) message.getExtension("delay", "urn:xmpp:delay");
             time = delayInformation.getStamp();
        }
        // This runs before the wallet, story and media branches, so even stanzas that return early
        // below update the last-received time.
        ScrambleApplication.getInstance().getUserSettings().setLastMessageReceivedTime(time);
        // Captions default to the body. Media branches overwrite the caption, and each falls back
        // to a fixed label such as "Image" when the result is empty.
        String[] mediaThumbPath = {""};
        String[] bodyCaption = {body[0]};
        String[] mediaPath = {""};
        String[] mediaDuration = {""};
        String[] mediaDocType = {""};
        String[] mediaLat = {""};
        String[] mediaLng = {""};
        String[] mediaAddress = {""};
        String[] mediaContactName = {""};
        String[] mediaContactPhone = {""};
        MediaTypes mediaType = MediaTypes.TEXT;
        // These eight wallet fields are declared without values. Java's definite-assignment rule
        // therefore forces every branch that reaches the save calls to assign all of them. A new
        // branch has to set them too, or return.
        String transactionId,transactionType,sender,receiver;
        String amount,invoiceLink,currency,remarks;
        String quotedMessageId = "";
        String quotedMessageDB = "";
        String storyReplyId = "";
        Message forwardMessage = null;
        // Wallet notices carry a JSON body. An empty body returns at once without saving.
        if ("wallet@localhost".equals(from)) {
            if (TextUtils.isEmpty(body[0])) {
                return;
            }

            try {
                // The body must contain a "wallet" object. getJSONObject throws JSONException
                // otherwise, and the catch below returns without saving.
                JSONObject jsonObject = new JSONObject(body[0]);
                jsonObject = jsonObject.getJSONObject("wallet");
                WalletData data = new Gson().fromJson(jsonObject.toString(), WalletData.class);
                if (data != null) {
                    // The message id inside the payload, when non-empty, becomes the stored stanza
                    // id. The wallet message then replaces or matches the row its own id refers
                    // to.
                    String stanzaIdIq = data.getMessage_id();
                    currency = data.getCurrency();
                    amount = data.getAmount();
                    invoiceLink = data.getInvoice_link();
                    sender = data.getSender_jid();
                    transactionId = data.getTransaction_id();
                    transactionType = data.getTransaction_type();
                    remarks = data.getRemarks();
                    receiver = data.getReceiver_jid();
                    String senderNumber = data.getSender_mobile_number();
                    String receiverNumber = data.getReceiver_mobile_number();
                    data.getTranscation_time();
                    // Transaction types arrive as ordinal strings. For example, if SEND_MONEY were
                    // the enum's third constant, it would match only the string "2". Reordering
                    // TransactionModes therefore changes which payloads match.
                    if (transactionType.equals(String.valueOf(TransactionModes.SEND_MONEY.ordinal()))) {
                        if(!TextUtils.isEmpty(stanzaIdIq)) {
                            // Deletes any earlier row with the payload's id before the new one is
                            // saved, so the notice does not leave a duplicate next to that
                            // message.
                            ScrambleMessage scrambleMessage = ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().findMessageByStanzaId(stanzaIdIq);
                            if(scrambleMessage != null){
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().delete(scrambleMessage);
                            }
                            stanzaId = stanzaIdIq;
                        }
                            mediaType = MediaTypes.SEND_MONEY;
                            // Sender and receiver are rewritten from the payload, so the message
                            // is stored between the two wallet parties, not with the wallet
                            // service jid.
                            from = sender + Globals.getDomain();
                            to = receiver + Globals.getDomain();
                            // Sets the type property to 0 and reads it back through fromString, so
                            // messageType becomes whatever fromString maps "0" to.
                            JivePropertiesManager.addProperty(message, "ScrambleMessageType", 0);
                            messageType = ScrambleMessageType.fromString(JivePropertiesManager.getProperty(message, "ScrambleMessageType").toString());
                            // Adding a markable element makes the final branch of this method send
                            // a RECEIVED marker to the rewritten sender, unless a stored-marker
                            // element is present.
                            message.addExtension(new ChatMarkersElements.MarkableExtension());
                            // Ensures the receiver exists as a contact, passing the receiver's
                            // phone number from the payload.
                            XmppConnection.getInstance().checkIfContactNotExists(StringHelper.removeDomain(to), receiverNumber);
                    } else if (transactionType.equals(String.valueOf(TransactionModes.REQUEST_MONEY.ordinal()))) {
                        mediaType = MediaTypes.REQUEST_MONEY;
                        from = sender + Globals.getDomain();
                        to = receiver + Globals.getDomain();
                        JivePropertiesManager.addProperty(message, "ScrambleMessageType", 0);
                        messageType = ScrambleMessageType.fromString(JivePropertiesManager.getProperty(message, "ScrambleMessageType").toString());
                        message.addExtension(new ChatMarkersElements.MarkableExtension());
                        if(!TextUtils.isEmpty(stanzaIdIq)) {
                            stanzaId = stanzaIdIq;
                        }
                        XmppConnection.getInstance().checkIfContactNotExists(StringHelper.removeDomain(to), receiverNumber);
                    }
                    else if (transactionType.equals(String.valueOf(TransactionModes.REQUESTED.ordinal()))) {
                        // Unlike the send and request cases, "to" is not rewritten here, so the
                        // row stays addressed to the original recipient. The contact check is made
                        // for the sender instead.
                        mediaType = MediaTypes.REQUESTED;
                        from = sender + Globals.getDomain();
                        JivePropertiesManager.addProperty(message, "ScrambleMessageType", 0);
                        messageType = ScrambleMessageType.fromString(JivePropertiesManager.getProperty(message, "ScrambleMessageType").toString());
                        message.addExtension(new ChatMarkersElements.MarkableExtension());
                        if(!TextUtils.isEmpty(stanzaIdIq)) {
                            stanzaId = stanzaIdIq;
                        }
                        XmppConnection.getInstance().checkIfContactNotExists(StringHelper.removeDomain(from), senderNumber);
                    }
                    else if (transactionType.equals(String.valueOf(TransactionModes.RECEIVED_MONEY.ordinal()))) {
                        // Same de-duplication as the send case: an existing row with the payload
                        // id is deleted before the received notice is saved under that id.
                        if(!TextUtils.isEmpty(stanzaIdIq)) {
                            ScrambleMessage scrambleMessage = ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().findMessageByStanzaId(stanzaIdIq);
                            if(scrambleMessage != null){
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().delete(scrambleMessage);
                            }
                            stanzaId = stanzaIdIq;
                        }
                        mediaType = MediaTypes.RECEIVED_MONEY;
                        from = sender + Globals.getDomain();
                        JivePropertiesManager.addProperty(message, "ScrambleMessageType", 0);
                        messageType = ScrambleMessageType.fromString(JivePropertiesManager.getProperty(message, "ScrambleMessageType").toString());
                        message.addExtension(new ChatMarkersElements.MarkableExtension());
                        XmppConnection.getInstance().checkIfContactNotExists(StringHelper.removeDomain(from), senderNumber);
                    }
                    else if (transactionType.equals(String.valueOf(TransactionModes.CANCELLED.ordinal()))) {
                        MediaTypes mediaTypes2 = MediaTypes.CANCELLED;
                        // Cancellation updates the stored transaction by its id, and the
                        // last-message state of both parties, only when a transaction id is
                        // present. Nothing new is saved.
                        if(!TextUtils.isEmpty(transactionId)) {
                            ScrambleApplication.getInstance().updateCancelledMessage(transactionId, MediaTypes.CANCELLED.ordinal());
                            ScrambleApplication.getInstance().updateContactMessage(receiver, MediaTypes.CANCELLED.ordinal());
                            ScrambleApplication.getInstance().updateContactMessage(sender, MediaTypes.CANCELLED.ordinal());
                        }
                        // The UI is notified through the same broadcast for both cancellations and
                        // declines. The method then returns before any save.
                        sendMessageBroadcast();
                        return;
                    }
                    else if (transactionType.equals(String.valueOf(TransactionModes.DECLINED.ordinal()))) {
                        MediaTypes mediaTypes2 = MediaTypes.DECLINED;
                        // Mirrors the cancellation branch but records DECLINED.
                        if(!TextUtils.isEmpty(transactionId)) {
                            ScrambleApplication.getInstance().updateCancelledMessage(transactionId, MediaTypes.DECLINED.ordinal());
                            ScrambleApplication.getInstance().updateContactMessage(receiver, MediaTypes.DECLINED.ordinal());
                            ScrambleApplication.getInstance().updateContactMessage(sender, MediaTypes.DECLINED.ordinal());
                        }
                        sendMessageBroadcast();
                        return;
                    }
                } else {
                    // A payload that Gson maps to null keeps mediaType TEXT and empty wallet
                    // fields, so it continues to the save as an ordinary message.
                    transactionType = "0";
                    transactionId = "";
                    sender = "";
                    receiver = "";
                    currency = "";
                    remarks = "";
                    amount = "";
                    invoiceLink = "";
                }
            } catch (JSONException e) {
                // Malformed wallet JSON drops the stanza without saving.
                return;
            }
        }
        else if ("stories@localhost".equals(from)) {
            // Story notices carry JSON bodies and are never saved as chat messages. An empty body
            // returns at once.
            if (TextUtils.isEmpty(body[0])) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(body[0]);
                // A "type" key marks a control notice. Only "expire" and "delete" with a non-empty
                // storyId change anything, and any other type is ignored.
                if (jsonObject.has("type")) {
                    String storyType = jsonObject.getString("type");
                    String uId = null
                            , storyId = null;
                    if (jsonObject.has("uid")) {
                        uId = jsonObject.getString("uid");
                    }
                    if (jsonObject.has("storyId")) {
                        storyId = jsonObject.getString("storyId");
                    }
                    if (!TextUtils.isEmpty(storyType) && storyType.equals("expire") && !TextUtils.isEmpty(storyId)) {
                        // Marks the stored story as expired. It is not removed.
                        ScrambleApplication.getInstance().getDatabase().scrambleStoriesDao().updateIsExpired(storyId, true);
                    }
                    if (!TextUtils.isEmpty(storyType) && storyType.equals("delete") && !TextUtils.isEmpty(storyId)) {
                        ScrambleApplication.getInstance().getDatabase().scrambleStoriesDao().updateStoryDeleted(storyId);
                    }
                } else {
                    // Without a "type" key, the body is read as a story list from one poster.
                    StoriesData data = new Gson().fromJson(jsonObject.toString(), StoriesData.class);
                    if (data != null) {
                        String userImage = data.getAvatarUrl();
                        String userId = data.getUid();
                        // The user's own stories are skipped, so posting a story does not create
                        // local story rows.
                        if (!TextUtils.isEmpty(userId) && userId.equals(user.getUid())) {
                            return;
                        }
                        String userName = data.getFullName();
                        String number = data.getPhoneNumber();
                        String storyTime = data.getPostDate();
                        List<StoryData> lst = data.getStoriesData();
                        // A null list saves nothing. Each non-null StoryData is stored with the
                        // poster's details and the recipient jid.
                        if (lst != null) {
                            for (int i = 0; i < lst.size(); i++) {
                                StoryData storyData = null;
                                for (StoryData item : lst) {
                                    storyData = item;
                                    if (storyData != null)
                                        messageUtil.saveStoriesMessage(userImage, userId, userName, number, storyTime, storyData.getId(), storyData.getUrl(), storyData.getMimeType(), storyData.getCaption(), to);
                                }
                            }
                        }

                    }
                }
            } catch (JSONException e) {

            }
            // Every story path ends here, including JSON errors, which are swallowed above.
            return;
        }
        else if (message.hasExtension("forwarded", "urn:xmpp:forward:0")) {
            // A forward is stored as its own message labelled "Forwarded message" when the body is
            // empty. The wrapped stanza is saved afterwards by saveForwardedMessage, using this
            // message's stanza id.
            Forwarded forwarded = (Forwarded) message.getExtension("forwarded", "urn:xmpp:forward:0");

            mediaType = MediaTypes.FORWARDED_MESSAGE;
            if (TextUtils.isEmpty(bodyCaption[0])) {
                bodyCaption[0] = "Forwarded message";
            }
            transactionId = "";
            sender = "";
            receiver = "";
            currency = "";
            remarks = "";
            amount = "";
            invoiceLink = "";
            transactionType = "0";
            // The forwarded stanza is assumed to be a Message. A different stanza type would fail
            // this cast.
            forwardMessage = (Message) forwarded.getForwardedStanza();
        }
        else if (message.hasExtension("story-reply", "jabber:story-reply")) {
            // Only the replied-to story id is kept. The stanza body serves as the reply text.
            StoryReplyExtension storyReplyExtension = (StoryReplyExtension) message.getExtension("story-reply", "jabber:story-reply");
            mediaType = MediaTypes.STORY_REPLY;
            storyReplyId = storyReplyExtension.getId();
            storyReplyExtension.getReplyMessage();
            transactionType = "0";
            transactionId = "";
            sender = "";
            receiver = "";
            currency = "";
            remarks = "";
            amount = "";
            invoiceLink = "";
        }
        else {
            String uId,userName,userImage;
            // Avatar updates sent through this extension only update the contact's image when a
            // URL is present, and are never saved.
            if (message.hasExtension("user-image", "jabber:user-image")) {
                UserImageUpdateExtension userImageUpdateExtension = (UserImageUpdateExtension) message.getExtension("user-image", "jabber:user-image");
                uId = userImageUpdateExtension.getuId();
                userName = userImageUpdateExtension.getName();
                userImage = userImageUpdateExtension.getUrl();
                if (!TextUtils.isEmpty(userImage)) {
                    ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateContactAvatar(uId, userImage);
                }
                return;
            }
            // Direct wallet messages take their fields from the extension. Any transaction type
            // other than SEND_MONEY is stored as REQUEST_MONEY.
            if (message.hasExtension("wallet", "jabber:wallet:money")) {
                SendRequestMoneyExtension sendRequestMoneyExtension = (SendRequestMoneyExtension) message.getExtension("wallet", "jabber:wallet:money");
                currency = sendRequestMoneyExtension.getCurrency();
                amount = sendRequestMoneyExtension.getAmount();
                receiver = sendRequestMoneyExtension.getReceiverJid();
                invoiceLink = sendRequestMoneyExtension.getInvoiceLink();
                sender = sendRequestMoneyExtension.getSenderJid();
                transactionId = sendRequestMoneyExtension.getTransactionId();
                transactionType = sendRequestMoneyExtension.getTransactionType();
                remarks = sendRequestMoneyExtension.getRemarks();
                if (transactionType.equals(String.valueOf(TransactionModes.SEND_MONEY.ordinal()))) {
                    mediaType = MediaTypes.SEND_MONEY;
                } else {
                    mediaType = MediaTypes.REQUEST_MONEY;
                }
            }
            else if (message.hasExtension("remove", "urn:xmpp:message-delete:0")) {
                // A deletion request changes the stored message in place and returns without
                // saving a new row.
                RemoveMessageExtension removeExtension = (RemoveMessageExtension) message.getExtension("remove", "urn:xmpp:message-delete:0");
                String id = removeExtension.getId();
                ScrambleMessage scrambleMessage = ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().findByMessageIdSync(id);
                if (scrambleMessage != null) {
                    // Deletion is applied only to a message that is not the user's own and whose
                    // stored sender equals this stanza's sender.
                    if (!scrambleMessage.isMine() && from.equals(scrambleMessage.getMessageFrom())) {
                        ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateIsDeletedMessage(id,true);
                        ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateRemovedMessage(id, context.getString(R.string.this_message_deleted));
                        ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateLastMessageById(id, context.getString(R.string.this_message_deleted));
                        // Tells open screens which message id was deleted, so they can refresh it.
                        Intent intent = new Intent("zalvovo.xmpp.message.delete").putExtra("message_id", id);
                        ScrambleApplication.getInstance().sendBroadcast(intent);
                    }
                }
                return;
            }
            else if (message.hasExtension("replace", "urn:xmpp:message-correct:0")) {
                // An edit overwrites the stored body of the referenced message with this stanza's
                // body, passing true as the third argument, and notifies the UI. Nothing new is
                // saved.
                ReplaceMessageExtension replaceExtension = (ReplaceMessageExtension) message.getExtension("replace", "urn:xmpp:message-correct:0");
                String id = replaceExtension.getId();
                ScrambleMessage scrambleMessage = ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().findByMessageIdSync(id);
                if (scrambleMessage != null) {
                    ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateMessageBody(id, body[0],true);
                    Intent intent = new Intent("zalvovo.xmpp.message.replace").putExtra("message_id", id);
                    ScrambleApplication.getInstance().sendBroadcast(intent);
                }
                return;
            } else {
                // Only the first matching media element is used, checked in a fixed order: image,
                // gif, video, document, audio, contact, location, quote, number change. A stanza
                // with none stays TEXT.
                if (message.hasExtension("image", "jabber:image")) {
                    ImageExtension imageExtension = (ImageExtension) message.getExtension("image", "jabber:image");
                    mediaThumbPath[0] = imageExtension.getThumbUrl();
                    bodyCaption[0] = imageExtension.getCaption();
                    mediaPath[0] = imageExtension.getUrl();
                    mediaType = MediaTypes.IMAGE_MEDIA;
                    if (!TextUtils.isEmpty(encryptedData[0])) {
                        AesCipher aesCipher = new AesCipher();
                        // Uses the same object id and party ids as the body lookup. On success,
                        // the decrypted URLs and thumbnail are written to the stored row under
                        // assignedStanzaId.
                        aesCipher.getSecretKey(encryptedData[0], StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                            @Override
                            public void onSuccess(String threadId, String key) {
                                mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                                mediaThumbPath[0] = AesCipher.decrypt(key, mediaThumbPath[0]).getData();
                                bodyCaption[0] = AesCipher.decrypt(key, bodyCaption[0]).getData();
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateMediaThumbPath(assignedStanzaId, mediaThumbPath[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateMediaPath(assignedStanzaId, mediaPath[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateDecryptedMessageBody(assignedStanzaId, body[0]);

                            }

                            @Override
                            public void onFailure() {
                                isMessageBodyEncrypted[0] = true;
                            }
                        });
                    }
                    // The empty-caption fallback runs right after the key request. With an
                    // asynchronous callback, the label is chosen from the caption before
                    // decryption.
                    if (TextUtils.isEmpty(bodyCaption[0])) {
                        bodyCaption[0] = "Image";
                    }
                } else if (message.hasExtension("gboard", "jabber:gboard")) {
                    // GIFs carry no caption, so the caption starts empty and ends as "Gif" unless
                    // decryption fills it first.
                    GboardExtension gboardExtension = (GboardExtension) message.getExtension("gboard", "jabber:gboard");
                    mediaPath[0] = gboardExtension.getUrl();
                    mediaType = MediaTypes.GBOARD_GIF_MEDIA;
                    bodyCaption[0] = "";
                    if (!TextUtils.isEmpty(encryptedData[0])) {
                        AesCipher aesCipher = new AesCipher();
                        aesCipher.getSecretKey(encryptedData[0], StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                            @Override
                            public void onSuccess(String threadId, String key) {
                                mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                                bodyCaption[0] = AesCipher.decrypt(key, bodyCaption[0]).getData();
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateMediaPath(assignedStanzaId, mediaPath[0]);
                            }

                            @Override
                            public void onFailure() {
                                isMessageBodyEncrypted[0] = true;
                            }
                        });
                    }
                    if (TextUtils.isEmpty(bodyCaption[0])) {
                        bodyCaption[0] = "Gif";
                    }
                }
                else if (message.hasExtension("video", "jabber:video")) {
                    // Handled like images: thumbnail, caption and URL, each decrypted through the
                    // same key when jabber:encrypt was present.
                    VideoExtension videoExtension = (VideoExtension) message.getExtension("video", "jabber:video");
                    mediaThumbPath[0] = videoExtension.getThumbUrl();
                    bodyCaption[0] = videoExtension.getCaption();
                    mediaPath[0] = videoExtension.getUrl();
                    mediaType = MediaTypes.VIDEO_MEDIA;

                    if (!TextUtils.isEmpty(encryptedData[0])) {
                        AesCipher aesCipher = new AesCipher();
                        aesCipher.getSecretKey(encryptedData[0], StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                            @Override
                            public void onSuccess(String threadId, String key) {
                                mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                                mediaThumbPath[0] = AesCipher.decrypt(key, mediaThumbPath[0]).getData();
                                bodyCaption[0] = AesCipher.decrypt(key, bodyCaption[0]).getData();
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateMediaThumbPath(assignedStanzaId, mediaThumbPath[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateMediaPath(assignedStanzaId, mediaPath[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateDecryptedMessageBody(assignedStanzaId, body[0]);
                            }
                            @Override
                            public void onFailure() {
                                isMessageBodyEncrypted[0] = true;
                            }
                        });
                    }
                    if (TextUtils.isEmpty(bodyCaption[0])) {
                        bodyCaption[0] = "Video";
                    }
                }
                else if (message.hasExtension("document", "jabber:document")) {
                    // The document size is carried in the mediaDuration slot and saved through
                    // updateFileSize in the callback.
                    DocumentExtension documentExtension = (DocumentExtension) message.getExtension("document", "jabber:document");
                    mediaDocType[0] = documentExtension.getMimeType();
                    mediaDuration[0] = documentExtension.getSize();
                    mediaPath[0] = documentExtension.getUrl();
                    mediaType = MediaTypes.DOCUMENT_MEDIA;
                    if (!TextUtils.isEmpty(encryptedData[0])) {
                        AesCipher aesCipher = new AesCipher();
                        aesCipher.getSecretKey(encryptedData[0], StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                            @Override
                            public void onSuccess(String threadId, String key) {
                                mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                                mediaDocType[0] = AesCipher.decrypt(key, mediaDocType[0]).getData();
                                mediaDuration[0] = AesCipher.decrypt(key, mediaDuration[0]).getData();
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateMediaPath(assignedStanzaId, mediaPath[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateDocType(assignedStanzaId, mediaDocType[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateFileSize(assignedStanzaId, mediaDuration[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateDecryptedMessageBody(assignedStanzaId, body[0]);

                            }

                            @Override
                            public void onFailure() {
                                isMessageBodyEncrypted[0] = true;
                            }
                        });
                    }
                    if (TextUtils.isEmpty(bodyCaption[0])) {
                        bodyCaption[0] = "Document";
                    }
                }
                else if (message.hasExtension("audio", "jabber:audio")) {
                    AudioExtension audioExtension = (AudioExtension) message.getExtension("audio", "jabber:audio");
                    // As with documents, the audio size reuses the mediaDuration slot.
                    mediaDuration[0] = audioExtension.getSize();
                    mediaPath[0] = audioExtension.getUrl();
                    mediaType = MediaTypes.AUDIO_MEDIA;
                    if (!TextUtils.isEmpty(encryptedData[0])) {
                        AesCipher aesCipher = new AesCipher();
                        aesCipher.getSecretKey(encryptedData[0], StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                            @Override
                            public void onSuccess(String threadId, String key) {
                                mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                                mediaDuration[0] = AesCipher.decrypt(key, mediaDuration[0]).getData();
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateFileSize(assignedStanzaId, mediaDuration[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateDecryptedMessageBody(assignedStanzaId, body[0]);

                            }
                            @Override
                            public void onFailure() {
                                isMessageBodyEncrypted[0] = true;
                            }
                        });
                    }
                    if (TextUtils.isEmpty(bodyCaption[0])) {
                        bodyCaption[0] = "Audio";
                    }
                }

                else if (message.hasExtension("contact", "jabber:contact")) {
                    // Shared contact cards fill the contact name and phone slots. The caption
                    // falls back to "Contact".
                    ContactExtension contactExtension = (ContactExtension) message.getExtension("contact", "jabber:contact");
                    mediaContactName[0] = contactExtension.getName();
                    mediaContactPhone[0] = contactExtension.getPhone();
                    mediaType = MediaTypes.CONTACT_MEDIA;
                    if (!TextUtils.isEmpty(encryptedData[0])) {
                        AesCipher aesCipher = new AesCipher();
                        aesCipher.getSecretKey(encryptedData[0], StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                            @Override
                            public void onSuccess(String threadId, String key) {
                                mediaContactName[0] = AesCipher.decrypt(key, mediaContactName[0]).getData();
                                mediaContactPhone[0] = AesCipher.decrypt(key, mediaContactPhone[0]).getData();
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateContactName(assignedStanzaId, mediaContactName[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateContactPhone(assignedStanzaId, mediaContactPhone[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateDecryptedMessageBody(assignedStanzaId, body[0]);

                            }
                            @Override
                            public void onFailure() {
                                isMessageBodyEncrypted[0] = true;
                            }
                        });
                    }
                    if (TextUtils.isEmpty(bodyCaption[0])) {
                        bodyCaption[0] = "Contact";
                    }
                }
                else if (message.hasExtension("location", "jabber:location")) {
                    // Latitude, longitude and address are kept as strings and decrypted
                    // individually when the jabber:encrypt element was present.
                    LocationExtension locationExtension = (LocationExtension) message.getExtension("location", "jabber:location");
                    mediaLat[0] = locationExtension.getLat();
                    mediaLng[0] = locationExtension.getLng();
                    mediaAddress[0] = locationExtension.getAddress();
                    mediaType = MediaTypes.LOCATION_MEDIA;
                    if (!TextUtils.isEmpty(encryptedData[0])) {
                        AesCipher aesCipher = new AesCipher();
                        aesCipher.getSecretKey(encryptedData[0], StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                            @Override
                            public void onSuccess(String threadId, String key) {
                                mediaLat[0] = AesCipher.decrypt(key, mediaLat[0]).getData();
                                mediaLng[0] = AesCipher.decrypt(key, mediaLng[0]).getData();
                                mediaAddress[0] = AesCipher.decrypt(key, mediaAddress[0]).getData();
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateLat(assignedStanzaId, mediaLat[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateLng(assignedStanzaId, mediaLng[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateLocAddress(assignedStanzaId, mediaAddress[0]);
                                ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateDecryptedMessageBody(assignedStanzaId, body[0]);
                            }

                            @Override
                            public void onFailure() {
                                isMessageBodyEncrypted[0] = true;
                            }
                        });
                    }
                    if (TextUtils.isEmpty(bodyCaption[0])) {
                        bodyCaption[0] = "Location";
                    }
                }
                else if (message.hasExtension("quote", "jabber:quote")) {
                    // A quote stores the quoted message's id and text. The caption keeps the
                    // stanza body.
                    QuoteExtension quoteExtension = (QuoteExtension) message.getExtension("quote", "jabber:quote");
                    quotedMessageId = quoteExtension.getQuotedMessageId();
                    quotedMessageDB = quoteExtension.getQuotedMessage();
                    mediaType = MediaTypes.QUOTE_MEDIA;
                }
                else if (message.hasExtension("changeNumber", "jabber:change:number")) {
                String newCountryCode,newNumber;
                    // A number change reuses the contact slots: the new country code goes in the
                    // name slot and the new number in the phone slot.
                    ChangePhoneNumberExtension changePhoneNumberExtension = (ChangePhoneNumberExtension) message.getExtension("changeNumber", "jabber:change:number");
                    newCountryCode = changePhoneNumberExtension.getNewCountryCode();
                    newNumber = changePhoneNumberExtension.getNewNumber();
                    changePhoneNumberExtension.getUserJid();
                    mediaContactName[0] = newCountryCode;
                    mediaContactPhone[0] = newNumber;
                    mediaType = MediaTypes.NUMBER_CHANGE;
                }
                // All media and quote paths share empty wallet fields and type "0".
                transactionType = "0";
                transactionId = "";
                sender = "";
                receiver = "";
                currency = "";
                remarks = "";
                amount = "";
                invoiceLink = "";
            }
        }
        // A bodyless stanza that is still TEXT is treated as a chat-marker notice. It updates the
        // referenced message's status and returns, so no empty row is saved.
        if (TextUtils.isEmpty(body[0]) && mediaType == MediaTypes.TEXT) {
            if(message.hasExtension("received", "urn:xmpp:chat-markers:0")){
                ChatMarkersElements.ReceivedExtension receivedExtension = (ChatMarkersElements.ReceivedExtension)message.getExtension("received", "urn:xmpp:chat-markers:0");
                if(receivedExtension != null){
                    String id = receivedExtension.getId();
                    if (!TextUtils.isEmpty(id)) {
                        // For example, a received marker with id "abc" calls
                        // processDelivered("abc"). A marker with an empty id is ignored.
                        messageUtil.processDelivered(id);
                    }
                }
            }
       else if(message.hasExtension("displayed", "urn:xmpp:chat-markers:0")){
                ChatMarkersElements.DisplayedExtension displayedExtension = (ChatMarkersElements.DisplayedExtension)message.getExtension("displayed", "urn:xmpp:chat-markers:0");

                if(displayedExtension != null){
                    String id = displayedExtension.getId();
                    if (!TextUtils.isEmpty(id)) {
                        messageUtil.processDisplayed(id);
                    }
                }
            }
            // Returns even when neither marker is present, so any other bodyless stanza is
            // dropped.
            return;
        }
        // OMEMO decryption is tried last, after media parsing. If it succeeds, the decrypted text
        // becomes the stored body, and for plain text the caption as well.
        if (encryptionHandler != null && message.hasExtension("encrypted", "eu.siacs.conversations.axolotl")) {
            ClearTextMessage decryptedMessage = encryptionHandler.decrypt(from, message);
            if (decryptedMessage != null) {
                if(mediaType == MediaTypes.TEXT){
                    bodyCaption[0] = decryptedMessage.getBody();
                }
                messageUtil.saveMessageInDatabase(isMessageBodyEncrypted[0],encryptedData[0],from, to, decryptedMessage.getBody(), stanzaId, messageType, time, mediaPath[0], mediaThumbPath[0], mediaType,mediaDuration[0],mediaDocType[0],mediaLat[0],mediaLng[0],mediaAddress[0],mediaContactName[0],mediaContactPhone[0],bodyCaption[0],quotedMessageId,quotedMessageDB,scheduledMessageTime,currency,amount,transactionId,transactionType,invoiceLink,remarks,receiver,sender,storyReplyId,fromArchive);
            } else {
                // Decryption returned null, so the raw body is stored, together with the encrypted
                // flag and the jabber:encrypt object id.
                messageUtil.saveMessageInDatabase(isMessageBodyEncrypted[0], encryptedData[0],from, to, body[0], stanzaId, messageType, time, mediaPath[0], mediaThumbPath[0], mediaType,mediaDuration[0],mediaDocType[0],mediaLat[0],mediaLng[0],mediaAddress[0],mediaContactName[0],mediaContactPhone[0],bodyCaption[0],quotedMessageId,quotedMessageDB,scheduledMessageTime,currency,amount,transactionId,transactionType,invoiceLink,remarks,receiver,sender,storyReplyId,fromArchive);
            }
        } else {
            // The three save calls differ only in the body and caption they pass. A new field has
            // to be added to each.
            messageUtil.saveMessageInDatabase(isMessageBodyEncrypted[0],encryptedData[0],from, to, body[0], stanzaId, messageType, time, mediaPath[0], mediaThumbPath[0], mediaType,mediaDuration[0],mediaDocType[0],mediaLat[0],mediaLng[0],mediaAddress[0],mediaContactName[0],mediaContactPhone[0],bodyCaption[0],quotedMessageId,quotedMessageDB,scheduledMessageTime,currency,amount,transactionId,transactionType,invoiceLink,remarks,receiver,sender,storyReplyId,fromArchive);
        }
        // The forward is saved after its parent, with the parent's final stanza id as the link and
        // the parent's encryption object id for key lookups.
        if(forwardMessage != null){
            saveForwardedMessage(forwardMessage, stanzaId, encryptedData[0]);
        }

        // A stored-marker element reports the delivery state of a message, usually an archived
        // one. It is checked before the markable branch, so a stanza never gets both treatments.
        if(message.hasExtension("x", "urn:temp:xmpp:chat-markers:0")){
            Log.d("MamMarker","MamMarker");
            MamMarkerExtension mamMarkerExtension = (MamMarkerExtension)message.getExtension("x", "urn:temp:xmpp:chat-markers:0");
            String message_id = mamMarkerExtension.getMessageId();
            String delivered = mamMarkerExtension.getDelivered();
            String displayed = mamMarkerExtension.getDisplayed();
            // The marker's message id, when present, replaces stanzaId for the marker handling
            // below.
            if(!TextUtils.isEmpty(message_id)){
                stanzaId=message_id;
            }
            // The lambdas below need an effectively final copy, because stanzaId itself is
            // reassigned above.
            String markerStanzaId = stanzaId;

            // Not yet delivered: a RECEIVED marker is sent back to the sender, and the method
            // returns without checking the displayed flag.
            if(TextUtils.isEmpty(delivered) && !TextUtils.isEmpty(stanzaId)){
                XmppConnection.getInstance().sendChatMarkerMessage(from, 1, ChatMarkerType.RECEIVED, stanzaId, null);
                return;
            }else if(!TextUtils.isEmpty(delivered) && !TextUtils.isEmpty(stanzaId)){
                // Already delivered: the message and contact rows are set to status 2 on the
                // WorkQueue, off the listener thread.
                Runnable runnable = () -> {
                    ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateDelivery(markerStanzaId, 2);
                    ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateLastMessage(markerStanzaId, 2);
                };
                WorkQueue.getInstance().execute(runnable);
            }
            // Displayed: status 3 is queued after status 2. Both tasks go to the same WorkQueue.
            if(!TextUtils.isEmpty(displayed) && !TextUtils.isEmpty(stanzaId)){
                Runnable runnable = () -> {
                    ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().updateDelivery(markerStanzaId, 3);
                    ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateLastMessage(markerStanzaId, 3);
                };
                WorkQueue.getInstance().execute(runnable);
            }
        }else if(message.hasExtension("markable", "urn:xmpp:chat-markers:0")){
            // A plain markable message is acknowledged with a RECEIVED marker for its stanza id,
            // including wallet notices that had the element added above.
            XmppConnection.getInstance().sendChatMarkerMessage(from, 1, ChatMarkerType.RECEIVED, stanzaId, null);
        }

    }


    /**
     * True when the stanza carries the XMPP delayed-delivery element, which marks offline or
     * archived delivery.
     */
    private boolean hasDelayInformation(Message message) {
        return message.hasExtension("delay", "urn:xmpp:delay");
    }

    /**
     * A stanza counts as an avatar update only when it has a body and its stanza id starts with
     * "CAU_". For example, "CAU_123" matches and "cau_123" does not.
     */
    private boolean checkIfUserAvatarUpdate(Message message) {
        if (message != null && message.getBody() != null) {
            String stanzaId = message.getStanzaId();
            if (stanzaId.startsWith("CAU_")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Expects JSON like {"uId":"u1","url":"x"}. A missing "uId" or malformed JSON is swallowed,
     * and an absent or empty "url" leaves the avatar unchanged.
     */
    private void updateContactData(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String uid = jsonObject.getString("uId");
            String url = null;
            if (jsonObject.has("url")) {
                url = jsonObject.getString("url");
            }
            if (!TextUtils.isEmpty(url)) {
                ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateContactAvatar(uid, url);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Stores one forwarded stanza. id links it to the parent message's stanza id, and encryptId is
     * the parent's jabber:encrypt object id. It mirrors the media parsing in processMessage, but
     * writes through the forwarded-message DAO, with no wallet, story or number-change handling.
     */
    public void saveForwardedMessage(Message message, String id, String encryptId) {
        // Sender and recipient come from the wrapped stanza itself, not the outer message. Its
        // "to" must be non-null, because it is dereferenced directly.
        String from = message.getFrom().asBareJid().toString();
        String to = message.getTo().asBareJid().toString();
        String[] body = {message.getBody()};
        boolean[] isMessageBodyEncrypted = {false};
        // The forwarded stanza gets its own id, which the key callbacks use to patch its row in
        // the forwarded-message table.
        String stanzaId = SmackHelper.assignMessageId(message);

        // Unlike processMessage, this path does not pause for the key callback. If the key arrives
        // later, the row is fixed only through the DAO updates in the callbacks.
        if (!TextUtils.isEmpty(encryptId)) {
            AesCipher aesCipher = new AesCipher();
            aesCipher.getSecretKey(encryptId, StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                @Override
                public void onSuccess(String threadId, String key) {
                    isMessageBodyEncrypted[0] = false;
                    body[0] = AesCipher.decrypt(key, body[0]).getData();
                    ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateDecryptedMessageBody(stanzaId, body[0]);
                }

                @Override
                public void onFailure() {
                    isMessageBodyEncrypted[0] = true;
                }
            });
        }
        // The message type is read from the forwarded stanza's own property, not the parent's.
        Object messageTypeObj = JivePropertiesManager.getProperty(message, "ScrambleMessageType");
        ScrambleMessageType messageType = null;
        if (messageTypeObj != null) {
            messageType = ScrambleMessageType.fromString(messageTypeObj.toString());
        }



        // Uses the forwarded stanza's delay stamp when present, otherwise the current time.
        Date time = hasDelayInformation(message) ? ((DelayInformation) message.getExtension("delay", "urn:xmpp:delay")).getStamp() : new Date();

        String[] mediaThumbPath = {""};
        String[] bodyCaption = {body[0]};
        String[] mediaPath = {""};
        String[] mediaDuration = {""};
        String[] mediaDocType = {""};
        String[] mediaLat = {""};
        String[] mediaLng = {""};
        String[] mediaAddress = {""};
        String[] mediaContactName = {""};
        String[] mediaContactPhone = {""};
        MediaTypes mediaType = MediaTypes.TEXT;
        String quotedMessageId="",quotedMessageDB = "";
        // The first matching media element wins, in the same order as in processMessage. Without
        // one, the forward is stored as TEXT with its body as the caption.
        if (message.hasExtension("image", "jabber:image")) {
            ImageExtension imageExtension = (ImageExtension) message.getExtension("image", "jabber:image");
            mediaThumbPath[0] = imageExtension.getThumbUrl();
            bodyCaption[0] = imageExtension.getCaption();
            mediaPath[0] = imageExtension.getUrl();
            mediaType = MediaTypes.IMAGE_MEDIA;
            if (!TextUtils.isEmpty(encryptId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(encryptId, StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                    @Override
                    public void onSuccess(String threadId, String key) {
                        mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                        mediaThumbPath[0] = AesCipher.decrypt(key, mediaThumbPath[0]).getData();
                        bodyCaption[0] = AesCipher.decrypt(key, bodyCaption[0]).getData();
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaThumbPath(stanzaId, mediaThumbPath[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaPath(stanzaId, mediaPath[0]);

                    }

                    @Override
                    public void onFailure() {
                        isMessageBodyEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(bodyCaption[0])) {
                bodyCaption[0] = "Image";
            }
        } else if (message.hasExtension("gboard", "jabber:gboard")) {
            GboardExtension gboardExtension = (GboardExtension) message.getExtension("gboard", "jabber:gboard");
            mediaPath[0] = gboardExtension.getUrl();
            mediaType = MediaTypes.GBOARD_GIF_MEDIA;
            bodyCaption[0] = "";
            if (!TextUtils.isEmpty(encryptId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(encryptId, StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                    @Override
                    public void onSuccess(String threadId, String key) {
                        mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                        bodyCaption[0] = AesCipher.decrypt(key, bodyCaption[0]).getData();
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaPath(stanzaId, mediaPath[0]);
                    }

                    @Override
                    public void onFailure() {
                        isMessageBodyEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(bodyCaption[0])) {
                bodyCaption[0] = "Gif";
            }
        }
        else if (message.hasExtension("video", "jabber:video")) {
            VideoExtension videoExtension = (VideoExtension) message.getExtension("video", "jabber:video");
            mediaThumbPath[0] = videoExtension.getThumbUrl();
            bodyCaption[0] = videoExtension.getCaption();
            mediaPath[0] = videoExtension.getUrl();
            mediaType = MediaTypes.VIDEO_MEDIA;

            if (!TextUtils.isEmpty(encryptId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(encryptId, StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                    @Override
                    public void onSuccess(String threadId, String key) {
                        mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                        mediaThumbPath[0] = AesCipher.decrypt(key, mediaThumbPath[0]).getData();
                        bodyCaption[0] = AesCipher.decrypt(key, bodyCaption[0]).getData();
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaThumbPath(stanzaId, mediaThumbPath[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaPath(stanzaId, mediaPath[0]);
                    }
                    @Override
                    public void onFailure() {
                        isMessageBodyEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(bodyCaption[0])) {
                bodyCaption[0] = "Video";
            }
        }
        else if (message.hasExtension("document", "jabber:document")) {
            DocumentExtension documentExtension = (DocumentExtension) message.getExtension("document", "jabber:document");
            mediaDocType[0] = documentExtension.getMimeType();
            mediaDuration[0] = documentExtension.getSize();
            mediaPath[0] = documentExtension.getUrl();
            mediaType = MediaTypes.DOCUMENT_MEDIA;
            if (!TextUtils.isEmpty(encryptId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(encryptId, StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                    @Override
                    public void onSuccess(String threadId, String key) {
                        mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                        mediaDocType[0] = AesCipher.decrypt(key, mediaDocType[0]).getData();
                        mediaDuration[0] = AesCipher.decrypt(key, mediaDuration[0]).getData();
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaPath(stanzaId, mediaPath[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateDocType(stanzaId, mediaDocType[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateFileSize(stanzaId, mediaDuration[0]);
                    }

                    @Override
                    public void onFailure() {
                        isMessageBodyEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(bodyCaption[0])) {
                bodyCaption[0] = "Document";
            }
        }
        else if (message.hasExtension("audio", "jabber:audio")) {
            AudioExtension audioExtension = (AudioExtension) message.getExtension("audio", "jabber:audio");
            mediaDuration[0] = audioExtension.getSize();
            mediaPath[0] = audioExtension.getUrl();
            mediaType = MediaTypes.AUDIO_MEDIA;
            if (!TextUtils.isEmpty(encryptId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(encryptId, StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                    @Override
                    public void onSuccess(String threadId, String key) {
                        mediaPath[0] = AesCipher.decrypt(key, mediaPath[0]).getData();
                        mediaDuration[0] = AesCipher.decrypt(key, mediaDuration[0]).getData();
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateFileSize(stanzaId, mediaDuration[0]);
                    }
                    @Override
                    public void onFailure() {
                        isMessageBodyEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(bodyCaption[0])) {
                bodyCaption[0] = "Audio";
            }
        }
        else if (message.hasExtension("contact", "jabber:contact")) {
            ContactExtension contactExtension = (ContactExtension) message.getExtension("contact", "jabber:contact");
            mediaContactName[0] = contactExtension.getName();
            mediaContactPhone[0] = contactExtension.getPhone();
            mediaType = MediaTypes.CONTACT_MEDIA;
            if (!TextUtils.isEmpty(encryptId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(encryptId, StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                    @Override
                    public void onSuccess(String threadId, String key) {
                        mediaContactName[0] = AesCipher.decrypt(key, mediaContactName[0]).getData();
                        mediaContactPhone[0] = AesCipher.decrypt(key, mediaContactPhone[0]).getData();
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateContactName(stanzaId, mediaContactName[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateContactPhone(stanzaId, mediaContactPhone[0]);
                    }
                    @Override
                    public void onFailure() {
                        isMessageBodyEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(bodyCaption[0])) {
                bodyCaption[0] = "Contact";
            }
        }
        else if (message.hasExtension("location", "jabber:location")) {
            LocationExtension locationExtension = (LocationExtension) message.getExtension("location", "jabber:location");
            mediaLat[0] = locationExtension.getLat();
            mediaLng[0] = locationExtension.getLng();
            mediaAddress[0] = locationExtension.getAddress();
            mediaType = MediaTypes.LOCATION_MEDIA;
            if (!TextUtils.isEmpty(encryptId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(encryptId, StringHelper.removeDomain(from), StringHelper.removeDomain(to), new KeysCallBack() {
                    @Override
                    public void onSuccess(String threadId, String key) {
                        mediaLat[0] = AesCipher.decrypt(key, mediaLat[0]).getData();
                        mediaLng[0] = AesCipher.decrypt(key, mediaLng[0]).getData();
                        mediaAddress[0] = AesCipher.decrypt(key, mediaAddress[0]).getData();
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateLat(stanzaId, mediaLat[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateLng(stanzaId, mediaLng[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateLocAddress(stanzaId, mediaAddress[0]);
                    }
                    @Override
                    public void onFailure() {
                        isMessageBodyEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(bodyCaption[0])) {
                bodyCaption[0] = "Location";
            }
        }
        else if (message.hasExtension("quote", "jabber:quote")) {
            QuoteExtension quoteExtension = (QuoteExtension) message.getExtension("quote", "jabber:quote");
            quotedMessageId = quoteExtension.getQuotedMessageId();
            quotedMessageDB = quoteExtension.getQuotedMessage();
            mediaType = MediaTypes.QUOTE_MEDIA;
        }

        // OMEMO decryption is attempted on the wrapped stanza itself. It replaces the body, and
        // for plain text the caption, only when it returns a result.
        if (encryptionHandler != null && message.hasExtension("encrypted", "eu.siacs.conversations.axolotl")) {
            ClearTextMessage decryptedMessage = encryptionHandler.decrypt(from, message);
            if (decryptedMessage != null) {
                if(mediaType == MediaTypes.TEXT){
                    bodyCaption[0] = decryptedMessage.getBody();
                }
                messageUtil.saveForwardedMessageInDatabase(from, to, decryptedMessage.getBody(), stanzaId, messageType, time, mediaPath[0], mediaThumbPath[0], mediaType,mediaDuration[0],mediaDocType[0],mediaLat[0],mediaLng[0],mediaAddress[0],mediaContactName[0],mediaContactPhone[0],bodyCaption[0],quotedMessageId,quotedMessageDB,id);
            } else {
                messageUtil.saveForwardedMessageInDatabase(from, to, body[0], stanzaId, messageType, time, mediaPath[0], mediaThumbPath[0], mediaType,mediaDuration[0],mediaDocType[0],mediaLat[0],mediaLng[0],mediaAddress[0],mediaContactName[0],mediaContactPhone[0],bodyCaption[0],quotedMessageId,quotedMessageDB,id);
            }
        } else {
            // Each of the three calls ends with the parent id, which links the forwarded row to
            // its parent message.
            messageUtil.saveForwardedMessageInDatabase(from, to, body[0], stanzaId, messageType, time, mediaPath[0], mediaThumbPath[0], mediaType,mediaDuration[0],mediaDocType[0],mediaLat[0],mediaLng[0],mediaAddress[0],mediaContactName[0],mediaContactPhone[0],bodyCaption[0],quotedMessageId,quotedMessageDB,id);
        }
    }


    /**
     * Sent after a cancelled or declined wallet transaction, so listening screens can reload the
     * changed message state.
     */
    private void sendMessageBroadcast() {
        Intent i = new Intent("scrambleapp.new.declined.message");
        context.sendBroadcast(i);
    }
    /**
     * Broadcasts the extracted code under the "otp" extra, for a screen waiting on OTP entry.
     */
    private void sendOTPBroadcast(String otp) {
        Intent i = new Intent("zalvovo.xmpp.message.otp");
        i.putExtra("otp",otp);
        context.sendBroadcast(i);
    }
}
