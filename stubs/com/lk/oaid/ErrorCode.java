// Stand-in for the OAID device-id SDK, which no registry serves.
package com.lk.oaid;

public enum ErrorCode {
    NOT_SUPPORTED
}
