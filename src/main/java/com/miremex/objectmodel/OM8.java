/*
 * Static entry point for creating object-model elements, data objects and references, backed by
 * one OMFactoryImpl that is created when the class loads and shared by every caller. Element and
 * data-object creation, the extension hook and simple-name lookup all pass through that factory,
 * while class and item references can also be built directly. The mapping helpers translate
 * between OM interfaces and implementation classes through ModelElementRegistry and throw a
 * RuntimeException when no mapping exists.
 */
package com.miremex.objectmodel;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.OMDataObject;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.Label;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.references.IReferencable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.ui.ModelElementRegistry;

import java.util.function.Function;

public class OM8 {

    private static final OMFactoryImpl FACTORY;

    static {
        FACTORY = new OMFactoryImpl();
    }

    private OM8(){}

    /**
     * Use it carefully!
     * @param extension you can pass some helpful features to the model elements
     */
    public static void setExtension(OMFactoryExtension extension) {
        // The extension is stored on the single shared factory, so it replaces any earlier one and
        // affects every later newAME call from any caller.
        FACTORY.setExtension(extension);
    }

    public static <T extends AbstractModelElement> T newAME(Class<T> itfc) {
        // Without a container, only standard initialization and the extension hook run, not the
        // legacy container setup.
        return FACTORY.newAME(itfc, null);
    }

    public static <T extends AbstractModelElement> T newAME(Class<T> itfc, IContainer container) {
        return FACTORY.newAME(itfc, container);
    }

    public static <T extends OMDataObject> T newDO(Class<T> doItfc) {
        return FACTORY.newDO(doItfc);
    }

    public static Class<? extends AbstractModelElement> getBySimpleName(String simpleName) {
        return FACTORY.getBySimpleName(simpleName);
    }

    public static Label newLabel(AbstractGraphicalElement parent) {
        return newLabel(parent, ModelDefaultValues.DEFAULT_LABEL_COORDS.getValue0(),
                ModelDefaultValues.DEFAULT_LABEL_COORDS.getValue1());
    }

    public static Label newLabel(AbstractGraphicalElement parent, int xPx, int yPx) {
        // The label is created without a container; its parent and pixel position are set only
        // after initialization finishes.
        Label label = newAME(Label.class);
        label.setParent(parent);
        label.setX(xPx);
        label.setY(yPx);
        return label;
    }

    public static <T extends IClassReferencable> ClassReference<T> newClassReference(T ref) {
        // Unlike newReference, these are constructed directly, so the caller picks the reference
        // class instead of the target's runtime type.
        return new ClassReference<>(ref);
    }

    public static <T extends IClassReferencable> ClassReference<T> newClassReference(String packageName,
                                                                                       String className) {
        return new ClassReference<>(packageName, className);
    }

    public static <T extends IItemReferencable> ItemReference<T> newItemReference(T referencable) {
        return new ItemReference<>(referencable);
    }

    public static final <T extends IReferencable> IReference<T> newReference(T referencable) {
        // The factory chooses the reference class from the target's runtime type.
        return FACTORY.newReference(referencable);
    }

    @Deprecated
    public static void resetupWithContainer(AbstractModelElement element, IContainer container) {
        FACTORY.resetup(element, container);
    }



    static OMFactoryImpl getFactory() {
        // Package-private, giving other classes in this package the same factory instance.
        return FACTORY;
    }



    /** Mapping utility methods **/
    public static <T> Class<? extends T> toOMInterface(Class<? extends T> c){
        // Interfaces pass through unchanged; any other class is treated as an implementation and
        // mapped back to its OM interface.
        return c.isInterface() ? c : (Class<? extends T>)impl2itfc((Class<? extends AbstractModelElement>) c);
    }

    public static Class<? extends AbstractModelElement> itfc2impl(Class<? extends AbstractModelElement> itfc) {
        // Throws RuntimeException when ModelElementRegistry has no implementation for the
        // interface.
        return applyMapping(itfc, ModelElementRegistry::getImplementation);
    }

    public static Class<? extends AbstractModelElement> impl2itfc(Class<? extends AbstractModelElement> impl) {
        // The registry's recorded interface is used first, and the hierarchy search is the
        // fallback; if both yield null, applyMapping throws.
        return applyMapping(impl, itfc -> {
            Class element = ModelElementRegistry.getOmInterface(impl);
            return element == null ? findOmInterface(impl) : element;
        });
    }

    /**
     * Considers only directly declared interfaces that extend AbstractModelElement and have a
     * registered implementation; two such interfaces on one class throw. If none is found, it
     * repeats on the superclass while that superclass is still a model element, and it returns
     * null above that.
     */
    private static Class<? extends AbstractModelElement> findOmInterface(Class<? extends AbstractModelElement> clazz) {
        Class result = null;
        for (Class itfc : clazz.getInterfaces()) {
            if (AbstractModelElement.class.isAssignableFrom(itfc) && ModelElementRegistry.getImplementation(itfc) != null) {
                if (result == null) {
                    result = itfc;
                } else {
                    throw new RuntimeException(String.format("Class %s implements more than one OM interfaces: %s and %s", clazz, result, itfc));
                }
            }
        }
        if (result != null) {
            return result;
        } else {
            Class superclass = clazz.getSuperclass();
            return superclass != null && AbstractModelElement.class.isAssignableFrom(superclass)
                    ? findOmInterface(superclass)
                    : null;
        }
    }

    /**
     * Turns a null mapping result into a RuntimeException naming the key, so callers never receive
     * null from the mapping helpers.
     */
    private static <K, V> V applyMapping(K key, Function<K, V> func) {
        V value = func.apply(key);
        if (value == null) {
            throw new RuntimeException(String.format("There is an OM interface <-> implementation mapping error for: %s", key));
        }
        return value;
    }

}
