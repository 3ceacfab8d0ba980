/*
 * A Runnable whose run does nothing; it carries a retry count and a label set through setLabel.
 */
package app.helpers;

public class Task implements Runnable {
    int retries = 0;
    String label = null;

    public void setLabel(String label) { this.label = label; }

    @Override
    public void run() {

    }
}
