/*
 * Holds one process-wide DirectoryWatcher, started on a single-thread executor when the class
 * loads, and maps model elements to the directories it watches. A model gets a listener over its
 * whole folder tree, and a resource outside the model folder gets one on the folder that contains
 * it. Removal filters the watcher's listeners by model name and path, and disposeWatchers
 * interrupts the watcher thread so its loop ends.
 */
package com.miremex.objectmodel.elements.resources;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class DirectoryWatcherService {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(1);

    private static DirectoryWatcher dw = new DirectoryWatcher();

    static {
        EXECUTOR.submit(dw);
    }

    /**
     * Registers a listener for the whole folder tree of a model, or for the parent folder
     * of a resource that lies outside the model folder.
     */
    public static void addPath(AbstractModelElement element, Model model) {
        Path path;
        if (element instanceof Model) {
            path = Paths.get(((Model) element).getModelFolder());
        } else if (element instanceof Resource) {
            Resource resource = (Resource) element;
            if (resource.getModel() == null) {
                if (!resource.isAbsolute()) {
                    return;
                }

                path = resource.getPath();
            } else {
                path = resource.getAbsolutePath();
            }
            // resources inside the model folder are covered by the model folder tree listener
            if (path.startsWith(model.getModelFolder())) {
                return;
            }

        } else {
            return;
        }

        ResourceFileChangeListener listener = new ResourceFileChangeListener(model, path);
        if (element instanceof Model) {

            // The model folder is created if missing so the tree walk has a directory to register.
            if (!path.toFile().exists()) {
                path.toFile().mkdirs();
            }

            dw.addFolderTreeListener(path, listener);
        } else if (element instanceof Resource) {
            // The listener keeps the resource's own path while the watch is set on its folder;
            // removeListener matches against that path.
            if (Files.notExists(path.getParent(), LinkOption.NOFOLLOW_LINKS)) {
                return;
            }
            dw.addFileListener(path.getParent(), listener);
        }
    }

    public static void disposeWatchers() {
        EXECUTOR.shutdownNow();
    }

    /**
     * With removeFileForAll, every listener whose path lies under path is removed, otherwise only
     * those with exactly that path, and only for a model of the same name; e.g. /m/res with
     * removeFileForAll removes listeners for /m/res/a.png and for /m/res itself.
     */
    public static void removeListener(Path path, Model model, boolean removeFileForAll) {
        Predicate<ResourceFileChangeListener> predicate;
        if (removeFileForAll) {
            predicate = listener -> listener.getPath().startsWith(path);
        } else {
            predicate = listener -> listener.getPath().equals(path);
        }

        dw.getListeners()
                .stream()
                .filter(ResourceFileChangeListener.class::isInstance)
                .map(ResourceFileChangeListener.class::cast)
                .filter(listener -> listener.getModel().getName().equals(model.getName()))
                .filter(predicate).forEach(dw::removeListener);
    }

    public static void stopListen(Path path) {
        dw.stopListen(path);
    }

}
