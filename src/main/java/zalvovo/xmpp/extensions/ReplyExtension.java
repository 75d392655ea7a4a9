/*
 * Points at a replied-to stanza through a single rStanzaId attribute on a self-closing <reply>
 * element. Parsing goes through Smack's EmbeddedExtensionProvider, which collects the attributes
 * into a map and passes them to createReturnExtension. Unlike the sibling extensions, this class
 * has no from() helper.
 */
package zalvovo.xmpp.extensions;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class ReplyExtension implements ExtensionElement {
    public static final String ELEMENT = "reply";
    public static final String NAMESPACE = "jdoe:reply";
    static final String ATTRIBUTE_STANZA_ID = "rStanzaId";

    @Override
    public XmlStringBuilder toXML() {

        // Writes rStanzaId from getStanzaId and closes with />, so the element has no content.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute(ATTRIBUTE_STANZA_ID, getStanzaId());
        xml.closeEmptyElement();
        return xml;


    }
    /**
     * Holds the replied stanza id, which setRepliedStanzaId writes and getStanzaId reads; it
     * starts out null.
     */
    String rText = null;
    public void setRepliedStanzaId(String stanzaId) {
        this.rText = stanzaId;
    }

    public String getStanzaId() {
        return rText;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
    public static class Provider extends EmbeddedExtensionProvider<ReplyExtension> {

        /**
         * Any nested extensions passed in as content are dropped and only rStanzaId is kept.
         * Map.get returns null when the attribute is absent.
         */
        @Override
        protected ReplyExtension createReturnExtension(String currentElement, String currentNamespace,
                                                       Map<String, String> attributeMap, List<? extends ExtensionElement> content) {
            ReplyExtension replyExtension = new ReplyExtension();
            replyExtension.setRepliedStanzaId(attributeMap.get(ATTRIBUTE_STANZA_ID));

            return replyExtension;
        }
    }
}
