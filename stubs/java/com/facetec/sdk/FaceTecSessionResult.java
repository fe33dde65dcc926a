// Stand-in for com.facetec.sdk.FaceTecSessionResult (FaceTec device SDK): the outcome of a
// face-scan session and, when it completed, the scan and audit images to send to the server.
package com.facetec.sdk;

public class FaceTecSessionResult {

    private final FaceTecSessionStatus status;
    private final String sessionId;
    private final String faceScanBase64;
    private final String[] auditTrailCompressedBase64;
    private final String[] lowQualityAuditTrailCompressedBase64;

    FaceTecSessionResult(FaceTecSessionStatus status, String sessionId) {
        this.status = status;
        this.sessionId = sessionId;
        this.faceScanBase64 = "";
        this.auditTrailCompressedBase64 = new String[0];
        this.lowQualityAuditTrailCompressedBase64 = new String[0];
    }

    public FaceTecSessionStatus getStatus() {
        return status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFaceScanBase64() {
        return faceScanBase64;
    }

    public String[] getAuditTrailCompressedBase64() {
        return auditTrailCompressedBase64;
    }

    public String[] getLowQualityAuditTrailCompressedBase64() {
        return lowQualityAuditTrailCompressedBase64;
    }
}
