/*
 * Keeps a model's resources in step with file-system events for one watched file or directory.
 * When a relevant non-directory file is created, the matching resource is found or created, marked
 * as existing through a command, and passed on for related actions. On deletion, an unused
 * resource is deleted and any other resource is marked missing. A modification is treated as
 * creation if the path still exists and as deletion otherwise. isRelevantPath filters out hidden
 * files, skipped extensions and skipped model subfolders, and a file listener also ignores every
 * path except its own file.
 */
package com.miremex.objectmodel.elements.resources;

import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.StringUtilities;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

public class ResourceFileChangeListener implements DirectoryChangeListener{

    private final Model model;
    private final Path pathToWatch;
    private final boolean isFile;

    public ResourceFileChangeListener(Model model, Path pathToWatch) {
        this.model = model;
        this.pathToWatch = pathToWatch;
        // Computed once, without following links, so a symbolic link, or a path missing at
        // construction, makes this a directory listener.
        this.isFile = Files.isRegularFile(pathToWatch, LinkOption.NOFOLLOW_LINKS);
    }

    @Override
    public void onCreate(Path path) {
        if (isRelevantPath(path) && !path.toFile().isDirectory()) {

            Resource resource = model.getResourceManager().findOrCreateResource(path);

            PropertyChangeCommandFactory.createCommand(resource, "RESOURCE_EXISTS", true).execute();

            model.getResourceManager().relatedActionOnCreateResource(resource);
        }
    }

    @Override
    public void onDelete(Path path) {
        if (!isRelevantPath(path)) return;
        // With no matching resource, the listener registered for that path is removed from the
        // watcher service.
        Optional<Resource> resourceByPath = model.getResourceManager().findByAbsolutePath(path);
        if (!resourceByPath.isPresent()) {
            DirectoryWatcherService.removeListener(path, model, false);
        } else {
            Resource resource = resourceByPath.get();
            // Unused resources are deleted outright; used ones stay in the model so their users
            // keep a target, but are marked as missing.
            ICommand command = resource.isUnused()
                    ? PropertyChangeCommandFactory.createDeleteCommand(resource)
                    : PropertyChangeCommandFactory.createCommand(resource, "RESOURCE_EXISTS", false);
            command.execute();
        }
    }

    @Override
    public void onModify(Path path) {
        if (!isRelevantPath(path)) return;
        if (Files.exists(path)) {
            onCreate(path);
        } else {
            if (path.toFile().isDirectory()) {
                DirectoryWatcherService.removeListener(path, model, true);
            } else {
                onDelete(path);
            }
        }
    }

    private boolean isRelevantPath(Path path) {
        if (path.toFile().isHidden()) return false;
        // A path ending in any skipped extension, compared without regard to case, is ignored.
        boolean startWithValidExtension = ResourceManager.EXTENSION_TO_SKIP
                .stream()
                .anyMatch(ext -> StringUtilities.endsWithIgnoreCase(path.toString(), ext));
        if (startWithValidExtension) return false;
        // Skipped folders are resolved against the model folder, and startsWith compares whole
        // name elements, e.g. /m/out/a.txt falls under "out" but /m/outx/a.txt does not.
        boolean startWithValidFolder = ResourceManager.DIRS_TO_SKIP.stream()
                .map(dir -> Paths.get(model.getModelFolder(), dir))
                .anyMatch(dirPath -> path.startsWith(dirPath));
        if (startWithValidFolder) return false;
        // a listener watching a single file only reacts to that file
        if (isFile && !pathToWatch.equals(path)) return false;
        return true;
    }

    public Path getPath() {
        return pathToWatch;
    }

    /**
     * For a file listener this is the file's parent directory; otherwise it is the watched path
     * itself.
     */
    public Path getWatchPath() {
        return isFile ? pathToWatch.getParent() : pathToWatch;
    }

    public Model getModel() {
        return model;
    }
}
