/*
 * Runs a Java NIO watch service on its own thread and forwards create, modify and delete events to
 * listeners registered per directory. Registering records each watch key's directory in keys and
 * appends the listener to that directory's list in listeners. The run loop blocks on take, maps
 * the key back to its directory and dispatches each event, and a new subdirectory picks up the
 * listeners of the directory it appears in. Callbacks are posted to the SWT display thread with
 * asyncExec instead of running on the watcher thread, and run may be entered once per instance.
 */
package com.miremex.objectmodel.elements.resources;

import com.miremex.util.ErrorHandlingUtils;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.widgets.Display;

public class DirectoryWatcher extends Thread {

    /**
     * Set on entering run and cleared when take is interrupted; a second call to run while it is
     * set throws.
     */
    private boolean isRunning = false;

    private WatchService watcher;

    /**
     * Maps each watch key to its registered directory, needed because events carry only names
     * relative to that directory.
     */
    private ConcurrentMap<WatchKey, Path> keys;

    /**
     * Copy-on-write lists let dispatch iterate while registration or removal changes them;
     * registering a path twice concatenates the lists, so a listener added twice is called twice.
     */
    private ConcurrentMap<Path, CopyOnWriteArrayList<DirectoryChangeListener>> listeners = new ConcurrentHashMap<Path, CopyOnWriteArrayList<DirectoryChangeListener>>();

    /**
     * If the watch service cannot be created the error is only logged, and watcher and keys stay
     * null.
     */
    public DirectoryWatcher() {
        try {
            this.watcher = FileSystems.getDefault().newWatchService();
            this.keys = new ConcurrentHashMap<WatchKey, Path>();
        } catch (Throwable e) {
            ErrorHandlingUtils.log(e);
        }
    }

    /**
     * Registers path and every directory that exists below it now, each with the same listener;
     * errors such as a missing path are logged and not thrown.
     */
    public void addFolderTreeListener(Path path, ResourceFileChangeListener listener) {
        try {
            registerTree(path, listener);
        } catch (Throwable e) {
            ErrorHandlingUtils.log(e);
        }
    }

    /**
     * Watches only the given directory, not its subdirectories; DirectoryWatcherService passes the
     * folder that contains a resource file.
     */
    public void addFileListener(Path path, ResourceFileChangeListener listener) {
        try {
            registerPath(path, listener);
        } catch (Throwable e) {
            ErrorHandlingUtils.log(e);
        }
    }

    public void removeListener(DirectoryChangeListener listener) {
        // Entries whose only listener is this one are removed together with their watch keys
        Set<Map.Entry<Path, CopyOnWriteArrayList<DirectoryChangeListener>>> removeAwaity = new HashSet<>();
        for (Map.Entry<Path, CopyOnWriteArrayList<DirectoryChangeListener>> entry : listeners.entrySet()) {
            List<DirectoryChangeListener> list = entry.getValue();
            if (!list.isEmpty() && list.contains(listener)) {
                if (list.size() == 1) {
                    removeAwaity.add(entry);
                } else {
                    list.remove(listener);
                }
            }
        }

        // Keys are looked up by value, since the map is keyed by WatchKey.
        Set<WatchKey> removeKeys = new HashSet<>();
        for (Map.Entry<Path, CopyOnWriteArrayList<DirectoryChangeListener>> remove : removeAwaity) {
            removeKeys.addAll(getKeysByPath(remove.getKey()));
        }

        removeKeys.forEach(key -> {
            key.cancel();
            keys.remove(key);
        });

        // remove(key, value) drops an entry only if its list still equals the one seen above, so a
        // list that gained a listener in the meantime stays.
        removeAwaity.forEach(entry -> listeners.remove(entry.getKey(), entry.getValue()));
    }

    /**
     * Only the exact path is dropped; subdirectories registered by a tree listener stay watched.
     */
    public void stopListen(Path path) {
        listeners.remove(path);
        getKeysByPath(path).forEach(key -> {
            key.cancel();
            keys.remove(key);
        });
    }

    /**
     * Flattens all lists into one set, so a listener registered on several directories appears
     * once.
     */
    public Set<DirectoryChangeListener> getListeners() {
        return listeners.values().stream().flatMap(List::stream).collect(Collectors.toSet());
    }

    @Override
    public void run() {
        if (this.isRunning) {
            throw new IllegalStateException();
        }
        this.isRunning = true;
        try {
            while (this.isRunning) {
                // An interrupt makes processNextKey return and clear isRunning, so the loop ends.
                processNextKey(); // will block
            }
            return;
        } catch (Throwable e) {
            ErrorHandlingUtils.log(e, "DirectoryWatcher is down");
            return;
        } finally {
            // After the loop ends the watch service is closed and the fields are cleared, so any
            // registration afterwards throws.
            if (watcher != null) {
                try {
                    watcher.close();
                } catch (IOException e) {
                    ErrorHandlingUtils.log(e);
                }
            }
            watcher = null;
            keys = null;
        }
    }

