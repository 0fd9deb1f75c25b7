// Stand-in for the app's backend server (written from the app's calls): an error answer {"code":c,"msg":m}.
package stub.server;

public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
