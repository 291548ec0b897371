package app.ads;

/**
 * The value -1 marks an unset backgroundResourceId or resourceId, as tested by
 * hasBackgroundResourceId and hasResourceId.
 */
public class ItemInfo {
    private int type;
    private int backgroundResourceId;
    private int resourceId;

    /**
     * The content argument is ignored, and type starts at 0.
     */
    private ItemInfo(int backgroundResourceId,String content) {
        this.resourceId = -1;
        this.backgroundResourceId = backgroundResourceId;
    }


    /**
     * Creates an item with neither a background nor a resource id.
     */
    public ItemInfo() {
        this(-1, null);
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBackgroundResourceId() {
        return backgroundResourceId;
    }

    public void setBackgroundResourceId(int backgroundResourceId) {
        this.backgroundResourceId = backgroundResourceId;
    }
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean hasResourceId(){
        return this.resourceId != -1;
    }

    public boolean hasBackgroundResourceId(){
        return backgroundResourceId != -1;
    }
}
