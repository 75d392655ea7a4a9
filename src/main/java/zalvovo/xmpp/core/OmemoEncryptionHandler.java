/*
 * Wraps a Smack OmemoManager for one XMPP connection to encrypt outgoing one-to-one and MUC Light
 * messages, decrypt single stanzas and MAM archive results, and manage device trust. The
 * constructor registers the Signal OMEMO service, then initOmemo has to run on a connected session
 * before other calls have effect. Until then each method checks omemoManager and falls back to
 * null, an empty list or no action. When encryption meets undecided identities, the recipients'
 * active fingerprints are trusted and encryption is tried once more. refreshKeysAndTrust does the
 * same trust step on a background thread after refreshing device lists.
 */
package zalvovo.xmpp.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.mam.MamManager;
import org.jivesoftware.smackx.muclight.MUCLightAffiliation;
import org.jivesoftware.smackx.muclight.MultiUserChatLight;
import org.jivesoftware.smackx.omemo.OmemoConfiguration;
import org.jivesoftware.smackx.omemo.OmemoFingerprint;
import org.jivesoftware.smackx.omemo.OmemoManager;
import org.jivesoftware.smackx.omemo.exceptions.CannotEstablishOmemoSessionException;
import org.jivesoftware.smackx.omemo.exceptions.CorruptedOmemoKeyException;
import org.jivesoftware.smackx.omemo.exceptions.CryptoFailedException;
import org.jivesoftware.smackx.omemo.exceptions.NoRawSessionException;
import org.jivesoftware.smackx.omemo.exceptions.UndecidedOmemoIdentityException;
import org.jivesoftware.smackx.omemo.internal.ClearTextMessage;
import org.jivesoftware.smackx.omemo.internal.OmemoDevice;
import org.jivesoftware.smackx.omemo.signal.SignalOmemoService;
import org.jivesoftware.smackx.omemo.util.OmemoKeyUtil;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import zalvovo.xmpp.application.ScrambleApplication;

public class OmemoEncryptionHandler {
    private static final String TAG = OmemoEncryptionHandler.class.getSimpleName();
    private Context context;
    private OmemoManager omemoManager;

    public OmemoEncryptionHandler(Context context) {
        this.context = context;

        try {
            // Setup runs only if no OMEMO service is registered yet, so building several handlers
            // does not register it again; any failure is logged and the handler is still built.
            if (!SignalOmemoService.isServiceRegistered()) {
                SignalOmemoService.acknowledgeLicense();
                SignalOmemoService.setup();
            }
        } catch (Exception e) {
            Log.e(TAG, "SignalOmemoService not set up", e);
        }
    }

    public void initOmemo(XMPPConnection connection) {
        try {
            // A handler keeps at most one manager; later calls leave the existing one in place.
            if (omemoManager != null)
                return;

            // Support is checked on the server's own domain; without it the manager stays null and
            // every encrypt, decrypt or trust call does nothing.
            boolean serverSupports = OmemoManager.serverSupportsOmemo(connection, JidCreate.domainBareFrom(connection.getXMPPServiceDomain().toString()));
            Log.d(TAG, "server supports omemo: " + serverSupports);
            if (!serverSupports)
                return;

            String dirPath = context.getFilesDir().getAbsolutePath();
            // Keys and sessions are kept in an "omemo" folder under the app's private files
            // directory.
            OmemoConfiguration.setFileBasedOmemoStoreDefaultPath(new File(dirPath, "omemo"));

            omemoManager = OmemoManager.getInstanceFor(connection, false);
            omemoManager.initialize();

            Log.d(TAG, "Own device: " + omemoManager.getOwnDevice());
            Log.d(TAG, "Own fingerprint: " + OmemoKeyUtil.prettyFingerprint(omemoManager.getOurFingerprint()));
        } catch (InterruptedException e) {
            Log.w(TAG, "init omemo failed", e);
        } catch (CorruptedOmemoKeyException e) {
            Log.w(TAG, "init omemo failed", e);
        } catch (XmppStringprepException e) {
            Log.w(TAG, "init omemo failed", e);
        } catch (XMPPException.XMPPErrorException e) {
            Log.w(TAG, "init omemo failed", e);
        } catch (SmackException e) {
            Log.w(TAG, "init omemo failed", e);
        }
    }


