/*
 * Callback contract for a file upload: success with HTTP status and body, failure with the error
 * and any body, or a missing local file.
 */
package com.quadatix.android.gatasdkbase.util.fileupload;

public interface FileUploadCallback {
    void onSuccess(int statusCode, String response);

    void onFailure(Throwable e, String response);

    void fileNotFound();
}
