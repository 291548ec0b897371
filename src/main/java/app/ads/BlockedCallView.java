/*
 * Callbacks the blocked-call presenter drives: call entries, error, or empty state.
 */
package app.ads;

import java.util.List;

public interface BlockedCallView extends BaseView {

    void showBlockedCalls(List<BlockedCall> blockedCalls);

    void showError();

    void showEmpty();

}
