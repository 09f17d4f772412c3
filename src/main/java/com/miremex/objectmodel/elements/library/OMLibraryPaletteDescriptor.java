/*
 * Declares a data object that holds palette entries of type T in lists keyed by name, both as
 * categories and as extra elements, plus a string-to-string id-to-name map, each with a setter and
 * getter.
 */
package com.miremex.objectmodel.elements.library;

import com.miremex.objectmodel.elements.OMDataObject;

import java.util.List;
import java.util.Map;

public interface OMLibraryPaletteDescriptor <T> extends OMDataObject {

    /**
     * Fixed category names, held as Strings like the category map keys.
     */
    public static final String CATEGORY_BLOCKS = "Blocks";
    public static final String CATEGORY_OTHER_BLOCKS = "Other blocks";
    public static final String CATEGORY_MARKUP = "Markup";
    public static final String CATEGORY_DEVELOPER_MODE_BLOCKS = "Developer Mode Blocks";

    void setCategories(Map<String, List<T>> value);

    Map<String, List<T>> getCategories();

    void setExtraElements(Map<String, List<T>> value);

    Map<String, List<T>> getExtraElements();

    void setIdToName(Map<String, String> value);

    Map<String, String> getIdToName();

}
