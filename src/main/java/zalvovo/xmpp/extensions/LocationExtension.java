/*
 * Carries a location (latitude, longitude and an address, all kept as plain strings) as a message
 * extension. It is written as a <location> element with three child text elements and read back by
 * the nested Provider. The sender fills the fields through the three-argument constructor or the
 * setters, and Smack calls toXML. On receipt the Provider builds a fresh instance, and from()
 * fetches it from a Message. Nothing here parses the coordinates as numbers or checks their range.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class LocationExtension implements ExtensionElement {

    public static final String ELEMENT = "location";
    public static final String NAMESPACE = "jabber:location";
    private static final String LAT_ELEMENT = "lat";
    private static final String LNG_ELEMENT = "lng";
    private static final String ADDRESS_ELEMENT = "address";

    private String lat;

    private String lng;

    private String address;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LocationExtension() {
    }

    public LocationExtension(String lat, String lng, String address) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    @Override
    public CharSequence toXML() {
        // Opens <location xmlns='jabber:location'>, writes lat, lng and address as children in
        // that order, then appends </location>, so all three children are written every time.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.element(LAT_ELEMENT, this.getLat());
        xml.element(LNG_ELEMENT, this.getLng());
        xml.element(ADDRESS_ELEMENT, this.getAddress());
        xml.closeElement(ELEMENT);
        return xml;
    }

    /**
     * Returns null when the message has no element with this name and namespace. The cast relies
     * on this class's Provider being the one registered for that pair.
     */
    public static LocationExtension from(Message packet) {
        return (LocationExtension) packet.getExtension(ELEMENT, NAMESPACE);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            LocationExtension extension = new LocationExtension();
            // Walks events until the end tag at the starting depth, which is </location>. nextText
            // leaves the parser on a child's end tag one level deeper, so that never ends the
            // loop. Children are matched by name, a repeated child overwrites the earlier value,
            // and unknown ones are passed over. Example:
            // <location><lat>1</lat><address>x</address></location> gives lat "1", lng null and
            // address "x".
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case LAT_ELEMENT: {
                            extension.setLat(parser.nextText());
                            break;
                        }
                        case LNG_ELEMENT: {
                            extension.setLng(parser.nextText());
                            break;
                        }
                        case ADDRESS_ELEMENT: {
                            extension.setAddress(parser.nextText());
                            break;
                        }
                        default:
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                    break;
                }
            }
            return extension;
        }
    }
}
