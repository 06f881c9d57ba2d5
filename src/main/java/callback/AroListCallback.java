/*
 * Listener contract that receives an AroList once it has been loaded.
 */
package callback;

import com.elrilor.model.AroList;

public interface AroListCallback {
    void onListLoaded(AroList aroList);
}
