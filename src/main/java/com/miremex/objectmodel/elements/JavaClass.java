/*
 * A model element that holds the source text for a Java class, interface, annotation or enum and
 * supplies it to code generation. Text and type are annotated properties, and their setters fire
 * change events under the same names the annotations use. Two JavaResource objects are created
 * lazily and kept per element: kind 0 for editing and kind 1 for build. recreateJavaResources
 * disposes and replaces both. findJavaResource maps a file path back to whichever of them has been
 * created. getAdapter exposes the editing resource's master document text as a String.
 */
package com.miremex.objectmodel.elements;

import com.miremex.codegen.IGeneratable;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.JavaClassPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelMessages;
import com.miremex.util.NotEngineClass;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

@NotEngineClass
@Name(typeName = ModelElementType.JAVA_CLASS)
public class JavaClass extends AbstractModelElement implements IGeneratable, IClassReferencable, IAdaptable {
    @Clone
    @Property("Java Class Type")
    private JavaTypeEnum type = JavaTypeEnum.JAVA_CLASS;

    @CodeField(CodeKind.UNKNOWN)
    @Clone
    @Property("Text")
    private String text = "";

    protected JavaResource javaResource = null;
    protected JavaResource javaResourceForBuild = null;

    public JavaClass() {
    }

    public JavaClass(String name) {
        this();
        setName(name);
    }

    /**
     * Maps the kind to its label; a null type falls back to the class label, and the default
     * branch throws only for a constant not listed here.
     */
    @Override
    public String getObjectTypeName() {
        if (type != null) {
            switch (type) {
                case JAVA_CLASS:
                    return ObjectModelMessages.javaClass;
                case JAVA_INTERFACE:
                    return ObjectModelMessages.javaInterface;
                case JAVA_ANNOTATION:
                    return ObjectModelMessages.javaAnnotation;
                case JAVA_ENUM:
                    return ObjectModelMessages.javaEnum;
                default:
                    throw new IllegalStateException();
            }
        } else
            return ObjectModelMessages.javaClass;
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new JavaClassPropertySource(this);
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    @Override
    public Object getAdapter(Class adapter) {
        // Only String is answered, with the text of the master document of the editing resource
        // (kind 0), creating that resource if needed; any other adapter gets null.
        if (adapter == String.class) {
            return getJavaResource(0).getMasterDocument().get();
        } else
            return null;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        // The event carries the formatted text, not the raw argument, because formatInputCode runs
        // before the field is stored.
        String oldText = this.text;
        this.text = formatInputCode(text);
        firePropertyChange("Text", oldText, this.text);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Null children mark this element as a leaf in the tree.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return this.getParent();
    }

    @Override
    public JavaResource getJavaResource(int resourceKind) {
        // The assertion only takes effect when assertions are enabled; otherwise any kind other
        // than 0 gets the build resource.
        assert resourceKind == 1 || resourceKind == 0;
        // Each kind is created on first request and then reused, so repeated calls return the same
        // object until recreateJavaResources replaces it.
        if (resourceKind == 0) {
            if (javaResource == null)
                javaResource = new JavaResource(this, 0);
            return javaResource;
        }
        if (javaResourceForBuild == null)
            javaResourceForBuild = new JavaResource(this, 1);
        return javaResourceForBuild;
    }

    @Override
    public JavaResource findJavaResource(IPath path) {
        // The build resource is checked before the editing one, so a path that both resources
        // report is answered with the build resource; if neither has been created yet, the result
        // is null.
        if (javaResourceForBuild != null && javaResourceForBuild.isInFile(path))
            return javaResourceForBuild;
        if (javaResource != null && javaResource.isInFile(path))
            return javaResource;
        return null;
    }

    @Override
    public void recreateJavaResources() {
        // Both resources are always replaced, even if only one existed, and the old ones are
        // disposed first.
        if (javaResource != null)
            javaResource.dispose();
        javaResource = new JavaResource(this, 0);

        if (javaResourceForBuild != null)
            javaResourceForBuild.dispose();
        javaResourceForBuild = new JavaResource(this, 1);
    }

    public JavaTypeEnum getType() {
        return type;
    }

    public void setType(JavaTypeEnum type) {
        JavaTypeEnum oldType = this.type;
        this.type = type;
        firePropertyChange("Java Class Type", oldType, this.type);
    }

    @Override
    public IModule getPackageReferencableParent() {
        // The cast throws ClassCastException if the parent is not an IModule.
        return (IModule) getParent();
    }
}
