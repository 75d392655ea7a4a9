/*
 * Asks an implementer to play audio for either a one-to-one message or a group message.
 */
package com.ixmelor.interfaces;

import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public interface PlayAudioListener {

    void playAudio(ScrambleMessage scrambleMessage);

    void playGroupAudio(ScrambleGroupMessage scrambleMessage);
}
