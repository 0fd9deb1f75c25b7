/*
 * Generic response envelope; code starts at ErrorCodes.FAILURE unless the parsed payload sets it.
 */
package cn.gd40.industrial.model;

import cn.gd40.industrial.net.ErrorCodes;

public class BaseRespondModel<T> {

    public int code = ErrorCodes.FAILURE;
    public String msg;
    public T data;
    public long now;
}