    /**
     * Cryptographically protect a clear text message using OMEMO.
     *
     * @param buddyJid barejid of the recipient
     * @param text self explanatory
     * @return intermediate data structure containing the data to send
     * @throws InterruptedException
     * @throws CryptoFailedException
     * @throws NoSuchAlgorithmException
     * @throws SmackException.NotConnectedException
     * @throws SmackException.NoResponseException
     * @throws CannotEstablishOmemoSessionException
     */
    public Message encryptMessage(BareJid buddyJid, String text) throws InterruptedException,
            CryptoFailedException, NoSuchAlgorithmException, SmackException.NotConnectedException,
            SmackException.NoResponseException, CannotEstablishOmemoSessionException {

            // Null is returned when OMEMO was never initialised, or when the retry still finds
            // undecided devices, which are then printed to standard output.
            Message encryptedMessage = null;
            if (omemoManager != null) {
                try {
                    encryptedMessage = omemoManager.encrypt(buddyJid, text);

                } catch (UndecidedOmemoIdentityException e) {
                    // trust the recipient's devices and try once more
                    trustFingerprints(buddyJid, true);
                    try {
                        encryptedMessage = omemoManager.encrypt(buddyJid, text);
                    } catch (UndecidedOmemoIdentityException retry) {
                        dumpUndecided(retry.getUndecidedDevices());
                    }
                }
                catch (CannotEstablishOmemoSessionException e) {
                    try {
                       // When sessions cannot be built with some devices, the message is encrypted
                       // for the devices that already have a session instead of failing.
                       encryptedMessage = omemoManager.encryptForExistingSessions(e, text);
                    } catch (UndecidedOmemoIdentityException eu) {
                        dumpUndecided(eu.getUndecidedDevices());
                    }
                }
            }

        if (encryptedMessage != null) {
            // The first body of the encrypted stanza is removed and an empty body is set in its
            // place before the stanza is returned.
            encryptedMessage.removeBody(encryptedMessage.getBodies().iterator().next());
            encryptedMessage.setBody("");
        }

            return encryptedMessage;
        }

    /**
     * Encrypts one message for every jid in the room's affiliation list, each reduced to its bare
     * jid. If that list cannot be fetched, null is returned before any encryption. Trust and
     * fallback handling follow encryptMessage.
     */
    public Message encryptMucLightMessage(MultiUserChatLight muc, String text) throws InterruptedException,
            CryptoFailedException, NoSuchAlgorithmException, SmackException.NotConnectedException,
            SmackException.NoResponseException, CannotEstablishOmemoSessionException {

        Message encryptedMessage = null;
        if (omemoManager != null) {

            ArrayList<BareJid> contacts = new ArrayList<>();

            HashMap<Jid, MUCLightAffiliation> groupMembers;

            try {
                groupMembers = muc.getAffiliations();

            } catch (XMPPException.XMPPErrorException e) {
                Log.w(TAG, "unable to get group list for", e);
                return null;
            }

            ScrambleApplication.getInstance().getCurrentUser();

            for (Jid contact : groupMembers.keySet()) {
                Log.v(TAG, "add recipient " + contact);
                contacts.add(contact.asBareJid());
            }

            try {
                encryptedMessage = omemoManager.encrypt(contacts, text);

            } catch (UndecidedOmemoIdentityException e) {
                // Every member's devices are trusted, not only those reported as undecided, before
                // the single retry.
                for (BareJid contact : contacts) {
                    trustFingerprints(contact, true);
                }

                try {
                    encryptedMessage = omemoManager.encrypt(contacts, text);
                } catch (UndecidedOmemoIdentityException retry) {
                    dumpUndecided(retry.getUndecidedDevices());
                }
            }
            catch (CannotEstablishOmemoSessionException e) {
                try {
                    encryptedMessage = omemoManager.encryptForExistingSessions(e, text);
                } catch (UndecidedOmemoIdentityException eu) {
                    dumpUndecided(eu.getUndecidedDevices());
                }
            }
        }

        if (encryptedMessage != null) {
            encryptedMessage.removeBody(encryptedMessage.getBodies().iterator().next());
            encryptedMessage.setBody("");
        }

        return encryptedMessage;
    }


    /**
     * Decrypt an Omemo protected message stanza and return the clear text.
     *
     * @param buddyJid  Jid the message was sent from.
     * @param stanza Encrypted message stanza.
     * @return the decrypted message
     */
    public ClearTextMessage decrypt(String buddyJid, Message stanza) {

        // Returns null when OMEMO is not initialised or when any of the listed failures occurs,
        // each of which is only logged; a sender string that is not a valid jid also yields null.
        try {
            if (omemoManager != null) {
                return omemoManager.decrypt(JidCreate.bareFrom(buddyJid), stanza);
            }
        } catch (InterruptedException e) {
            Log.w(TAG, "decryption failed", e);
        } catch (SmackException.NoResponseException e) {
            Log.w(TAG, "decryption failed", e);
        } catch (SmackException.NotConnectedException e) {
            Log.w(TAG, "decryption failed", e);
        } catch (CryptoFailedException e) {
            Log.w(TAG, "decryption failed", e);
        } catch (XMPPException.XMPPErrorException e) {
            Log.w(TAG, "decryption failed", e);
        } catch (CorruptedOmemoKeyException e) {
            Log.w(TAG, "decryption failed", e);
        } catch (NoRawSessionException e) {
            Log.w(TAG, "decryption failed", e);
        } catch (XmppStringprepException e) {
            Log.w(TAG, "decryption failed", e);
        }

        return null;
    }

