/*
 * Callbacks for the start and end of menu expand and collapse.
 */
package app.ads;

public interface MenuStateListener
{
    void onExpandStart();
    void onExpandEnd();
    void onCollapseStart();
    void onCollapseEnd();
}
