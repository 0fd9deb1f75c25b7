// Stand-in for the app's backend server (written from the app's calls): one route's handler.
package stub.server;

public interface Handler {
    /** The return value becomes `data` of {"code":0,"msg":"","data":...}; null for no data. */
    Object handle(Req r) throws Exception;
}
