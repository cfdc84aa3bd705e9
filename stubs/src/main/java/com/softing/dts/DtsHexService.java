// Stand-in for the diagnostic server's job API (com.softing.dts), written from this project's call sites.
package com.softing.dts;

import asam.d.*;

public interface DtsHexService extends MCDHexService {

    void setServiceID(byte p0) throws MCDException;
}
