/*
 * Empty Tooltip.DismissCallback base class, the type Tooltip.Builder.setListener accepts.
 */
package tooltip;

public abstract class DismissAdapter implements Tooltip.DismissCallback {
    @Override
    public void onDismiss(Tooltip tooltip) {
    }
}
