/*
 * Encrypts and decrypts text with AES in CBC mode, packing a 16-byte IV ahead of the ciphertext in
 * one Base64 string. Results come back as AesCipher objects holding data, IV and error message
 * instead of thrown exceptions. Keys for a conversation or an object id are looked up in the local
 * database first. Missing ones are requested from the server through offMainThread, saved by
 * storeKey and reported through KeysCallBack. On the main thread that request runs on a WorkQueue
 * thread.
 */
package zalvovo.xmpp.encryption;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import zalvovo.xmpp.R;
import zalvovo.xmpp.api.ApiClient;
import zalvovo.xmpp.api.ApiInterface;
import zalvovo.xmpp.api.BaseResponse;
import zalvovo.xmpp.api.responses.KeyResponse;
import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.entities.ScrambleKeys;
import zalvovo.xmpp.interfaces.KeysCallBack;
import zalvovo.xmpp.utils.WorkQueue;

/**
 * This class encapsulates the Advanced Encryption Standard implemented in the CBC block cipher with
 * PKCS5Padding.
 * <p/>
 * It supports 128, 192 and 256 bits length keys.
 */
public class AesCipher {
    /**
     * Bytes at the front of each Base64 payload that hold the IV; encrypt writes 16 ASCII hex
     * characters there, so the lengths agree.
     */
    public static final int INIT_VECTOR_LENGTH = 16;
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * data holds the Base64 ciphertext after encrypt, the plain text after decrypt, or null or a
     * fallback string on failure; errorMessage is non-null only on failure.
     */
    protected String data, initVector, errorMessage;

    public AesCipher() {
    }

    private AesCipher(String initVector, String data, String errorMessage) {
        this.initVector = initVector;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    // Use this method to encrypt..
    public static AesCipher encrypt(String secretKey, String messageToEncrypt) {
        String initVector = null;

        try {
            // Make sure the length of secret key is valid..
            if (!isKeyLengthValid(secretKey)) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }

            // Generate new random init vector..
            SecureRandom secureRandom = new SecureRandom();
            // 8 random bytes become 16 hex characters, for example {0x0F, 0xA2, …} gives "0FA2…",
            // and the UTF-8 bytes of those characters form the 16-byte IV that AES-CBC needs.
            byte[] initVectorBytes = new byte[8];
            secureRandom.nextBytes(initVectorBytes);

            initVector = bytesToHex(initVectorBytes);

            byte[] initVectorByteArray = initVector.getBytes(StandardCharsets.UTF_8);

            IvParameterSpec iv = new IvParameterSpec(initVectorByteArray);
            // The key's UTF-8 bytes are the AES key, so a 16-, 24- or 32-character ASCII key
            // selects AES-128, -192 or -256.
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encryptedBytes = cipher.doFinal(messageToEncrypt.getBytes(StandardCharsets.UTF_8));

            // Layout is IV then ciphertext; decrypt reads the first INIT_VECTOR_LENGTH bytes back
            // as the IV.
            ByteBuffer byteBuffer = ByteBuffer.allocate(initVectorByteArray.length + encryptedBytes.length);
            byteBuffer.put(initVectorByteArray);
            byteBuffer.put(encryptedBytes);

            // Base64.DEFAULT inserts line breaks in long output; decode with the same flag accepts
            // them.
            String encryptedText = Base64.encodeToString(byteBuffer.array(), Base64.DEFAULT);

            return new AesCipher(initVector, encryptedText, null);
        } catch (Throwable e) {
            e.printStackTrace();
            return new AesCipher(initVector, null, e.getMessage());
        }
    }

    // Encrypts the data with the given key; returns null on error..
    public String checkAndEncryptData(String objectId, String data) {

        // objectId is passed as the key, so it must itself be 16, 24 or 32 characters or the
        // returned data is null.
        AesCipher aesCipher = AesCipher.encrypt(objectId, data);

        aesCipher.hasError();
        return aesCipher.getData();

    }

    /**
     * A pair without a stored key gets one from the server (user/encryptionKey), which is stored;
     * when none can be had, onFailure is called.
     */
    public void getKeys(String toJid, String senderId, KeysCallBack keysCallBack) {

        // Looked up on the calling thread, which is also the thread that receives onSuccess when a
        // stored key is found.
        ScrambleKeys scrambleKeys = ScrambleApplication.getInstance().getDatabase().scrambleKeysDao().getKeysByFromTo(toJid, senderId);

        if (scrambleKeys != null) {

            if (keysCallBack != null)
                keysCallBack.onSuccess(scrambleKeys.getObjectId(), scrambleKeys.getSecretKey());

        } else {
            // When no key is stored, request, storage and callback all run inside this runnable,
            // so the callback fires on a WorkQueue thread when getKeys is called from the main
            // thread.
            offMainThread(() -> {
                ScrambleKeys fetched = null;
                try {
                    KeyResponse body = ApiClient.getRetrofitInstance().create(ApiInterface.class)
                            .createEncryptionKey(toJid, senderId).execute().body();
                    // Only a status of "1" with both objectId and secretKey non-empty counts; any
                    // other body, a null body or an IOException leads to onFailure.
                    if (body != null && "1".equals(body.status) && !TextUtils.isEmpty(body.objectId) && !TextUtils.isEmpty(body.secretKey)) {
                        // Stored with toJid and senderId in the same order the lookup above uses,
                        // so the next call for this pair finds it locally.
                        fetched = storeKey(body.objectId, body.secretKey, toJid, senderId);
                    }
                } catch (IOException e) {
                    Log.w("AesCipher", "no key for " + toJid + " and " + senderId, e);
                }
                if (keysCallBack != null) {
                    if (fetched != null) {
                        keysCallBack.onSuccess(fetched.getObjectId(), fetched.getSecretKey());
                    } else {
                        keysCallBack.onFailure();
                    }
                }
            });
        }

    }

