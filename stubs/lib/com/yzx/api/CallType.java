// Stand-in for the VoIP SDK's call types (com.yzx.api.CallType; a vendor jar no registry serves).
package com.yzx.api;

public enum CallType {
    /** Free call to the client when it is online, else a paid direct call. */
    CALL_AUTO,
    /** Paid call to a phone number. */
    DIRECT
}
