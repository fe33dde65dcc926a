/*
 * Callback receiving a ResponseWS whose payload is a VersionReportadaResp.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.login.VersionReportadaResp;
import com.priberia.betterware.dto.ws.ResponseWS;

public interface VersionReportadaResponse {
    void onResponse(ResponseWS<VersionReportadaResp> responseWS);
}
