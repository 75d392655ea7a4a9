/*
 * Callbacks for call signalling events: invite, offer, answer, end, received ICE candidates, and
 * an answered call with its duration and call id.
 */
package zalvovo.xmpp.interfaces;

import zalvovo.xmpp.call.IceSignal;

public interface CallInviteCallBack {

    void onCallInvite(String fromId, boolean voiceOnly);
    void onCallOffered(String fromId,String offer);
    void onCallAnswer(String fullId,String callId, String answer);
    void onCallEnd(String fullId,boolean ignored);
    void onIceCandidateReceived(String fromId, IceSignal iceSignal);
    void onCallAnswered(String fromId, long callDuration,String callId);
}
