/*
 * Implements the object-model factory behind OM8: it creates elements and data objects from
 * suppliers registered in ModelElementRegistry, builds references chosen by the target's runtime
 * type, and wraps code strings in CodeValue. Element setup and simple-name class lookup are
 * delegated to an ElementConfigurator built with this factory. An optional extension, held as
 * replaceable mutable state, is called for each new element after standard initialization.
 */
package com.miremex.objectmodel;

import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.OMDataObject;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.DimensionItemReference;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.references.IReferencable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.references.PackageReference;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ElementConfigurator;
import com.miremex.ui.ModelElementRegistry;
import com.miremex.util.IdGenerator;

import java.util.Objects;

class OMFactoryImpl implements OMFactory {

    /**
     * Constructed with this factory; it performs both standard and legacy element initialization
     * and resolves classes by simple name.
     */
    private final ElementConfigurator delegate = new ElementConfigurator(this);
    private OMFactoryExtension extension = null;

    /**
     * Use it carefully!
     * @param extension called after each newly created element is initialized
     */
    public void setExtension(OMFactoryExtension extension) {
        // Passing null turns the post-initialization hook off, since newAME calls it only when it
        // is non-null.
        this.extension = extension;
    }

    OMFactoryExtension getExtension() {
        return extension;
    }

    @Override
    public <T extends AbstractModelElement> T newAME(Class<T> itfc, IContainer container) {
        // If no supplier is registered for the interface, requireNonNull throws a
        // NullPointerException whose message is the interface's canonical name.
        AbstractModelElement se = Objects.requireNonNull(
                ModelElementRegistry.getElementFactory(itfc), itfc::getCanonicalName).get();
        // Setup runs inside ModelUtilities.changeNoFire in a fixed order: a fresh id, standard
        // initialization, the extension hook, then legacy container setup when a container is
        // given. The extension therefore sees the element before the container-specific legacy
        // step.
        ModelUtilities.changeNoFire(se, (e) -> {
            e.setId(IdGenerator.getId());
            delegate.initializeElement(e, container);
            if (extension != null) {
                extension.postInit(e, container);
            }
            if (container != null) {
                resetup(e, container);
            }
        });
        // Unchecked cast; if a supplier returns another type, the failure surfaces only where the
        // caller uses the result as T.
        return (T)se;
    }

    /**
     * @param element newly created element
     * @param container given container
     */
    @Deprecated
    public void resetup(AbstractModelElement element, IContainer container) {
        // Called from newAME only when a container is given, and from OM8.resetupWithContainer.
        delegate.initializeElementLegacy(element, container);
    }

    @Override
    public <T extends OMDataObject> T newDO(Class<T> doItfc) {
        // Uses the same registry lookup as newAME, but with no id, initialization or extension
        // call; a missing registration throws NullPointerException naming the interface.
        return (T) Objects.requireNonNull(ModelElementRegistry.getDataObjectFactory(doItfc), doItfc::getCanonicalName).get();
    }

    @Override
    public final <T extends IReferencable> IReference<T> newReference(T referencable) {
        // The checks run in order and the first match decides, so a target fitting several types
        // gets the reference class of the earliest check. A null target matches none, and the
        // final line then throws NullPointerException from getClass.
        if (referencable instanceof DimensionItem) {
            // The check is against the OM interface but the cast is to DimensionItem, so an
            // DimensionItem that is not a DimensionItem throws ClassCastException.
            return (IReference<T>) new DimensionItemReference((DimensionItem) referencable);
        }
        if (referencable instanceof Dimension) {
            return (IReference<T>) new DimensionReference((Dimension) referencable);
        }
        if (referencable instanceof Resource) {
            return (IReference<T>) new ResourceReference((Resource) referencable);
        }
        if (referencable instanceof IModule) {
            return (IReference<T>) new PackageReference((IModule) referencable);
        }
        if (referencable instanceof IClassReferencable) {
            return (IReference<T>) new ClassReference((IClassReferencable) referencable);
        }
        if (referencable instanceof IItemReferencable) {
            return (IReference<T>) new ItemReference((IItemReferencable) referencable);
        }

        throw new IllegalArgumentException("not supported referencable type: " + referencable.getClass().getSimpleName());
    }

    @Override
    public IStringCodeValue newCodeValue(String code) {
        return new CodeValue(code);
    }

    ElementConfigurator getDelegate(){
        return delegate;
    }

    public Class<? extends AbstractModelElement> getBySimpleName(String name) {
        return delegate.findClassBySimpleName(name);
    }
}
