/*
 * Builds a dotted qualified name by climbing from an element to its parents, prepending each
 * level's name and a separator.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.ICopiable;

public interface IReferenceImpl<T extends IReferencable> extends IReference<T>, ICopiable<IReference<T>> {
    String NAME_SEPARATOR = ".";
    String NAME_UNRESOLVED = "<unresolved>";

    /**
     * Builds "package.Class.item", "package.Class" or "package" from the element's kind. A missing
     * parent gives null, or "<unresolved>" segments when substitution is on.
     */
    static String getFullNameForElement(AbstractModelElement element, boolean useUnresolveSubstitution) {
        if (element == null)
            throw new IllegalArgumentException();

        String result = "";

        // Reassigning element to the class parent lets control fall into the class step below, so
        // an item gains both outer names.
        if (element instanceof IItemReferencable e) {
            result = ItemReference.getElementName(e) + result;
            element = (AbstractModelElement) e.getClassReferencableParent();

            // For item "x" with substitution on, this gives "<unresolved>.<unresolved>.x".
            if (element == null)
                return useUnresolveSubstitution ? NAME_UNRESOLVED + NAME_SEPARATOR + NAME_UNRESOLVED + NAME_SEPARATOR + result : null;

            result = NAME_SEPARATOR + result;
        }

        if (element instanceof IClassReferencable e) {
            result = ClassReference.getElementName(e) + result;
            element = (AbstractModelElement) e.getPackageReferencableParent();

            // A class with no package parent falls back to its source model, which the module step
            // can then name.
            if (element == null && e instanceof AbstractModelElement)
                element = ((AbstractModelElement) e).getSourceModel();

            if (element == null)
                return useUnresolveSubstitution ? NAME_UNRESOLVED + NAME_SEPARATOR + result : null;

            result = NAME_SEPARATOR + result;
        }

        // Only a module adds the final segment; each separator was prepended earlier, once its
        // parent was known to be non-null.
        if (element instanceof IModule)
            result = PackageReference.getElementName((IModule)element) + result;


        // Returns null for an element that is none of the three kinds.
        return !result.isEmpty() ? result : null;
    }
}