    private void registerTree(Path path, DirectoryChangeListener listener) throws IOException {
        Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
                    throws IOException {
                return registerDirectory(dir, attrs);
            }

            private FileVisitResult registerDirectory(Path dir, BasicFileAttributes attrs)
                    throws IOException {
                registerPath(dir, listener);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    private void registerPath(Path path, DirectoryChangeListener listener) throws IOException {
        // Registering a directory already watched by this service returns its existing key, so
        // keys keeps one entry per directory.
        WatchKey key = path.register(watcher, StandardWatchEventKinds.ENTRY_CREATE,
                StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
        keys.put(key, path);
        // For an already watched directory, merge builds a fresh copy-on-write list holding the
        // old listeners followed by the new one.
        listeners.merge(path,
                new CopyOnWriteArrayList<DirectoryChangeListener>(Arrays.asList(listener)),
                (list1, list2) -> Stream.of(list1, list2).flatMap(Collection::stream)
                        .collect(Collectors.toCollection(CopyOnWriteArrayList::new)));
    }

    private void processNextKey() {
        WatchKey key;
        try {
            // take blocks until a key is signalled; an interrupt, as from shutdownNow on the
            // executor in DirectoryWatcherService, ends the loop.
            key = watcher.take();
        } catch (InterruptedException x) {
            this.isRunning = false;
            return;
        }
        Path eventPath = keys.get(key);

        // An unknown key is logged and skipped without reset, so it is not signalled again.
        if (eventPath == null) {
            ErrorHandlingUtils.log("WatchKey not recognized!!");
            return;
        }

        // OVERFLOW events carry no file name, so they are dropped and lost events are not
        // reported.
        key.pollEvents().stream().filter(this::isNotOverflow)
                .forEach(event -> dispatchEvent(eventPath, event));

        // reset must follow each take for the key to be signalled again; it returns false once the
        // key is cancelled or the directory is inaccessible, and the key is then forgotten.
        if (!key.reset()) {
            keys.remove(key);
        }
    }

    private boolean isNotOverflow(WatchEvent<?> event) {
        WatchEvent.Kind<?> kind = event.kind();

        if (kind == StandardWatchEventKinds.OVERFLOW) {
            return false;
        }

        return true;
    }

    private void dispatchEvent(Path eventPath, WatchEvent<?> event) {
        WatchEvent.Kind<?> kind = event.kind();

        // The context is a name relative to the watched directory, e.g. watched /m/img plus a.png
        // gives /m/img/a.png.
        Path name = (Path) event.context();
        Path child = eventPath.resolve(name);

        if (kind.equals(StandardWatchEventKinds.ENTRY_CREATE)) {
            processCreate(child);
            try {
                // A new subdirectory is registered with each listener of the directory it appeared
                // in, so tree listeners also cover folders created later; NOFOLLOW_LINKS keeps out
                // symbolic links to directories.
                if (Files.isDirectory(child, LinkOption.NOFOLLOW_LINKS)) {
                    for (DirectoryChangeListener listener : Collections
                            .unmodifiableList(listeners.get(child.getParent()))) {
                        registerTree(child, listener);
                    }
                }
            } catch (IOException e) {
                // a new subtree that cannot be registered is ignored
            }
        } else if (kind.equals(StandardWatchEventKinds.ENTRY_DELETE)) {
            processDelete(child);
        } else if (kind.equals(StandardWatchEventKinds.ENTRY_MODIFY)) {
            processModify(child);
        }
    }

    /**
     * Creation is reported only to listeners of the containing directory, and an empty default
     * list means no one is told.
     */
    protected void processCreate(Path path) {
        listeners.getOrDefault(path.getParent(), new CopyOnWriteArrayList<>()).forEach(
                listener -> Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        listener.onCreate(path);
                    }
                }));
    }

    /**
     * Deletion goes to listeners registered on the path itself if it is a watched directory,
     * otherwise to those of its parent; with neither, the event is dropped.
     */
    protected void processDelete(Path path) {
        listeners.getOrDefault(path, listeners.getOrDefault(path.getParent(), new CopyOnWriteArrayList<>())).forEach(
                listener -> Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        listener.onDelete(path);
                    }
                }));
    }

    /**
     * Uses the same path-then-parent choice of listeners as processDelete.
     */
    protected void processModify(Path path) {
        listeners.getOrDefault(path, listeners.getOrDefault(path.getParent(), new CopyOnWriteArrayList<>())).forEach(
                listener -> Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        listener.onModify(path);
                    }
                }));
    }

    private Set<WatchKey> getKeysByPath(Path path) {
        return keys.entrySet().stream().filter(entry -> entry.getValue().equals(path))
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

}
