package app.ads;

import io.fabric.sdk.android.Kit;

import java.util.Collection;

public interface KitProvider {

    /**
     * Return the {@link Kit}s that should be used.
     * 
     * @return The Kits to be used
     */
    Collection<? extends Kit> getKits();

}
