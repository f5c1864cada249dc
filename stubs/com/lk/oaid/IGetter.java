// Stand-in for the OAID device-id SDK, which no registry serves.
package com.lk.oaid;

public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(ErrorCode code, Exception error);
}
