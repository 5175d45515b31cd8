/*
 * Single-method callback that TrackCache uses to report an upload's reply text, or null.
 */
package welrodor.manager;

public interface PutServerListener {
    public void callback(String infoStr);
}
