package app.ads;

/**
 * An RxBus event that carries only its number: 4 network changed, 8 theme changed or downloaded,
 * 16 answer the call, 17 block list changed, 18 call finished, 19 show the history page, 20 and 21
 * ad views.
 */
public class IndexHolder {

    /**
     * Public and mutable; all subscribers to one post share this object.
     */
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
