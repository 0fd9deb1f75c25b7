/*
 * Checked IOException subtype carrying an API error message that the observers show as a toast in
 * onError.
 */
package cn.gd40.industrial.net;

import java.io.IOException;

public class ApiException extends IOException {

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