    /**
     * Decrypts the whole archive page through the manager and keeps only rebuilt messages that
     * have a body. When the manager is unset or a listed failure is thrown, an empty list is
     * returned.
     */
    public List<Message> extractMamResult(MamManager.MamQueryResult queryResult) {

        List<Message> dlist = new ArrayList<>();
        try {
            if (omemoManager != null) {
                for (ClearTextMessage ct: omemoManager.decryptMamQueryResult(queryResult)) {
                    Message stanza = getDecryptedMessage(ct);
                    if (stanza != null && stanza.getBody() != null) {
                        dlist.add(stanza);
                    }
                }
            }
        } catch (InterruptedException e) {
            Log.w(TAG, "failed to extract mam result", e);
        } catch (XMPPException.XMPPErrorException e) {
            Log.w(TAG, "failed to extract mam result", e);
        } catch (SmackException.NotConnectedException e) {
            Log.w(TAG, "failed to extract mam result", e);
        } catch (SmackException.NoResponseException e) {
            Log.w(TAG, "failed to extract mam result", e);
        }

        return dlist;
    }

    /**
     * Builds a new plain Message that carries the decrypted body, with recipient, sender, type,
     * stanza id and every extension copied from the original encrypted stanza.
     */
    private Message getDecryptedMessage(ClearTextMessage ct) {

        Message stanza = ct.getOriginalMessage();

        Message dm = new Message();
        dm.setBody(ct.getBody());
        dm.setTo(stanza.getTo());
        dm.setFrom(stanza.getFrom());
        dm.setType(stanza.getType());
        dm.setStanzaId(stanza.getStanzaId());

        // add extensions to decrypted message

        dm.addExtensions(stanza.getExtensions());

        return dm;

    }

    /**
     * Prints to standard output rather than through Log.
     */
    private void dumpUndecided(HashSet<OmemoDevice> undecidedDevices) {
        System.out.println("Omemo: Undecided Identities: ");
        for (OmemoDevice omemoDevice : undecidedDevices) {
            System.out.println(omemoDevice);
        }
    }

    /**
     * With trusted true, each active device not yet trusted becomes trusted; with false, each
     * trusted one is distrusted. Devices already in the wanted state are left alone, and only
     * devices in the manager's active fingerprints are touched.
     */
    private void trustFingerprints(BareJid buddyJid, boolean trusted) {
        if (omemoManager != null) {

            HashMap<OmemoDevice, OmemoFingerprint> fingerprints = omemoManager.getActiveFingerprints(buddyJid);

            Log.d(TAG, "Omemo trustFingerprints " + buddyJid + " (#" + fingerprints.size() + ") " + trusted);

            for (OmemoDevice device : fingerprints.keySet()) {
                OmemoFingerprint fingerprint = fingerprints.get(device);

                boolean isTrusted = omemoManager.isTrustedOmemoIdentity(device, fingerprint);

                Log.d(TAG, " omemo device: " + device + " fingerprint " + OmemoKeyUtil.prettyFingerprint(fingerprints.get(device)) + " " + isTrusted);

                if (trusted && !isTrusted) {
                    omemoManager.trustOmemoIdentity(device, fingerprint);
                } else if (!trusted && isTrusted) {
                    omemoManager.distrustOmemoIdentity(device, fingerprint);
                }
            }

        }
    }

    public void refreshKeysAndTrust(BareJid... bareJids) {
        // Each call starts a new thread, so the work runs off the caller's thread and several
        // calls can overlap.
        new Thread(new RefreshKeysAndTrustRunnable(bareJids)).start();
    }

    private class RefreshKeysAndTrustRunnable implements Runnable {

        private BareJid[] jidList;

        private RefreshKeysAndTrustRunnable(BareJid...bareJids) {
            jidList = bareJids;
        }

        @Override
        public void run() {

            for (BareJid bareJid: jidList) {
                Log.d(TAG, "RefreshKeysAndTrust " + bareJid);
                // Refreshing comes first so that trusting works on the updated device list.
                refreshKeys(bareJid);
                trustFingerprints(bareJid, true);
            }
        }

        private void refreshKeys(BareJid bareJid) {

            try {
                // Without an initialised manager there is nothing to refresh; trustFingerprints
                // also does nothing in that case.
                if (omemoManager == null)
                    return;

                EntityBareJid jid =  (EntityBareJid) JidCreate.bareFrom(bareJid);
                omemoManager.requestDeviceListUpdateFor(jid);
            } catch (XmppStringprepException e) {
                Log.w(TAG, "refresh keys error", e);
            } catch (InterruptedException e) {
                Log.w(TAG, "refresh keys error", e);
            } catch (SmackException.NoResponseException e) {
                Log.w(TAG, "refresh keys error", e);
            } catch (SmackException.NotConnectedException e) {
                Log.w(TAG, "refresh keys error", e);
            }
        }
    }
}
