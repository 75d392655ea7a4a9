package zalvovo.xmpp.core;

import java.util.List;

import org.jxmpp.jid.Jid;

/**
 * Receives a list of JIDs, e.g. the rooms not yet stored locally.
 */
public interface IJidCallBack {
    void onSuccess(List<Jid> jids);
}
