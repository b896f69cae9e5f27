// Stand-in for RongCloud's IRongCoreEnum: the error codes of the core client.
package io.rong.imlib;

/**
 * Just five codes here; the real enum holds many more.
 */
public interface IRongCoreEnum {
    enum CoreErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_MSG_SEND_FAIL(30003, "send failed"), PARAMETER_ERROR(33003, "parameter error"),
        RC_CONNECTION_NOT_READY(33001, "not connected");

        public final int code;
        private final String msg;

        CoreErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() { return code; }

        public String getMessage() { return msg; }
    }
}
