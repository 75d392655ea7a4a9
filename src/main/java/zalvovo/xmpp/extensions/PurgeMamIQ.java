/*
 * Builds an IQ whose <purge> child, in the urn:xmpp:mam:tmp namespace, names a conversation
 * partner and an optional time range as child elements. Callers pick a constructor or set the
 * fields before sending. No provider for reading a reply is defined here.
 */
package zalvovo.xmpp.extensions;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class PurgeMamIQ extends IQ {

    public static final String ELEMENT = "purge";
    public static final String NAMESPACE = "urn:xmpp:mam:tmp";
    static final String WITH = "with";
    static final String START = "start";
    static final String END = "end";
    private String with;
    private String start;
    private String end;

    public String getWith() {
        return with;
    }

    public void setWith(String with) {
        this.with = with;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public PurgeMamIQ() {
        super(ELEMENT, NAMESPACE);
    }

    public PurgeMamIQ(String with) {
        super(ELEMENT, NAMESPACE);
        this.setWith(with);
    }

    public PurgeMamIQ(String with, String start, String end) {
        super(ELEMENT, NAMESPACE);
        this.setWith(with);
        this.setStart(start);
        this.setEnd(end);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.element(WITH, this.getWith());
        if (!TextUtils.isEmpty(this.getStart())) {
            xml.element(START, this.getStart());
        }
        if (!TextUtils.isEmpty(this.getEnd())) {
            xml.element(END, this.getEnd());
        }
        return xml;
    }
}
