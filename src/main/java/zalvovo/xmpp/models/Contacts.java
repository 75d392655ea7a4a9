/*
 * Plain holder for one contact-sync result, filled through setters and read through getters named
 * after the underscored fields.
 */
package zalvovo.xmpp.models;

/**
 * One user found by a jabber:iq:contact sync: the fields of an item of the reply.
 */
public class Contacts {
    /**
     * All five fields start null and stay null until their setter is called; the getters return
     * them unchanged.
     */
    private String username, avatar, full_name, phone_number, country_code;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
