/*
 * IOException signalling that the server rejected the login or found none.
 */
package cn.gd40.industrial.net.gson;

import java.io.IOException;

public class NotLoginException extends IOException {
    public NotLoginException(String message) {
        super(message);
    }
}
