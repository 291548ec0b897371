/*
 * Marker interface with no methods; each presenter's view type must extend it.
 */
package app.ads;

public interface BaseView {
}
