package app.ads;

/**
 * The value -1 marks an unset position or resourceId, as tested by hasPosition and hasResourceId.
 */
public class ItemInfo {
    private int type;
    private int position;
    private int resourceId;

    /**
     * The content argument is ignored, and type starts at 0.
     */
    private ItemInfo(int position,String content) {
        this.resourceId = -1;
        this.position = position;
    }


    /**
     * Creates an item with neither a position nor a resource id.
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public boolean hasPosition(){
        return position != -1;
    }
}
