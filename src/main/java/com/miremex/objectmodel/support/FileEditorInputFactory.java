/*
 * Restores FileEditorInput across restarts from the file's workspace full path. saveState stores
 * that path in a memento under the path key, and createElement turns it back into a file handle.
 */
package com.miremex.objectmodel.support;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

/**
* ElementFactory to restore editor with fileEditorInput on Restart MireMex
*
*/
public class FileEditorInputFactory implements IElementFactory {


    private static final String factoryId = "com.miremex.codeeditor.editorinput.FileEditorInputFactory";

    private static final String pathKey = "path";

    @Override
    public IAdaptable createElement(IMemento memento) {
        String filePath = memento.getString(pathKey);
        // A memento without a path yields no input.
        if (filePath == null) {
            return null;
        }

        // Builds a file handle from the saved path, resolved against the workspace root.
        IFile res = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(filePath));
        if (res != null) {
            return new FileEditorInput(res);
        }
        return null;

    }

    public static String getFactoryId() {
        return factoryId;
    }

    public static void saveState(IMemento memento, FileEditorInput input) {
        memento.putString(pathKey, input.getFile().getFullPath().toString());
    }

}
