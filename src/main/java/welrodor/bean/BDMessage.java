/*
 * Holds the status code and message of a server reply, read by Gson; only the status is read back,
 * and toString prints both.
 */
package welrodor.bean;

/**
 * 轨迹点上传应答（Gson）：status 0 表示成功
 */
public class BDMessage {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "BDMessage{status=" + status + ", message=" + message + "}";
    }
}
