/*
 * Exercises static helpers for cloning linked elements, reading preference defaults, handling zip
 * archives, relative paths, folder copying and collecting 3D textures. Each test works on files it
 * writes into a JUnit temporary folder.
 */
package com.miremex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.PointNode;
import com.miremex.preferences.MireMexPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilJobsTest {

	/**
	 * A fresh folder for each test; write creates parent folders for the files under it.
	 */
	@TempDir
	File temp;

	@Test
	void pastedPathIsJoinedToPastedNodes() {
		PointNode a = new PointNode();
		PointNode b = new PointNode();
		PointNode outside = new PointNode();
		Path inner = new Path();
		inner.setSource(a);
		inner.setTarget(b);
		Path leaving = new Path();
		leaving.setSource(a);
		leaving.setTarget(outside);

		// Clones come back in list order, so indexes 0 to 3 are a, b, inner and leaving. Path ends
		// that were cloned point at the clones: the leaving path's source becomes the clone of a,
		// and its target, which is not in the list, is not checked.
		List<com.miremex.objectmodel.elements.AbstractModelElement> clones =
				CloneSupport.cloneListWithRelations(List.of(a, b, inner, leaving));

		Path innerClone = (Path) clones.get(2);
		Path leavingClone = (Path) clones.get(3);
		assertNotSame(inner, innerClone);
		assertSame(clones.get(0), innerClone.getSource());
		assertSame(clones.get(1), innerClone.getTarget());
		assertSame(clones.get(0), leavingClone.getSource());
	}

	@Test
	void preferenceDefaultsAreServedWithoutPlatform() {
		// Each call returns the same store. The defaults read here are source generation on, a
		// processor count equal to the runtime's, and the unique auto-increment id column hidden.
		IPreferenceStore store = MireMexPreferences.getPreferenceStore();
		assertSame(store, MireMexPreferences.getPreferenceStore());
		assertTrue(store.getBoolean("MireMex.GenerateSourcesAutomatically"));
		assertEquals(Runtime.getRuntime().availableProcessors(), store.getInt("MireMex.NumberOfProcessors"));
		assertFalse(store.getBoolean("MireMex.ShowUniqueAutoIncrementColumnId"));
	}

	@Test
	void folderZippedWithoutVcsFoldersIsExtractedAndFiltered() throws Exception {
		File src = new File(temp, "model");
		write(new File(src, "Main.alp"), "main");
		write(new File(src, "3d/box.dae"), "box");
		write(new File(src, "sub/.svn/entries"), "vcs");

		// The archive is built from the model folder. The sorted entries show that the file under
		// sub/.svn is left out and that names are joined with the platform separator.
		File zip = ZipUtils.addFolderToZip(src.getPath(), "model.zip", true);
		List<String> entries = ZipUtils.getEntry(zip);
		Collections.sort(entries);
		String sep = File.separator;
		assertEquals(List.of("3d" + sep + "box.dae", "Main.alp"), entries);
		assertTrue(ZipUtils.containsFile(zip.getPath(), ZipUtils.DAE_FILTER, true));

		// Retaining only Main.alp drops 3d/box.dae, so the extracted folder has no 3d directory;
		// removing Main.alp instead leaves only the box.
		File kept = new File(temp, "kept.zip");
		ZipUtils.retainFilesInZip(zip, kept, Set.of("Main.alp"));
		File out = new File(temp, "out");
		ZipUtils.extractToFolder(kept, out, null);
		assertEquals("main", Files.readString(new File(out, "Main.alp").toPath()));
		assertFalse(new File(out, "3d").exists());

		File removed = new File(temp, "removed.zip");
		ZipUtils.removeFilesFromZip(zip, removed, Set.of("Main.alp"));
		assertEquals(List.of("3d" + sep + "box.dae"), ZipUtils.getEntry(removed));
		// Deletes the folder holding the archive after the checks.
		FileUtils.deleteDirectory(zip.getParentFile());
	}

	@Test
	void relativePathClimbsToCommonFolder() {
		String sep = File.separator;
		File from = new File(temp, "a/b/c");
		// From a/b/c to a/d/e.txt the path climbs two levels to a, then goes down to d/e.txt. A
		// path to itself gives ".", and a/b to its child a/b/c gives "c".
		assertEquals(".." + sep + ".." + sep + "d" + sep + "e.txt", FileUtils.getRelativePath(from, new File(temp, "a/d/e.txt")));
		assertEquals(".", FileUtils.getRelativePath(from, from));
		assertEquals("c", FileUtils.getRelativePath(new File(temp, "a/b"), from));
	}

	@Test
	void nestedFolderIsCopiedByItsRelativePath() throws Exception {
		File src = new File(temp, "src");
		write(new File(src, "data/images/logo.png"), "logo");
		File dest = new File(temp, "dest");

		// The folder to copy is named relative to src, and the filter accepts every file, so the
		// nested file lands under the same relative path in dest.
		FileUtils.copyFiles(List.of("data" + File.separator + "images"), src, dest, (s, d) -> true);

		assertEquals("logo", Files.readString(new File(dest, "data/images/logo.png").toPath()));
	}

	@Test
	void texturesOfAVrmlFileAreCollected() throws Exception {
		File wrl = new File(temp, "box.wrl");
		write(wrl, "#VRML V2.0 utf8\nShape { appearance Appearance { texture ImageTexture { url \"wood.png\" } } }\n");

		// The texture url wood.png is resolved against the VRML file's folder into an absolute
		// path.
		assertEquals(List.of(new File(temp, "wood.png").getAbsolutePath()), List.copyOf(FileUtils.getResourcesFor3DFile(wrl.getPath())));
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}
}
