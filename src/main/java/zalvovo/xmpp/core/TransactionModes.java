/*
 * Names the money transaction kinds and states: sending, requesting, requested, received,
 * cancelled, declined and e-voucher.
 */
package zalvovo.xmpp.core;

public enum TransactionModes {
    SEND_MONEY,
    REQUEST_MONEY,
    REQUESTED,
    RECEIVED_MONEY,
    CANCELLED,
    DECLINED,
    EVOUCHER
}
