// Stand-in for the unserved smack-omemo 4.2: only the members OmemoEncryptionHandler calls, in the
// forms it calls them.
package org.jivesoftware.smackx.omemo;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.mam.MamManager;
import org.jivesoftware.smackx.omemo.exceptions.CannotEstablishOmemoSessionException;
import org.jivesoftware.smackx.omemo.exceptions.CorruptedOmemoKeyException;
import org.jivesoftware.smackx.omemo.exceptions.CryptoFailedException;
import org.jivesoftware.smackx.omemo.exceptions.NoRawSessionException;
import org.jivesoftware.smackx.omemo.exceptions.UndecidedOmemoIdentityException;
import org.jivesoftware.smackx.omemo.internal.ClearTextMessage;
import org.jivesoftware.smackx.omemo.internal.OmemoDevice;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.DomainBareJid;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * It holds no OMEMO engine, so it reports no server support, initialising fails, and encrypting or
 * decrypting fails with the exceptions the handler catches or declares.
 */
public final class OmemoManager {

    private static final Map<XMPPConnection, OmemoManager> INSTANCES = new WeakHashMap<>();

    private final Map<OmemoDevice, OmemoFingerprint> trustedIdentities = new HashMap<>();

    private OmemoManager() {
    }

    /**
     * The library checks the server through service discovery here, while this stub answers false
     * without asking.
     */
    public static boolean serverSupportsOmemo(XMPPConnection connection, DomainBareJid server)
            throws SmackException.NoResponseException, SmackException.NotConnectedException,
            InterruptedException, XMPPException.XMPPErrorException {
        return false;
    }

    /**
     * One manager for each connection. The handler passes false as the second argument; nothing
     * here depends on it.
     */
    public static synchronized OmemoManager getInstanceFor(XMPPConnection connection, boolean option) {
        OmemoManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new OmemoManager();
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    /**
     * The library creates keys and publishes this device's bundle here, while this stub always
     * throws instead.
     */
    public void initialize() throws CorruptedOmemoKeyException, InterruptedException, SmackException,
            XMPPException.XMPPErrorException {
        throw new SmackException.FeatureNotSupportedException("OMEMO");
    }

    public OmemoDevice getOwnDevice() {
        throw new IllegalStateException("OMEMO is not initialised");
    }

    public OmemoFingerprint getOurFingerprint() {
        throw new IllegalStateException("OMEMO is not initialised");
    }

    /**
     * Every encrypt and decrypt method here throws CryptoFailedException, where the library would
     * build or open OMEMO messages.
     */
    public Message encrypt(BareJid recipient, String message) throws CryptoFailedException,
            UndecidedOmemoIdentityException, NoSuchAlgorithmException, InterruptedException,
            CannotEstablishOmemoSessionException, SmackException.NotConnectedException,
            SmackException.NoResponseException {
        throw new CryptoFailedException("OMEMO is not available");
    }

    public Message encrypt(List<BareJid> recipients, String message) throws CryptoFailedException,
            UndecidedOmemoIdentityException, NoSuchAlgorithmException, InterruptedException,
            CannotEstablishOmemoSessionException, SmackException.NotConnectedException,
            SmackException.NoResponseException {
        throw new CryptoFailedException("OMEMO is not available");
    }

    public Message encryptForExistingSessions(CannotEstablishOmemoSessionException exception, String message)
            throws CryptoFailedException, UndecidedOmemoIdentityException {
        throw new CryptoFailedException("OMEMO is not available");
    }

    public ClearTextMessage decrypt(BareJid sender, Message message) throws InterruptedException,
            SmackException.NoResponseException, SmackException.NotConnectedException, CryptoFailedException,
            XMPPException.XMPPErrorException, CorruptedOmemoKeyException, NoRawSessionException {
        throw new CryptoFailedException("OMEMO is not available");
    }

    /**
     * No message of the result can be decrypted here, so none is returned.
     */
    public List<ClearTextMessage> decryptMamQueryResult(MamManager.MamQueryResult result)
            throws InterruptedException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException, SmackException.NoResponseException {
        return new ArrayList<>();
    }

    /**
     * No device list is fetched here, so no device of the contact is known.
     */
    public HashMap<OmemoDevice, OmemoFingerprint> getActiveFingerprints(BareJid contact) {
        return new HashMap<>();
    }

    /**
     * No device list is kept here, so there is none to update.
     */
    public void requestDeviceListUpdateFor(BareJid contact) throws InterruptedException,
            SmackException.NoResponseException, SmackException.NotConnectedException {
    }

    /**
     * Trust lives only in this per-manager map, not in the library's OMEMO store.
     */
    public synchronized boolean isTrustedOmemoIdentity(OmemoDevice device, OmemoFingerprint fingerprint) {
        return fingerprint != null && fingerprint.equals(trustedIdentities.get(device));
    }

    public synchronized void trustOmemoIdentity(OmemoDevice device, OmemoFingerprint fingerprint) {
        trustedIdentities.put(device, fingerprint);
    }

    /**
     * Distrust here only drops a matching trust entry, so the device is left undecided rather than
     * marked distrusted as in the library.
     */
    public synchronized void distrustOmemoIdentity(OmemoDevice device, OmemoFingerprint fingerprint) {
        if (fingerprint != null && fingerprint.equals(trustedIdentities.get(device))) {
            trustedIdentities.remove(device);
        }
    }
}
