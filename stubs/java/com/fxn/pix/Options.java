// Stand-in for the unserved Pix image picker: only the Options chain that ChatPresenter and
// GroupChatPresenter build. Each setter keeps its value and returns the same Options.
package com.fxn.pix;

import com.fxn.utility.ImageQuality;

import java.util.ArrayList;

/**
 * Options only keeps the values its chained setters are given; this stub has no getters, so none
 * of the settings is ever read back.
 */
public class Options {

    private int requestCode;
    private int count;
    private boolean frontfacing;
    private ImageQuality imageQuality;
    private ArrayList<String> preSelectedUrls = new ArrayList<>();
    private int screenOrientation;
    private String path;

    private Options() {
    }

    public static Options init() {
        return new Options();
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Options setCount(int count) {
        this.count = count;
        return this;
    }

    public Options setFrontfacing(boolean frontfacing) {
        this.frontfacing = frontfacing;
        return this;
    }

    public Options setImageQuality(ImageQuality imageQuality) {
        this.imageQuality = imageQuality;
        return this;
    }

    public Options setPreSelectedUrls(ArrayList<String> preSelectedUrls) {
        this.preSelectedUrls = preSelectedUrls;
        return this;
    }

    public Options setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public Options setPath(String path) {
        this.path = path;
        return this;
    }
}