    /**
     * An object id without a stored key is looked up on the server (user/getKey), and the key is
     * stored; when none can be had, onFailure is called.
     */
    public void getSecretKey(String objectId, String messageId, String toJid, KeysCallBack keysCallBack) {

        // Unlike getKeys, keysCallBack is called without a null check, so callers must pass one.
        ScrambleKeys scrambleKeys = ScrambleApplication.getInstance().getDatabase().scrambleKeysDao().getKeyByObjectIdSync(objectId);

        if (scrambleKeys != null) {

            keysCallBack.onSuccess(objectId, scrambleKeys.getSecretKey());
        } else {
            offMainThread(() -> {
                String secretKey = null;
                try {
                    BaseResponse body = ApiClient.getRetrofitInstance().create(ApiInterface.class).getEncryptionKey(objectId).execute().body();
                    if (body != null && "1".equals(body.getStatus()) && !TextUtils.isEmpty(body.secretKey)) {
                        // The fetched key is stored with messageId and toJid as the pair, and only
                        // its secret key is kept for the callback.
                        secretKey = storeKey(objectId, body.secretKey, messageId, toJid).getSecretKey();
                    }
                } catch (IOException e) {
                    Log.w("AesCipher", "no key for object " + objectId, e);
                }
                if (secretKey != null) {
                    keysCallBack.onSuccess(objectId, secretKey);
                } else {
                    keysCallBack.onFailure();
                }
            });
        }


    }

    /**
     * Inserts a new row on the calling thread and returns the same object, so callers read back
     * exactly what they passed in.
     */
    private static ScrambleKeys storeKey(String objectId, String secretKey, String fromId, String toId) {
        ScrambleKeys keys = new ScrambleKeys();
        keys.setObjectId(objectId);
        keys.setSecretKey(secretKey);
        keys.setFromId(fromId);
        keys.setToId(toId);
        ScrambleApplication.getInstance().getDatabase().scrambleKeysDao().insert(keys);
        return keys;
    }

    /**
     * The server is asked on a background thread when called on the main thread, and on the
     * calling thread otherwise.
     */
    private static void offMainThread(Runnable runnable) {
        // On any other thread the runnable finishes, callback included, before getKeys or
        // getSecretKey returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WorkQueue.getInstance().execute(runnable);
        } else {
            runnable.run();
        }
    }

    // Use this method to decrypt..
    public static AesCipher decrypt(String secretKey, String encryptedMessage) {
        try {
            // Make sure the length of secret key is valid..
            if (!isKeyLengthValid(secretKey)) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }

            // Expects the encrypt layout of 16 IV bytes followed by ciphertext; fewer than 16
            // decoded bytes make IvParameterSpec throw, which lands in the catch.
            byte[] decodedByteArray = Base64.decode(encryptedMessage, Base64.DEFAULT);

            IvParameterSpec iv = new IvParameterSpec(decodedByteArray, 0, INIT_VECTOR_LENGTH);
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // Decrypts only the bytes after the IV; a wrong key usually surfaces here as a padding
            // failure.
            byte[] decryptedByteArray = cipher.doFinal(decodedByteArray, INIT_VECTOR_LENGTH, decodedByteArray.length - INIT_VECTOR_LENGTH);

            String decryptedMessage = new String(decryptedByteArray);

            // initVector here is the hex of the 16 IV bytes, so 32 characters long.
            return new AesCipher(bytesToHex(iv.getIV()), decryptedMessage, null);
        } catch (Throwable e) {
            // data is the app's string resource rather than null, so hasError is the way to tell a
            // failure from a decrypted message.
            return new AesCipher(null, ScrambleApplication.getInstance().getString(R.string.encrpyt_msg), e.getMessage());
        }
    }

    // Make sure key length is valid..
    private static boolean isKeyLengthValid(String secretKey) {
        // Counts characters, not bytes; only 16, 24 or 32 pass.
        return secretKey.length() == 16 || secretKey.length() == 24 || secretKey.length() == 32;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a negative byte into 0 to 255: -89 becomes 167, whose high nibble 10
            // gives 'A' and low nibble 7 gives '7'.
            int bytesValue = bytes[i] & 0xFF;
            hexChars[i * 2] = hexArray[bytesValue >>> 4];
            hexChars[i * 2 + 1] = hexArray[bytesValue & 15];
        }

        return new String(hexChars);
    }

    public String getData() {
        return this.data;
    }

    public String toString() {
        return this.getData();
    }

    public String getInitVector() {
        return this.initVector;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * True only when encrypt or decrypt caught a failure; the public no-argument constructor also
     * leaves it false.
     */
    public boolean hasError() {
        return this.errorMessage != null;
    }
}
