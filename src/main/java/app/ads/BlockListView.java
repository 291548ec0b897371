/*
 * Callbacks the block-list presenter drives: a non-empty list, an error, or the empty state.
 */
package app.ads;

import java.util.List;

public interface BlockListView extends BaseView {

    void showBlockNumbers(List<BlackInfoBean> blackInfoBeen);

    void showError();

    void showEmpty();

}
