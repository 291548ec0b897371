/*
 * Callback pair for a yes/no choice, one method per outcome.
 */
package app.ads;

public interface ConfirmListener {

    void onConfirm();

    void onCancel();

}
