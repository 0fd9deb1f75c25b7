package cn.gd40.industrial.model;

public class BaseRespondModel<T> {

    /**
     * Starts at -1, so a response with no code field keeps -1 rather than 0.
     */
    public int code = -1;
    public String msg;
    public T data;
    public long now;
}
