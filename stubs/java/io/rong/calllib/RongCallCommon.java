// Stand-in for RongCloud call lib's RongCallCommon: call media types, end reasons and errors.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType { AUDIO, VIDEO }

    public enum CallDisconnectedReason {
        CANCEL, REJECT, HANGUP, NO_RESPONSE, REMOTE_CANCEL, REMOTE_REJECT, REMOTE_HANGUP, REMOTE_NO_RESPONSE;

        /** The reason's code, its place in this list. */
        public int getValue() { return ordinal(); }
    }

    public enum CallErrorCode {
        ENGINE_NOT_FOUND(1), NETWORK_UNAVAILABLE(2);

        private final int value;

        CallErrorCode(int value) { this.value = value; }

        public int getValue() { return value; }
    }
}
