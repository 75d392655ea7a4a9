/*
 * Registers, in one static call, the parsers Smack uses to turn incoming XML into this app's
 * extension and IQ objects. Each registration keys a provider by element name and namespace in
 * Smack's process-wide ProviderManager. It therefore has to run before stanzas carrying these
 * elements are parsed, or those elements are not turned into these classes. Every name and
 * namespace pair registered here is distinct.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.provider.ProviderManager;

import zalvovo.xmpp.contacts_sync.ContactSyncProvider;
import zalvovo.xmpp.encryption.EncryptExtension;
import zalvovo.xmpp.extensions.wallet.SendRequestMoneyExtension;
import zalvovo.xmpp.httpfileupload.provider.SlotProvider;

public class ExtensionManager {

    /**
     * Where a class exposes ELEMENT and NAMESPACE constants they are used. The other registrations
     * are keyed by literal strings, which must match the element name and namespace that arrive in
     * stanzas for the provider to be chosen.
     */
    public static void addExtensionProviders() {
        ProviderManager.addExtensionProvider(ImageExtension.ELEMENT,
                ImageExtension.NAMESPACE,
                new ImageExtension.Provider());

        ProviderManager.addExtensionProvider("video",
                "jabber:video",
                new VideoExtension.Provider());

        ProviderManager.addExtensionProvider(AudioExtension.ELEMENT,
                AudioExtension.NAMESPACE,
                new AudioExtension.Provider());

        ProviderManager.addExtensionProvider(DocumentExtension.ELEMENT,
                DocumentExtension.NAMESPACE,
                new DocumentExtension.Provider());

        ProviderManager.addExtensionProvider("location",
                "jabber:location",
                new LocationExtension.Provider());

        ProviderManager.addExtensionProvider(ContactExtension.ELEMENT,
                ContactExtension.NAMESPACE,
                new ContactExtension.Provider());

        ProviderManager.addExtensionProvider("reference",
                "urn:xmpp:reference:0",
                new MentionsExtension.Provider());

        // The generic name x is told apart from other x elements only by the chat-markers
        // namespace.
        ProviderManager.addExtensionProvider("x",
                "urn:temp:xmpp:chat-markers:0",
                new MamMarkerExtension.Provider());

        ProviderManager.addExtensionProvider("remove",
                "urn:xmpp:message-delete:0",
                new RemoveMessageExtension.Provider());

        ProviderManager.addExtensionProvider("replace",
                "urn:xmpp:message-correct:0",
                new ReplaceMessageExtension.Provider());

        ProviderManager.addExtensionProvider("scheduled",
                "jabber:scheduled:message",
                new ScheduledMessageExtension.Provider());

        // IQ providers, unlike the extension providers around them, parse the child element of an
        // IQ stanza with this name and namespace into an IQ object.
        ProviderManager.addIQProvider("slot",
                "urn:xmpp:http:upload:0",
                new SlotProvider());

        ProviderManager.addIQProvider("query",
                "jabber:iq:contact",
                new ContactSyncProvider());

        ProviderManager.addExtensionProvider("reply",
                "jdoe:reply",
                new ReplyExtension.Provider());

        ProviderManager.addExtensionProvider("quote",
                "jabber:quote",
                new QuoteExtension.Provider());

        ProviderManager.addExtensionProvider(GboardExtension.ELEMENT,
                GboardExtension.NAMESPACE,
                new GboardExtension.Provider());

        ProviderManager.addExtensionProvider("wallet",
                "jabber:wallet:money",
                new SendRequestMoneyExtension.Provider());

        ProviderManager.addExtensionProvider("story-reply",
                "jabber:story-reply",
                new StoryReplyExtension.Provider());

        ProviderManager.addExtensionProvider("user-image",
                "jabber:user-image",
                new UserImageUpdateExtension.Provider());

        ProviderManager.addExtensionProvider(ChangePhoneNumberExtension.ELEMENT,
                ChangePhoneNumberExtension.NAMESPACE,
                new ChangePhoneNumberExtension.Provider());

        ProviderManager.addExtensionProvider("encrypt",
                "jabber:encrypt",
                new EncryptExtension.Provider());

        // Registrations taken from class constants, like this one, match that class's toXML output
        // and from() lookup by construction.
        ProviderManager.addExtensionProvider(CallExtension.ELEMENT,
                CallExtension.NAMESPACE,
                new CallExtension.Provider());

    }

}
