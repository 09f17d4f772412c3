/*
 * Editor input over a single workspace file; it answers Eclipse's file, path and storage queries
 * from that file and saves itself through FileEditorInputFactory. The file is fixed at
 * construction and is never null, so the methods below use it without checks. Equality and hash
 * code both follow the file, so two inputs on the same file are interchangeable.
 */
package com.miremex.objectmodel.support;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * implementation of IFileEditorInput
 *
 */
public class FileEditorInput implements IFileEditorInput, IPathEditorInput, IPersistableElement {

    private IFile file;

    public FileEditorInput(IFile file) {
        if (file == null) {
            throw new IllegalArgumentException();
        }
        this.file = file;
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equal to any IFileEditorInput, of any class, whose getFile equals this file.
        if (!(o instanceof IFileEditorInput)) {
            return false;
        }
        IFileEditorInput input = (IFileEditorInput)o;
        return file.equals(input.getFile());
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public Object getAdapter(Class c) {
        // A request for IFile is answered with the file itself; every other type is delegated to
        // the file's own getAdapter.
        if (c == IFile.class) {
            return file;
        }
        return file.getAdapter(c);
    }

    @Override
    public String getFactoryId() {
        return FileEditorInputFactory.getFactoryId();
    }

    @Override
    public IFile getFile() {
        return file;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public IPersistableElement getPersistable() {
        return this;
    }

    @Override
    public IStorage getStorage() {
        return file;
    }

    @Override
    public String getToolTipText() {
        // The tooltip is the workspace full path without its leading separator; for example,
        // /proj/src/A.java is shown as proj/src/A.java.
        return file.getFullPath().makeRelative().toString();
    }

    @Override
    public void saveState(IMemento memento) {
        FileEditorInputFactory.saveState(memento, this);
    }

    @Override
    public IPath getPath() {
        // Gives the file's file-system location rather than its workspace path.
        return file.getLocation();
    }
    
    @Override
    public String toString() {
    	return getClass().getName() + "(" + getFile().getFullPath() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
