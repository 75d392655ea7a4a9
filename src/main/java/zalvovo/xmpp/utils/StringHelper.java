/*
 * Static helpers that take plain strings and share no state, so each can be called alone in any
 * order. They split a chat address at its first '@', keep only the letters and digits of a name,
 * and strip whitespace from phone numbers. They also turn a numeric delivery code into a label and
 * find links in text.
 */
package zalvovo.xmpp.utils;

import android.util.Patterns;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    public static String removeDomain(String text) {
        if (text == null)
            return null;

        // Only the first '@' counts, so "a@b@c" gives "a".
        int idx = text.indexOf('@');
        if (idx >= 0) {
            return text.substring(0, idx);
        }
        return text;
    }

    public static String[] splitDomain(String text) {
        if (text == null)
            return null;

        int idx = text.indexOf('@');
        if (idx >= 0) {
            // The second part keeps the '@', so "bob@host" gives {"bob", "@host"}; with no '@' the
            // second slot is null.
            return new String[] { text.substring(0, idx), text.substring(idx) };
        } else {
            return new String[] { text, null };
        }
    }


    public static String cleanName(String original) {
        StringBuilder sb = new StringBuilder();

        for (char c : original.toCharArray()) {
            // Character.isLetter and isDigit accept any Unicode letter or digit, not only ASCII
            // ones.
            if (Character.isLetter(c) || Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    public static String normalizePhoneNumber(String phone) {
        return phone.replaceAll("\\s", "");
    }

    public static String deliveryText(int sent) {
        if (sent < 0) {
            return "ERROR";
        }
        if (sent == 0) {
            return "UNSENT";
        }
        if (sent == 1) {
            return "SENT";
        }
        if (sent == 2) {
            return "DELIVERED";
        }
        if (sent == 3) {
            return "DISPLAYED";
        }
        // Codes above 3 land here, while all negative codes give ERROR.
        return "UNKNOWN";
    }

    public static ArrayList pullLinks(String text) {
        ArrayList links = new ArrayList();

        // An optional "(" may come before the link, and the last character cannot be punctuation
        // such as '.' or ','.
        String regex = "\\(?\\b(http://|https://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while(m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("(") && urlStr.endsWith(")"))
            {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            links.add(urlStr);
        }
        return links;
    }

    public static boolean isValidUrl(String value) {
        if(value == null){
            return false;
        }

        Matcher m = Patterns.WEB_URL.matcher(value);
        if (m.matches())
            return true;

        try {
            if (m.find()) {
                value = m.group();
                return true;
            }
        }
        catch (Exception ex){

        }
        return false;
    }

    public static String getUrlFromString(String value) {
        Matcher m = Patterns.WEB_URL.matcher(value);
        try {
            if (m.find()) {
                value = m.group();
            }
        }
        catch (Exception ex){

        }
        // With no match the input comes back unchanged.
        return value;
    }

    public static String getBaseUrl(String value) {
        try {
            URL aURL = new URL(value);
            String host = aURL.getHost();
            if(host.startsWith("www.")){
                host = host.replace("www.", "");
            }
            return host;
        } catch (MalformedURLException e) {
            // Text with no scheme, such as "host.org", fails to parse and comes back unchanged.
            return value;
        }

    }

}
