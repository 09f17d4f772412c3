/*
 * Keeps a model's Resource list in step with the files under its model folder, links resources to
 * one another, and gathers or copies the files that model elements need. initialize first relates
 * the resources already present, then walks the model folder and adds a Resource for each new
 * file. Only after that does it register resourceListener, so the resources it adds itself are
 * related by direct calls rather than by events. From then on the listener relates added
 * resources, drops references to removed ones and re-runs existence checks. dispose undoes the
 * listener and the folder watch.
 */
package com.miremex.objectmodel.elements.resources;

import com.miremex.cloud.util.ExceptionUtils;
import com.miremex.objectmodel.commands.resources.NewResourceCommand;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.RouteProvider;
import com.miremex.objectmodel.elements.graphical.RouteProviderProperties;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFile;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFileTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.CADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.miremex.objectmodel.elements.graphical.shapes.Image;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.ExceptionUtil;
import com.miremex.util.FileUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ResourceManager {

    /**
     * Model whose resource list, model folder and change events every method works on; the
     * constructor rejects null, so it is never null.
     */
    private final Model model;

    public static final Set<String> EXTENSION_TO_SKIP;
    public static final Set<String> DIRS_TO_SKIP;
    public static final Predicate<Resource> RESOURCE_FILTER_FOR_MODEL_TREE_VIEW;
    private static final String[] SHAPE_ADDITIONAL_EXTENSIONS;
    /**
     * Reacts only to "Child added" and "Child removed" events whose value is a Resource. A
     * resource whose absolute path lies outside the model folder is also registered with, or
     * removed from, DirectoryWatcherService. Paths under the folder are left out of that step.
     */
    private PropertyChangeListener resourceListener = new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent evt) {
            if ("Child added".equals(evt.getPropertyName())) {
                if (!(evt.getNewValue() instanceof Resource)) {
                    return;
                }
                final Resource resource = (Resource)evt.getNewValue();
                ResourceManager.this.relatedActionOnCreateResource(resource);
                // Runs after relating, so the existence flags of all resources are refreshed after
                // each addition.
                ResourceManager.this.checkAllResourcesExist();
                if (resource.getAbsolutePath().startsWith(ResourceManager.this.model.getModelFolder())) {
                    return;
                }
                DirectoryWatcherService.addPath(resource, ResourceManager.this.model);
            }
            if ("Child removed".equals(evt.getPropertyName())) {
                if (!(evt.getOldValue() instanceof Resource)) {
                    return;
                }
                final Resource resource = (Resource)evt.getOldValue();
                // References from other resources are dropped before existence is re-checked, so
                // no resource keeps pointing at the removed one.
                ResourceManager.this.removeRelationsTo(resource);
                ResourceManager.this.checkAllResourcesExist();
                if (resource.getAbsolutePath().startsWith(ResourceManager.this.model.getModelFolder())) {
                    return;
                }
                DirectoryWatcherService.removeListener(resource.getAbsolutePath(), ResourceManager.this.model, false);
            }
        }
    };

    public ResourceManager(final Model model) {
        Objects.requireNonNull(model, "Model must be not null");
        this.model = model;
    }

    /**
     * If the model folder does not exist, or the walk throws IOException, the method returns
     * before the listener is registered, so later additions and removals get no automatic
     * handling.
     */
    public void initialize() {
        // Paths of resources that are already known, used by the walk to detect files that need no
        // new Resource.
        final Set<Path> resourcePathsToSkip = this.model.getResources().stream()
            .map(Resource::getPath)
            .map(Path::normalize)
            .collect(Collectors.toSet());
        // A copy of the resource list is iterated, so changes made to the model's resources while
        // relating do not affect this loop.
        new ArrayList<>(this.model.getResources()).forEach(this::relatedActionOnCreateResource);

        final Path modelDir = Paths.get(this.model.getModelFolder());
        if (!Files.exists(modelDir)) {
            return;
        }
        // Adds the model file's own name, relative to the folder root, so the model file is never
        // turned into a resource.
        resourcePathsToSkip.add(Paths.get(this.model.getFileName()).getFileName());
        try {
            final List<Path> newResources = new ArrayList<>();
            Files.walkFileTree(modelDir, new SimpleFileVisitor<Path>() {

                // Hidden directories are skipped before the root check. Names in DIRS_TO_SKIP are
                // matched exactly against the directory's last name element at any depth below the
                // root, never against the root itself.
                public FileVisitResult shouldEnterDirectory(Path dir, BasicFileAttributes attrs) {
                    if (dir.toFile().isHidden()) {
                        return FileVisitResult.SKIP_SUBTREE;
                    }
                    if (dir.equals(modelDir)) {
                        return FileVisitResult.CONTINUE;
                    }

                    final String dirName = dir
                        .getFileName()
                        .toString();
                    return DIRS_TO_SKIP.contains(dirName) ? FileVisitResult.SKIP_SUBTREE : FileVisitResult.CONTINUE;
                }

                public FileVisitResult collectFile(final Path file, final  BasicFileAttributes attrs) {
                    if (file.toFile().isHidden()) {
                        // For a file, SKIP_SUBTREE behaves like CONTINUE in Files.walkFileTree, so
                        // the hidden file alone is passed over.
                        return FileVisitResult.SKIP_SUBTREE;
                    }
                    Path relativePath = modelDir.relativize(file);

                    // Set.add returns false for a path already seen, which covers existing
                    // resources and the model file. Every new path is recorded here, even one that
                    // is later skipped for its extension.
                    if (!resourcePathsToSkip.add(relativePath)) {
                        return FileVisitResult.CONTINUE;
                    }

                    // The check comes before the extension filter. With 100 paths already
                    // collected, any further unknown file cancels the scan, even a .bak file.
                    // Cancelling clears the list, so no file at all is added, not the first 100.
                    if (newResources.size() >= FILE_NUMBER_SCAN_THRESHOLD) {
                        ErrorHandlingUtils.log(
                            "Canceled adding model resources because of files number threshold: " + FILE_NUMBER_SCAN_THRESHOLD);
                        return cancelFileCollection();
                    }

                    // Compares against the whole relative path, case-insensitively, so
                    // "Backup/Old.BAK" is skipped.
                    if (EXTENSION_TO_SKIP.stream().anyMatch(s -> StringUtilities.endsWithIgnoreCase(relativePath.toString(), s))) {
                        return FileVisitResult.CONTINUE;
                    }

                    newResources.add(relativePath);
                    return FileVisitResult.CONTINUE;
                }

                private FileVisitResult cancelFileCollection() {
                    newResources.clear();
                    return FileVisitResult.TERMINATE;
                }

                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
                    return shouldEnterDirectory(dir, attrs);
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                    return collectFile(file, attrs);
                }
            });
            // Dependencies of 3D files are removed before the Resource objects are built. Each
            // remaining path becomes a Resource, is added to the model and is then related
            // directly, because the listener is not yet registered.
            this.excludeObject3DDependencies(newResources).stream()
                .map(Resource::new)
                .forEach(newResource -> {
                    this.model.addModelElement(newResource);
                    this.relatedActionOnCreateResource(newResource);
                });
            this.model.addPropertyChangeListener(this.resourceListener);
            this.checkAllResourcesExist();
        }
        catch (IOException e) {
            ErrorHandlingUtils.log(e, "Canceled adding model resources: %s", e.toString());
        }
    }

    // Files referenced by 3D objects are not added as separate resources
    private List<Path> excludeObject3DDependencies(final List<Path> paths) {
        final List<Path> filteredPaths = new ArrayList<>(paths);
        for (final Path path : paths)  {
            if (!ResourceGroupType.OBJECT_3D.getPattern().matcher(path.toString()).matches()) {
                continue;
            }
            try {
                final Collection<String> resourcePaths = com.miremex.util.FileUtils.getResourcesFor3DFile(Paths.get(this.model.getModelFolder(), path.toString())
                    .toString());

                for (final String resourcePath : resourcePaths)
                    filteredPaths.remove(Paths.get(com.miremex.util.FileUtils.getRelativePath(this.model.getModelFolder(), resourcePath)));
            }
            catch (Exception ignore) {
                // ignore
            }
        }
        return filteredPaths;
    }

    public void dispose() {
        // The listener is removed first, so later model changes no longer reach the watcher
        // service.
        this.model.removePropertyChangeListener(this.resourceListener);
        DirectoryWatcherService.removeListener(Paths.get(this.model.getModelFolder()), this.model, true);
    }

    public Resource find(String  fileName) {
        return this.find(Paths.get(fileName));
    }

    /**
     * The path is normalized and converted to a platform-independent string, then compared
     * case-insensitively with each resource's file name; for example "img/../A.PNG" finds a
     * resource named "a.png". Returns the first match, or null if there is none.
     */
    public Resource find(Path fileName) {
        fileName = fileName.normalize();
        final String normalizedPath = com.miremex.util.FileUtils.toPlatformIndependentString(fileName);
        return this.model.getResources().stream()
            .filter(r -> r.getFileName().equalsIgnoreCase(normalizedPath))
            .findFirst()
            .orElse(null);
    }

    /**
     * Uses Path.equals without normalizing, so the argument must be in the same form as the stored
     * absolute paths.
     */
    public Optional<Resource> findByAbsolutePath(final Path absolutePath) {
        return this.model.getResources().stream()
            .filter(r -> r.getAbsolutePath().equals(absolutePath))
            .findFirst();
    }

    public Stream<Resource> streamAll(final ResourceGroupType type) {
        return this.model.getResources().stream().filter(r -> type.matches(r));
    }

    /**
     * The pattern must match the whole resource file name, not just a part of it.
     */
    public List<Resource> findAll(final Pattern pattern) {
        return this.model.getResources().stream()
            .filter(r -> pattern.matcher(r.getFileName()).matches())
            .collect(Collectors.toList());
    }

    public boolean contains(final String fileName) {
        return contains(Paths.get(fileName));
    }

    /**
     * Follows the same normalization and case-insensitive rules as find(Path).
     */
    public boolean contains(final Path fileName) {
        return find(fileName) != null;
    }

    private void checkAllResourcesExist() {
        this.model.getResources().forEach(Resource::checkExists);
    }

    /**
     * The cases are tried in order and the first one that applies returns: 3D file, image,
     * directory, file inside a directory resource, then shapefile parts. A file whose parent
     * directory is a resource is therefore never linked as a shapefile part.
     */
    public void relatedActionOnCreateResource(final Resource resource) {
        final Path repoPath = resource.getAbsolutePath();
        if (ResourceGroupType.OBJECT_3D.getPattern().matcher(repoPath.toString()).find()) {
            this.relateObject3DDependencies(resource);
            return;
        }
        if (ResourceGroupType.IMAGE.getPattern().matcher(repoPath.toString()).find()) {
            // An image is linked only while it has no relations. Each existing 3D resource whose
            // file is on disk and lists this image's absolute path among its dependencies becomes
            // a relation of the image. Reading errors count as no match.
            if (resource.getRelations().isEmpty()) {
                this.streamAll(ResourceGroupType.OBJECT_3D)
                    .filter(r -> r.getAbsolutePath().toFile().exists())
                    .filter(r -> {
                        try {
                            return FileUtils.getResourcesFor3DFile(r.getAbsolutePath().toString()).stream()
                                .anyMatch(path -> repoPath.equals(Paths.get(path)));
                        }
                        catch (Exception e) {
                            return false;
                        }
                    })
                    .map(ResourceReference::new)
                    .forEach(resource::addRelation);
            }
            return;
        }
        // For a directory, the reference goes the other way: every resource directly inside it
        // gets a reference to the directory.
        if (repoPath.toFile().isDirectory()) {
            final ResourceReference parentRef = new ResourceReference(resource);
            this.model.getResources().stream()
                .filter(r -> repoPath.equals(r.getAbsolutePath().getParent()))
                .forEach(r -> r.addRelation(parentRef));
            return;
        }
        final Optional<Resource> relation = this.findByAbsolutePath(repoPath.getParent());
        if (relation.isPresent()) {
            resource.addRelation(new ResourceReference(relation.get()));
            return;
        }
        boolean isShape = false;
        // For a .shp file, its .shx and .ssx siblings that are already resources receive a
        // reference to it. For example, /m/roads.shp links /m/roads.shx.
        if (StringUtilities.endsWithIgnoreCase(repoPath.toString(), ".shp")) {
            isShape = true;
            final ResourceReference ref = new ResourceReference(resource);
            final String[] extensions = ResourceManager.SHAPE_ADDITIONAL_EXTENSIONS;
            for (int length = extensions.length, i = 0; i < length; ++i) {
                final String extension = extensions[i];
                final Optional<Resource> res = this.getResourceByExtension(repoPath, extension);
                if (res.isPresent()) {
                    res.get().addRelation(ref);
                }
            }
        }
        // For a sidecar file, the reference goes from the sidecar to its sibling .shp, so the link
        // is made whichever of the two is added first.
        if (Stream.of(ResourceManager.SHAPE_ADDITIONAL_EXTENSIONS)
            .anyMatch(s -> StringUtilities.endsWithIgnoreCase(repoPath.toString(), s))) {
            isShape = true;
            final String extension2 = ".shp";
            final Optional<Resource> res2 = this.getResourceByExtension(repoPath, extension2);
            if (res2.isPresent()) {
                resource.addRelation(new ResourceReference(res2.get()));
            }
        }
        // A .dbf is linked to its .shp only when both are already resources, so this runs for
        // every part of the set.
        if (isShape || StringUtilities.endsWithIgnoreCase(repoPath.toString(), ".dbf")) {
            this.relateDbfToShapefile(repoPath);
        }
    }

    /**
     * Copies only existing, non-directory resources that are not unused and lie under the model
     * folder. Each one keeps its path relative to the folder, so <model>/img/a.png goes to
     * <folder>/img/a.png.
     */
    public void copyAllResourcesTo(final String folder) {
        final Path root = Paths.get(this.model.getModelFolder());
        this.model.getResources().stream()
            .filter(r -> !r.isDirectory())
            .filter(Resource::isExists)
            .filter(r -> !r.isUnused())
            .filter(r -> r.getAbsolutePath().startsWith(root))
            .forEach(ExceptionUtil.rethrowConsumer(r -> this.copyResourceTo(r, folder)));
    }

    /**
     * Here destFolder is the folder the element's files are read from: getElementResources
     * resolves names against it, and copyElementFile copies each file into the model folder.
     */
    public void copyFilesFromAME(final String destFolder, final AbstractModelElement ame) {
        this.getElementResources(destFolder, ame).forEach(ExceptionUtils.rethrowConsumer(s -> this.copyElementFile(s, destFolder)));
    }

    private void copyResourceTo(final Resource resource, final String targetFolder) {
        final String relativeResourcePath = FileUtils.getRelativePath(this.model.getModelFolder(), resource.getAbsolutePath().toString());
        // Passes the target file first and the source second, the same order copyElementFile uses.
        com.miremex.util.FileUtils.copyFile(new File(targetFolder, relativeResourcePath), resource.getAbsolutePath().toFile());
    }

    /**
     * If filePath exists as given, it is copied to the model folder under its path relative to
     * destFolder. Otherwise it is taken as relative to destFolder: with destFolder "/other" and
     * "img/a.png", /other/img/a.png is copied to <model>/img/a.png.
     */
    private void copyElementFile(final String filePath, final String destFolder) {
        File src = new File(filePath);
        File dest;
        if (src.exists()) {
            final String relativeResourcePath = FileUtils.getRelativePath(destFolder, filePath);
            dest = new File(this.model.getModelFolder(), relativeResourcePath);
        } else {
            src = new File(destFolder, filePath);
            dest = new File(this.model.getModelFolder(), filePath);
        }
        com.miremex.util.FileUtils.copyFile(dest, src);
    }

    /**
     * Matches references by exact, case-sensitive file name and removes them through removeIf on
     * each resource's getRelations collection.
     */
    private void removeRelationsTo(final Resource resource) {
        this.model.getResources().stream()
            .filter(r -> !r.getRelations().isEmpty())
            .map(Resource::getRelations)
            .forEach(relations -> relations.removeIf(ref -> ref.getFileName().equals(resource.getFileName())));
    }

    private void relateDbfToShapefile(final Path path) {
        // Replaces the last four characters with ".dbf", which assumes a three-letter extension;
        // /m/roads.shx becomes /m/roads.dbf and then /m/roads.shp. The method stops unless both
        // resources exist.
        final String pathStr = path.toString().substring(0, path.toString().length() - 4) + ".dbf";
        final Optional<Resource> dbfOpt = this.findByAbsolutePath(Paths.get(pathStr));
        if (!dbfOpt.isPresent()) {
            return;
        }
        final String shpPath = pathStr.substring(0, pathStr.length() - 4) + ".shp";
        final Optional<Resource> shpOpt = this.findByAbsolutePath(Paths.get(shpPath));
        if (!shpOpt.isPresent()) {
            return;
        }
        final ResourceReference shpRef = new ResourceReference(shpOpt.get());
        dbfOpt.get().addRelation(shpRef);
    }

    private Optional<Resource> getResourceByExtension(final Path path, final String extension) {
        Path extendedPath;
        // Path.endsWith compares whole name elements, so for a name such as x.shp the check is
        // false. The last four characters are then replaced: /m/x.shp with ".shx" gives /m/x.shx.
        if (!path.endsWith(extension)) {
            extendedPath = Paths.get(path.toString().substring(0, path.toString().length() - 4) + extension);
        }
        else {
            extendedPath = path;
        }
        return this.findByAbsolutePath(extendedPath);
    }

    /**
     * Returns the existing resource with this exact absolute path. Otherwise it runs
     * NewResourceCommand and returns that command's result.
     */
    public Resource findOrCreateResource(final Path absolutePathMaybeUnderXRoot) {
        final Optional<Resource> existedResource = this.findByAbsolutePath(absolutePathMaybeUnderXRoot);
        if (existedResource.isPresent()) {
            return existedResource.get();
        }
        NewResourceCommand newObject3DResourceCommand = new NewResourceCommand(this.model, absolutePathMaybeUnderXRoot);
        newObject3DResourceCommand.execute();
        return newObject3DResourceCommand.getResult();
    }

    /**
     * Sorts each dependency of the 3D file into resources that already exist and paths that have
     * none. Each unknown path is turned into a Resource through NewResourceCommand, and every
     * dependency then gets a reference to the 3D resource. Any exception is logged, so resources
     * created before the failure stay in the model without the reference.
     */
    private void relateObject3DDependencies(final Resource obj3dResource) {
        try {
            final Set<Resource> resources = new HashSet<Resource>();
            final Set<String> resourcePaths = new HashSet<String>();
            // A 3D file that is not on disk cannot be read for dependencies, so nothing is
            // related.
            if (!Files.exists(obj3dResource.getAbsolutePath())) {
                return;
            }
            final Collection<String> resourcesFor3DFile = FileUtils.getResourcesFor3DFile(obj3dResource.getAbsolutePath().toString());
            resourcesFor3DFile.stream().forEach(f -> {
                final Optional<Resource> resourceOpt = this.findByAbsolutePath(Paths.get(f));
                if (resourceOpt.isPresent()) {
                    resources.add(resourceOpt.get());
                } else {
                    resourcePaths.add(f);
                }
            });
            if (resources.isEmpty() && resourcePaths.isEmpty()) {
                return;
            }
            resourcePaths.stream().map(f -> {
                final NewResourceCommand newObject3DResourceCommand = new NewResourceCommand(this.model, f);
                newObject3DResourceCommand.execute();
                return newObject3DResourceCommand.getResult();
            }).forEach(resources::add);
            final ResourceReference obj3dReference = new ResourceReference(obj3dResource);
            resources.forEach(resource -> resource.addRelation(obj3dReference));
        } catch (Exception e) {
            ErrorHandlingUtils.log(e);
        }
    }

    /**
     * Returns bare file names, not paths, of files directly in the model folder whose names end in
     * ".properties"; the match is case-sensitive and not recursive.
     */
    public static Collection<? extends String> getPropertyFiles(final Model model) {
        final String modelFolder = model.getModelFolder();
        return Arrays.asList(new File(modelFolder).list((dir, name) -> name.endsWith(".properties")));
    }

    /**
     * Adds the route graph file's absolute path to the given collection, but only for file-based
     * providers and only if that resource exists; it returns nothing itself.
     */
    public static void getRouteProviderFiles(final Collection<String> resources, final RouteProviderProperties routeProviderProperties) {
        if (routeProviderProperties.getRouteProviderType() != RouteProviderTypeEnum.FILE_BASED) {
            return;
        }
        final Resource graphHopperFile = routeProviderProperties.getRouteGraphResource();
        if ((graphHopperFile != null) && graphHopperFile.isExists()) {
            resources.add(graphHopperFile.getAbsolutePath().toString());
        }
    }

    /**
     * The result mixes forms: most branches add names relative to the model folder, but GIS
     * shapefiles and route files are added as absolute paths. The HashSet drops duplicates.
     */
    public Collection<String> getElementResources(final String modelFolder, final AbstractModelElement element) {
        final Collection<String> resourceNames = new HashSet<String>();
        if (element instanceof Object3D) {
            // The 3D file's own name is always added. Its dependencies are added only if they
            // exist on disk, as paths relative to modelFolder. A failure keeps whatever was added
            // before it.
            try {
                final String resource = ((Object3D)element).getResourceReference().getFileName();
                resourceNames.add(resource);
                final File f = new File(modelFolder, resource);
                if (f.exists()) {
                    final Collection<String> paths = FileUtils.getResourcesFor3DFile(f.toString());
                    paths.stream().filter(p -> new File(p).exists()).forEach(p -> resourceNames.add(com.miremex.util.FileUtils.getRelativePath(new File(modelFolder), new File(p))));
                }
            }
            catch (Exception ex) {}
        }
        else if (element instanceof Image) {
            final Image image = (Image)element;
            resourceNames.addAll(image.getImageFileNames());
        }
        else if (element instanceof CADDrawing) {
            final CADDrawing cadDrawing = (CADDrawing)element;
            final Resource res = cadDrawing.getResource();
            // Absolute resources are left out, so only files that live relative to the model are
            // collected; the TextFile, ExcelFile and Database branches follow the same rule.
            if (res != null && !res.isAbsolute()) {
                resourceNames.add(res.getFileName());
            }
        }
        else if (element instanceof TextFile) {
            final TextFile textFile = (TextFile)element;
            if (textFile.getType() == TextFileTypeEnum.FILE) {
                final Resource res = textFile.getResource();
                if (res != null && !res.isAbsolute()) {
                    resourceNames.add(res.getFileName());
                }
            }
            else {
                // A non-file text source adds its URL only when it is non-blank and not an
                // absolute file path.
                final String url = textFile.getUrl();
                if (url != null && !"".equals(url.trim()) && !new File(url).isAbsolute()) {
                    resourceNames.add(url);
                }
            }
        }
        else if (element instanceof ExcelFile) {
            final ExcelFile excelFile = (ExcelFile)element;
            final Resource res2 = excelFile.getResource();
            if (res2 != null && !res2.isAbsolute()) {
                resourceNames.add(res2.getFileName());
            }
        }
        else if (element instanceof Database) {
            final Database database = (Database)element;
            // Only EXCEL_ACCESS databases refer to a file resource; other database types add
            // nothing.
            if (database.getDatabaseType() == DatabaseTypeEnum.EXCEL_ACCESS) {
                final Resource res2 = database.getResource();
                if (res2 != null && !res2.isAbsolute()) {
                    resourceNames.add(res2.getFileName());
                }
            }
        }
        else {
            // This branch returns before the RouteProvider and IContainer checks are reached.
            if (element instanceof GISMap) {
                final GISMap GISMap = (GISMap)element;
                final List<GISShapeFile> shapeFiles = GISMap.getShapeFiles();
                for (final GISShapeFile gisShapeFile : shapeFiles) {
                    final String shpResourceFileName = gisShapeFile.getShapeFileName();
                    final Resource shpResource = gisShapeFile.getShapeResource();
                    if (shpResource != null) {
                        resourceNames.add(shpResource.getAbsolutePath().toString());
                        // Adds every model resource that holds a reference whose file name equals
                        // the shapefile name; the .shx, .ssx and .dbf links made by
                        // relatedActionOnCreateResource are references of this kind.
                        gisShapeFile.getModel().getResources().stream().filter(resource -> resource.getRelations().stream().anyMatch(ref -> ref.getFileName().equals(shpResourceFileName))).map(resource -> resource.getAbsolutePath().toString()).forEach(resourceNames::add);
                        resourceNames.add(gisShapeFile.getDbfResource().getAbsolutePath().toString());
                    }
                }
                getRouteProviderFiles(resourceNames, GISMap.getRouteProviderProperties());
                return resourceNames;
            }
            if (element instanceof RouteProvider) {
                getRouteProviderFiles(resourceNames, ((RouteProvider)element).getRouteProviderProperties());
            }
            else if (element instanceof IContainer) {
                // A Model also contributes its .properties files. The branch then recurses into
                // the children with the same modelFolder and merges their results.
                if (element instanceof Model) {
                    resourceNames.addAll(getPropertyFiles((Model)element));
                }
                for (final AbstractModelElement e : ((IContainer)element).getChildren()) {
                    final Collection<String> respRes = this.getElementResources(modelFolder, e);
                    for (final String res3 : respRes) {
                        if (!resourceNames.contains(res3)) {
                            resourceNames.add(res3);
                        }
                    }
                }
                return resourceNames;
            }
        }
        return resourceNames;
    }

    /**
     * Decides by element type alone, without checking that any file exists.
     */
    public static boolean hasResources(final AbstractModelElement element) {
        return element instanceof Object3D || element instanceof Image || element instanceof CADDrawing || element instanceof TextFile || element instanceof ExcelFile || element instanceof Database || element instanceof GISShapeFile || element instanceof IContainer;
    }

    static {
        // Matched case-insensitively against the end of each relative path during initialize.
        EXTENSION_TO_SKIP = Collections.unmodifiableSet((Set<? extends String>)new HashSet<String>(Arrays.asList(".alp.autosave", ".bak", ".alp")));
        // Compared with a directory's last name element, exactly and case-sensitively, at any
        // depth below the model folder.
        DIRS_TO_SKIP = Collections.unmodifiableSet((Set<? extends String>)new HashSet<String>(Arrays.asList("al_internal", "al_uploads", "_alp_content", "cache", "database")));
        // Hides from the tree view files ending in ".pbf" and resources related to a directory
        // resource, that is, files inside a registered directory. It also hides a resource named
        // "graphhopper" at the folder root; one at "maps/graphhopper" is still shown.
        RESOURCE_FILTER_FOR_MODEL_TREE_VIEW = (resource -> {
            if (StringUtilities.endsWithIgnoreCase(resource.getName(), ".pbf")) {
                return false;
            }
            else {
                if (resource.getRelations().stream().anyMatch(ref -> ref.getElement().getAbsolutePath().toFile().isDirectory())) {
                    return false;
                }
                return !resource.getName().equals("graphhopper") || !resource.getPath().toString().equals("graphhopper");
            }
        });
        // Both extensions are four characters long, which the four-character replacement in
        // getResourceByExtension and relateDbfToShapefile depends on.
        SHAPE_ADDITIONAL_EXTENSIONS = new String[] { ".shx", ".ssx" };
    }

    /**
     * Upper limit of new files one scan may add; going beyond it cancels the whole scan.
     */
    private static final int FILE_NUMBER_SCAN_THRESHOLD = 100;
}
