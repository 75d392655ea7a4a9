// Stand-in for the unserved Pix image picker: the quality the chat presenters pass to Options.
package com.fxn.utility;

public enum ImageQuality {
    LOW
}
