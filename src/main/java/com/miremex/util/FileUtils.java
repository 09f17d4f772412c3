package com.miremex.util;

import com.miremex.MireMexCorePlugin;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.internal.util.ColorParser;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.shapes.Object3DColorMapping;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.ui.IndicatorsMessages;
import com.xj.jdom.patch.PatchedJDOMFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.PlatformUI;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.filter.Filter;
import org.jdom.input.SAXBuilder;
import org.osgi.framework.Bundle;
import org.xml.sax.InputSource;

public class FileUtils {

	public static final String[] IMAGE_EXTENSIONS = new String[] { "*.jpg", "*.jpeg", "*.png", "*.gif", "*.bmp" };

	/**
	 * Copies the file {@code src} to {@code dest}. If destination parent folder
	 * doesn't exist, it will be created
	 * 
	 * @param dest
	 * @param src
	 */
	@SneakyThrows
	public static void copyFile(File dest, File src) {
		// A dest without a parent component makes getParentFile return null.
		File destParentFolder = dest.getParentFile();
		if (!destParentFolder.exists()) {
			destParentFolder.mkdirs();
		}
		// SneakyThrows lets the IOException from Files.copy escape without a throws clause, so
		// callers that want to handle it must catch Exception.
		java.nio.file.Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Copies the file {@code name} in the folder {@code srcFolder} to the file with
	 * the same name in the folder {@code destFolder}
	 * 
	 * @param destFolder
	 * @param srcFolder
	 * @param name
	 */
	public static void copyFileToFolder(File destFolder, File srcFolder, String name) {
		copyFile(new File(destFolder, name), new File(srcFolder, name));
	}

	public static void copyFolderToFolder(File destFolder, File srcFolder) {
		if (!destFolder.exists()) {
			destFolder.mkdirs();
		}

		// listFiles returns null for a source that is not a readable directory.
		for (File items : srcFolder.listFiles()) {
			if (items.isFile()) {
				copyFileToFolder(destFolder, srcFolder, items.getName());
			} else {
				copyFolderToFolder(destFolder, srcFolder, items.getName());
			}
		}
	}

	/**
	 * @param destFolder
	 * @param srcFolder
	 * @param name
	 */
	public static void copyFolderToFolder(File destFolder, File srcFolder, String name) {
		copyFolderToFolder(new File(destFolder, name), new File(srcFolder, name));
	}

	/**
	 * Copies relative {@code filePaths} located in {@code srcFolder}
	 * to the destination folder {@code destFolder}. 
	 * 
	 * With {@code decisionStrategy} it is possible to classify should the
	 * source file overwrite existing destination file.
	 * 
	 * @param filePaths - absolute or relative paths regarding to the {@code srcFolder}
	 * @param srcFolder
	 * @param destFolder
	 * @param overridesDecisionStrategy A predicate that determines 
	 * if a destination file should be overwritten or not.
	 * @throws IOException
	 */
	public static void copyFiles(Collection<String> filePaths, File srcFolder, File destFolder, BiPredicate<File, File> overridesDecisionStrategy) throws IOException {		
        for (String relativePath : filePaths) {            
        	File src = new File(srcFolder, relativePath);
            if (!src.exists()) {
            	// An entry missing under srcFolder is tried as an absolute path; it is then placed
            	// under destFolder by its bare name, and anything else that cannot be found is
            	// skipped silently.
            	src = new File(relativePath);
            	if (src.isAbsolute() && src.exists()) {
            		relativePath = src.getName();
            	} else {
            		continue;
            	}
            }
            File dest = new File(destFolder, relativePath); 
            // Skips copying a path onto itself, which would otherwise go through REPLACE_EXISTING
            // with identical source and target.
            if (!src.getCanonicalFile().equals(dest.getCanonicalFile())) {
	            if (!dest.exists() || (dest.exists() && overridesDecisionStrategy.test(src, dest))) {
	                if (src.isDirectory()) {
	                    // Directories are copied through copyEntry from their parent, so the
	                    // folder name and its contents are rebuilt under destFolder, with the
	                    // predicate applied to each file.
	                    copyEntry(false, dest.getParentFile(), src.getParentFile(), src.getName(), overridesDecisionStrategy);
	                } else {
	                	copyFile(dest, src);
	                }
	            }
            }
        }
    }
	
	/**
	 * @param isFile if entry is a file it's value is true
	 */
	private static void copyEntry(boolean isFile, File destFolder, File srcFolder, String fileName, BiPredicate<File, File> overridesDecisionStrategy) {
        File srcFile = new File(srcFolder, fileName);
        File destFile = new File(destFolder, fileName);        
            
        if (!isFile) {
            destFile.mkdirs();
            
            for (File srcItems : srcFile.listFiles()) {                
            	// The child path is relative to srcFile, which here is just the child's name.
            	String relativeChildPath = FileUtils.getRelativePath(srcFile, srcItems);            	
                copyEntry(srcItems.isFile(), destFile, srcFile, relativeChildPath, overridesDecisionStrategy);
            }            
        } else {        	
        	if (!destFile.exists() || (destFile.exists() && overridesDecisionStrategy.test(srcFile, destFile))) {        		
        		copyFile(destFile, srcFile);
        	}
        }
    }
	
	public static boolean copyResourceFile(File oldResource, File currentResource){
		//Resource exist or not.
		boolean existResource = false;
		//the copying is allowed or not.
		boolean isAllowedOverReplace = false;
	
		if(currentResource.exists()){
			if(!oldResource.equals(currentResource)){
				isAllowedOverReplace=true;
				//Allow replace
				if(oldResource.exists()){
					// An existing target is replaced only after the user agrees; the method
					// returns true when a file already exists at the target location or when the
					// user confirmed.
					isAllowedOverReplace =
							  MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
								IndicatorsMessages.indicatorMessage133,
								String.format(IndicatorsMessages.indicatorMessage134, oldResource.getName()));
					if(isAllowedOverReplace){
						existResource=true;
					}
				}
	
				if(isAllowedOverReplace) {
					try {
						copyFile(oldResource, currentResource);
					} catch (Exception e) {
						// copyFile passes I/O errors on unchecked
						if (!(e instanceof IOException)) {
							// Only IOException is shown in a dialog; other exceptions are rethrown
							// unchanged.
							throw e;
						}
						ErrorHandlingUtils.showErrorDialog(
								MireMexCorePlugin.getDefault(),
								IndicatorsMessages.indicatorMessage135, (IOException) e);
					}
				}
			}else{
				existResource=true;
			}
		}else{
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
									IndicatorsMessages.indicatorMessage133,
									IndicatorsMessages.indicatorMessage136 + currentResource.getAbsolutePath());
		}
	
		return existResource;
	}

	public static List<Path> getAllFilesInDirectory(String directoryName) {
		final List<Path> paths = new ArrayList<Path>();
		final Path directory = Paths.get(directoryName);
		SimpleFileVisitor<Path> finder = new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
				return continueVisit(dir, attrs);
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
				return addFile(file, attrs);
			}

			FileVisitResult continueVisit(Path dir, BasicFileAttributes attrs) {
				return FileVisitResult.CONTINUE;
			}

			FileVisitResult addFile(Path file, BasicFileAttributes attrs) {
				paths.add(file);
				return FileVisitResult.CONTINUE;
			}
		};

		try {
			Files.walkFileTree(directory, finder);
		} catch (IOException e) {
			ErrorHandlingUtils.log(e);
		}
		return paths;
	}
	
	public static String makeAbsoluteFileName(String fileName, Model model) {
		if (model == null || fileName == null || fileName.length() == 0) {
			return fileName;
		}
		final File file = new File(model.getModelFolder(), fileName);
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		return fileName;
	}
	
	public static Point getOriginalImageBounds(String path){
		Point originalImageBounds = null;
		if (path != null) {
			try {
				File image = new File(path);

		        try (ImageInputStream in = new FileImageInputStream(image)) {
		            ImageReader reader = ImageIO.getImageReaders(in).next();
		            reader.setInput(in);
		            int width = reader.getWidth(0);
		            int height = reader.getHeight(0);
		            originalImageBounds = new Point(width, height);
		        }
			} catch (Throwable e) {
				ErrorHandlingUtils.log(e);
				return null;
			}
		}
		return originalImageBounds;
	}	

	/**
	 * Copies the file with name {@code srcPath} to the folder {@code path}
	 * 
	 * @param srcPath
	 * @param path
	 */
	public static void copyFileToFolder(IPath srcPath, String path) {
		File srcFile = srcPath.toFile();
		copyFile(new File(path, srcFile.getName()), srcFile);
	}
	
	public static String getFileName(String path, String localName){
		File file = new File(path, localName + ".png"); //$NON-NLS-1$
		// Keeps increasing the suffix until no .png file with that name exists in path.
		while(file.exists()){
			localName = incrementSuffix(localName);
			file = new File(path, localName + ".png"); //$NON-NLS-1$
		}
		
		return localName + ".png"; //$NON-NLS-1$
	}

	/**
	 * @param localName
	 * @return
	 */
	private static String incrementSuffix(String localName) {
		int i = localName.length();
		while((i > 0) && Character.isDigit(localName.charAt(i - 1))){
			i--;
		}
		String apendix = localName.substring(i);
		// The trailing digits are the suffix, e.g. "img9" becomes "img10", "img" becomes
		// "img1" and "a1b" becomes "a1b1".
		int index = "".equals(apendix) ? 1 : Integer.parseInt(apendix) + 1;  //$NON-NLS-1$
		return localName.substring(0, i) + String.valueOf(index);
	}
	
	@SneakyThrows
	public static File createTempDirectory() {
		File tempFile = File.createTempFile("xjal", "tempdir"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// createTempFile reserves a unique name; the file is deleted and a directory is made under
		// the same name.
		if(!tempFile.delete()){
			throw new IOException("Could not delete temp file: " + tempFile.getAbsolutePath()); //$NON-NLS-1$
		}
		
		if(!tempFile.mkdir()){
			throw new IOException("Could not create temp directory: " + tempFile.getAbsolutePath()); //$NON-NLS-1$
		}
		
		return tempFile;
	}	
	
	/**
	 * Deletes the given directory with all its content and subdirectories.
	 * 
	 * @param dir
	 *            the directory
	 * @return <code>true</code> if the directory was deleted, <code>false</code> if not
	 */
	public static boolean deleteDirectory(File dir) {
		if (dir.exists()) {
			File[] children = dir.listFiles();

			// listFiles can return null for an unreadable directory, which makes this loop throw.
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					deleteDirectory(children[i]);
				} else {
					children[i].delete();
				}
			}
		}
		// Returns false if any child could not be removed, since a non-empty directory cannot be
		// deleted.
		return dir.delete();
	}
	
	/**
	 * Deletes the given directory with all its content and subdirectories.
	 * 
	 * @param path
	 *            the directory
	 * @return <code>true</code> if the directory was deleted, <code>false</code> if not
	 */
	public static boolean deleteDirectory(Path path) {
		return deleteDirectory(path.toFile());
	}
	
	public static boolean deleteEmptyDirectory(String dirName) {
		// Stays true only if the subtree contains folders alone; every empty folder is removed,
		// from the bottom up.
		boolean result = true;
		File f =new File(dirName);
		File[] items = f.listFiles();
		// A dirName that is missing or is not a directory makes listFiles return null.
		if(items.length==0){
			f.delete();
			return true;
		}
		for(int i=0;i<items.length;i++){
			if(items[i].isDirectory())
			{
				if (!deleteEmptyDirectory(items[i].getAbsolutePath())) {
					result = false;
				}
			} else{
				//Directory contains a file, so it is kept
				result = false;
			}
		}
		//Delete current directory
		if(result){f.delete();}
		return result;
	}

	public static Optional<List<Object3DColorMapping>> readObject3DColorMappings(ResourceReference fileReference) {
		if (fileReference != null && fileReference.isResolved()) {
			String fileName = fileReference.getElement().getAbsolutePath().toString();
			List<Object3DColorMapping> materials = new ArrayList<>();
			File f = new File(fileName);

			// COLLADA is parsed as XML from the file; the other formats are read as text.
			if (StringUtilities.endsWithIgnoreCase(f.getName(), ".dae")) { //$NON-NLS-1$
				parseColladaMaterials(f, materials);
				return Optional.of(materials);
			}

			String txt = readTextFile(fileName);

			if(StringUtilities.endsWithIgnoreCase(f.getName(), ".wrl")) { //$NON-NLS-1$
				parseVrmlMaterials(txt, materials);
			} else if (StringUtilities.endsWithIgnoreCase(f.getName(), ".x3d") //$NON-NLS-1$
					|| StringUtilities.endsWithIgnoreCase(f.getName(), ".x3dv")) { //$NON-NLS-1$
				parseX3dMaterials(txt, materials);
			}

			// Extensions other than those tested give an empty list rather than Optional.empty.
			return Optional.of(materials);
		}
		return Optional.empty();
	}

	/**
	 * Names of the animation clips of a COLLADA file, in file order; a clip without a name is
	 * listed by its id. Other formats, and a file that can't be read, give an empty list.
	 */
	public static List<String> readObject3DAnimationPoses(ResourceReference fileReference) {
		List<String> poses = new ArrayList<>();
		if (fileReference == null || !fileReference.isResolved()) {
			return poses;
		}
		File f = new File(fileReference.getElement().getAbsolutePath().toString());
		if (!StringUtilities.endsWithIgnoreCase(f.getName(), ".dae")) { //$NON-NLS-1$
			return poses;
		}
		SAXBuilder builder = new SAXBuilder();
		builder.setFactory(new PatchedJDOMFactory());
		configureEntityHandling(builder);
		builder.setValidation(false);
		try (FileInputStream in = new FileInputStream(f)) {
			Iterator<Element> clips = builder.build(in).getDescendants(new ElementFilter("animation_clip")); //$NON-NLS-1$
			while (clips.hasNext()) {
				Element clip = clips.next();
				String name = clip.getAttributeValue("name") != null ? clip.getAttributeValue("name") : clip.getAttributeValue("id"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (name != null && !poses.contains(name)) {
					poses.add(name);
				}
			}
		} catch (JDOMException | IOException e) {
			ErrorHandlingUtils.log(String.format("Error parse file %s 3d file. Message: %s", f.getName(), e.getMessage()), e);
		}
		return poses;
	}

	public static String readTextFile(String filePath) {
		StringBuilder sb = new StringBuilder();
		try {
			try (FileReader inputStream = new FileReader(filePath)) {
				try (BufferedReader inputFile = new BufferedReader(inputStream)) {
					String line = ""; //$NON-NLS-1$
					while ((line = inputFile.readLine()) != null) {
						// Line endings become "\n"; an unreadable file gives an empty or partial
						// string after logging.
						sb.append(line).append("\n"); //$NON-NLS-1$
					}
				}
			}
		} catch (Exception ex) {
			ErrorHandlingUtils.log(ex);
		}
		return sb.toString();
	}

	private static List<Object3DColorMapping> parseVrmlMaterials(String txt,
			List<Object3DColorMapping> materials) {
		List<String> appearances = new ArrayList<>();

		Matcher m = SharedUtils.VRML_APPEARANCE.matcher(txt);
		int i = 0;
		while(m.find()){
			String appearance = m.group(1);
			//ignore that include 'USE's
			if(appearance.contains("USE")){ //$NON-NLS-1$
				continue;
			}
			appearances.add(appearance);
			RGB color = parseRgbColor(appearance, SharedUtils.VRML_DIFFUSE_COLOR_FINDER);
			if(color==null) {
				continue;
			}
			// The counter counts only appearances that have a color, so unnamed entries are
			// labelled "<Color1>", "<Color2>" and so on, in that order.
			i++;
			String materialName = findFirstGroup(appearance, "(material[^}{]*DEF[\\s]*)([\\w_]*)(\\s)", "([^}{]DEF[\\s]*)([\\w_]*)(\\s)"); //$NON-NLS-1$ //$NON-NLS-2$
			materials.add(new Object3DColorMapping(
							materialName.equals("") ? "<Color"+i+">" : materialName,
							ColorTools.convertRGBColor(color, 255),//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							null));
		}
		return materials;
	}

	// Add material from X3D file
	private static void parseX3dMaterials(String txt, List<Object3DColorMapping> materials) {
		List<String> materialText = new ArrayList<>();
		int i = 0;
		Matcher m = Pattern.compile("(<Appearance)([^<]*<Material[^>]*>)", Pattern.MULTILINE).matcher(txt); //$NON-NLS-1$
		while (m.find()) {
			materialText.add(m.group(2));
			RGB color = parseRgbColor(m.group(2), Pattern.compile("(diffuseColor[\\s]*=[\\s]*['\"])([^'\"><]*)"));//$NON-NLS-1$
			if (color == null) {
				continue;
			}
			i++;
			String materialName = findFirstGroup(m.group(2), "(<Material[^>]*DEF[\\s]*=[\\s]*['\"][\\s]*)([^'\"]*)", //$NON-NLS-1$
					"([^<>]*DEF[\\s]*=[\\s]*['\"])([^'\"]*)"); //$NON-NLS-1$
			materials.add(new Object3DColorMapping(
					materialName.equals("") ? "<Color"+i+">" : materialName, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					ColorTools.convertRGBColor(color, 255), //$NON-NLS-1$
							null));
		}
	}

	private static void parseColladaMaterials(File f, List<Object3DColorMapping> materials) {
		SAXBuilder builder = new SAXBuilder();
		builder.setFactory(new PatchedJDOMFactory());
		configureEntityHandling(builder);
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		org.jdom.Document doc = null;

		try {
			doc = builder.build(new FileInputStream(f));
		} catch (JDOMException | IOException e) {
			ErrorHandlingUtils.log(String.format("Error parse file %s 3d file. Message: %s", f.getName(), e.getMessage()), e);
			return;
		}

		// libraryMaterials, structure: {name: "name", url": "id"}
		// color of the matching effect is added later: {color: "diffuse color"}
		List<Map<String, String>> libraryMaterials = new ArrayList<>();
		Iterator<Element> materialIterator = doc.getDescendants(new ElementFilter("material")); //$NON-NLS-1$
		Iterator<Element> effectIterator = doc.getDescendants(new ElementFilter("effect")); //$NON-NLS-1$
		while (materialIterator.hasNext()) {
			Map<String, String> material = new HashMap<>();
			Element element = materialIterator.next();
			material.put("name", element.getAttributeValue("name")); //$NON-NLS-1$ //$NON-NLS-2$
			Optional<Element> effect = element.getChildren().stream().filter(t -> ((Element) t).getName().equals("instance_effect")).findFirst(); //$NON-NLS-1$
			if (!effect.isPresent()) {
				continue;
			}
			String value = effect.get().getAttributeValue("url"); //$NON-NLS-1$
			value = value == null ? "" :value; //$NON-NLS-1$
			if (StringUtilities.startsWithIgnoreCase(value, "#")) { //$NON-NLS-1$
				value = value.substring(1);
			}
			material.put("url", value); //$NON-NLS-1$
			libraryMaterials.add(material);
		}

		while (effectIterator.hasNext()) {
			Element element = effectIterator.next();
			String id = element.getAttributeValue("id"); //$NON-NLS-1$
			// Effects are matched to materials through the instance_effect url with the leading
			// "#" removed.
			Optional<Map<String, String>> material = libraryMaterials.stream().filter(t -> t.get("url").equals(id)).findFirst(); //$NON-NLS-1$
			if (!material.isPresent()) {
				continue;
			}
			Map<String, String> libEffect = material.get();
			Iterator<Element> children = element.getDescendants(new ElementFilter("diffuse")); //$NON-NLS-1$
			if (!children.hasNext()) {
				continue;
			}

			Element diffuse = children.next();
			// Takes the first child of diffuse, which throws if diffuse has no children.
			diffuse = (Element) diffuse.getChildren().get(0);
			libEffect.put("color", diffuse.getTextNormalize()); //$NON-NLS-1$
		}

		for (Map<String, String> material : libraryMaterials) {
			String name;
			String[] rgb;

			try {
				name = material.get("name"); //$NON-NLS-1$
				// A material with no matched color has no "color" key, so split throws on null and
				// that material is skipped.
				rgb = material.get("color").split(" "); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				continue;
			}

			int l = rgb.length;
			// A fourth value is alpha and is dropped before parsing, e.g. "0.8 0.2 0.1 1" becomes
			// "0.8 0.2 0.1 ".
			if (rgb.length == 4) {
				l--;// alpha
			}
			StringBuilder sbColor = new StringBuilder();
			for (int i = 0; i < l; i++) {
				sbColor.append(rgb[i]).append(" "); //$NON-NLS-1$
			}

			OptionalInt color = ColorParser.parseFloatRgb(sbColor.toString());
			if (color.isPresent()) {
				materials.add(new Object3DColorMapping(name, color.getAsInt(), null));
			}
		}
	}

	/**
	 * @param content
	 * @param diffuseColorPattern
	 * @return the parsed RGB color, or null if it could not be found
	 */
	private static RGB parseRgbColor(String content, Pattern diffuseColorPattern) {
		RGB rgb = null;
		// get color info
		Matcher mC = diffuseColorPattern.matcher(content);
		if (!mC.find()) {
			return rgb;
		}
		Float r = null;
		Float g = null;
		Float b = null;
		Matcher mcC = Pattern.compile("([\\s^]*)([\\.\\d+]*)").matcher(mC.group(2));//$NON-NLS-1$
		// Fewer than three numeric runs returns null and the appearance is skipped by the caller.
		if (!mcC.find()) {
			return rgb;
		}
		// Each capture is one run of dots and digits, so the r, g and b values are the first three
		// such runs of the diffuse-color text, e.g. "0.8 0.2 0.1" gives RGB(204, 51, 25) after
		// truncating each product with 255. The prefix test compares an empty substring with ".",
		// so it never adds "0"; Float.parseFloat accepts ".5" by itself.
		r = Float.parseFloat((mcC.group(2).substring(0, 0).equals(".") ? "0" : "") + mcC.group(2));//$NON-NLS-1$ //$NON-NLS-2$
		if (!mcC.find()) {
			return rgb;
		}
		g = Float.parseFloat((mcC.group(2).substring(0, 0).equals(".") ? "0" : "") + mcC.group(2));//$NON-NLS-1$ //$NON-NLS-2$
		if (!mcC.find()) {
			return rgb;
		}
		b = Float.parseFloat((mcC.group(2).substring(0, 0).equals(".") ? "0" : "") + mcC.group(2));//$NON-NLS-1$ //$NON-NLS-2$
		// Components above 1.0 give values above 255, which the RGB constructor does not accept.
		rgb = new RGB((int) (r.floatValue() * 255), (int) (g.floatValue() * 255), (int) (b.floatValue() * 255));
		return rgb;
	}

	private static String findFirstGroup(String content, String regExpFirst, String regExpSecond) {
		String materialName = ""; //$NON-NLS-1$
		Matcher m = Pattern.compile(regExpFirst).matcher(content);
		if (m.find()) {
			materialName = m.group(2);
		} else {
			m = Pattern.compile(regExpSecond).matcher(content);
			if (m.find()) {
				materialName = m.group(2);
			}
		}
		return materialName;
	}
	
	private static void configureEntityHandling(SAXBuilder builder) {
		// External entities are turned off and any entity that is still resolved reads as empty
		// text, so parsing never fetches outside content.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader(""))); //$NON-NLS-1$
	}

	public static void writeTextFile(String path, String content) {
		File file = path != null ? new File(path) : null;
		writeTextFile(file, content);
	}
	
	public static void writeTextFile(File file, String content) {
		try (FileWriter fileWriter = new FileWriter(file)) {
			try (BufferedWriter out = new BufferedWriter(fileWriter)) {
				out.write(content);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}		
	}
	
	public static URL findFile(Bundle bundle, String path) {
		try {
			URL url = FileLocator.find(bundle, new org.eclipse.core.runtime.Path(path), null);
			return url == null ? null : FileLocator.resolve(url);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @param path
	 * @return path without the trailing file separator, if any. e.g. "/" -> ""
	 */
	public static String removeTrailingFileSeparator(String path) {
		// Removes just one separator, so "//" becomes "/".
		return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
	}

	/**
	 * Adds a file separator to the given path, if the path does not end with a file separator.
	 * @param path
	 * @return path with a trailing file separator. e.g. "/path/to" -> "/path/to/"
	 */
	public static String addTrailingFileSeparator(String path) {
		return path.endsWith(File.separator) ? path : path.concat(File.separator);
	}

	/**
	 * The relative path from {@code from} to {@code to}.
	 * Using file separator. Source can be a file or a folder.
	 */
	public static String getRelativePath(File from, File to) {
		List<String> firstFolders = getPathComponents(from);
		List<String> secondFolders = getPathComponents(to);
		return buildRelativePath(firstFolders, secondFolders);
	}

	/**
	 * @see {@link #getRelativePath(File, File)}
	 */
	public static String getRelativePath(String from, String to) {
		return getRelativePath(new File(from), new File(to));
	}

	/**
	 * Using file separator.
	 */
	static String buildRelativePath(List<String> firstFolders, List<String> secondFolders) {
		String result = ""; // stores resulting relative path //$NON-NLS-1$
		int i1 = firstFolders.size() - 1; // first iterator
		int i2 = secondFolders.size() - 1; // secondIterator

		// Equal component lists mean the same location, which is reported as ".".
		if (firstFolders.equals(secondFolders)) {
			return "."; //$NON-NLS-1$
		}
		// Lists hold names from leaf to root, so matching from the end compares the shared
		// root-side prefix of both paths.
		while (i1 >= 0 && i2 >= 0) {
			if (!firstFolders.get(i1).equals(secondFolders.get(i2))) {
				break;
			}
			i1--;
			i2--;
		}
		// Each unmatched component left in "from" is one level to climb, e.g. from a/b/c to a/d
		// gives "../../d".
		while (i1 >= 0) {
			result += ".." + File.separator; //$NON-NLS-1$
			i1--;
		}
		// Stops at 1 so the last component is appended without a trailing separator.
		while (i2 >= 1) {
			result += secondFolders.get(i2) + File.separator;
			i2--;
		}
		// When "to" is a proper ancestor of "from", i2 is -1 here and the trailing separator is dropped.
		result = i2 >= 0 ? result + secondFolders.get(i2) : removeTrailingFileSeparator(result);

		return result;
	}

	static List<String> getPathComponents(File source) {
		try {
			// Find the canonical form of the path, which is unique
			File file = Files.isSymbolicLink(source.toPath()) ? source.getAbsoluteFile() : source.getCanonicalFile();
			List<String> folders = new ArrayList<>();
			while (file != null) {
				folders.add(file.getName());
				file = file.getParentFile();
			}
			return folders;
		} catch (IOException e) {
			ErrorHandlingUtils.log(e);
			// Callers pass the result straight to buildRelativePath, which does not accept null.
			return null;
		}
	}
	
	public static String getCanonicalPath(String path) throws IOException {
		return new File(path).getCanonicalPath();
	}
	
	public static boolean isFolderInFolder(String potentialSubfolder, String parentFolder) throws IOException {
		// Adding the separator to both paths stops "/a/bc" from counting as inside "/a/b"; a
		// folder counts as inside itself.
		String canonicalSubfolder = getCanonicalPath(potentialSubfolder) + File.separator;
		String canonicalParentFolder = getCanonicalPath(parentFolder) + File.separator;
		return canonicalSubfolder.startsWith(canonicalParentFolder);
	}
	
	public static String getFileName(String path) {
		return new File(path).getName();
	}
	
	public interface IOConsumer<T> {
		
		void accept(T t) throws IOException;
	
	}
	
	public static InputStream getInputStream(IOConsumer<OutputStream> writer) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
        	writer.accept(out);
        } catch (IOException e) {
            throw e;
        }

        return new ByteArrayInputStream(out.toByteArray());
    }
	
	/*** Start of Import 3d Object ***/
	
	private static Collection<Object> collectResourceReferences(String fileName) {
		
		Set<?> resources = new HashSet<>();
		
		if (StringUtilities.endsWithIgnoreCase(fileName, ".dae")) { //$NON-NLS-1$
			resources = collectColladaImageFiles(fileName);
		} else if (StringUtilities.endsWithIgnoreCase(fileName, ".x3d")) { //$NON-NLS-1$
			resources = collectX3dTextureFiles(fileName);
		} else if (StringUtilities.endsWithIgnoreCase(fileName, ".wrl")) { //$NON-NLS-1$
			resources = collectVrmlTextureFiles(fileName);
		}
		
		return Collections.unmodifiableCollection(resources);
	}
	
	/***** Processing x3d file format *****/
	
	private static Set<String> collectX3dTextureFiles(String fileName) {
		
		File f = new File(fileName);

		String tagName = "ImageTexture"; //$NON-NLS-1$
		String attName = "url"; //$NON-NLS-1$

		SAXBuilder builder = new SAXBuilder();

		builder.setFactory(new PatchedJDOMFactory());
		configureEntityHandling(builder);
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		org.jdom.Document doc = null;

		try {
			doc = builder.build(new FileInputStream(new File(fileName)));
		} catch (JDOMException | IOException e) {
			ErrorHandlingUtils.log(String.format("Error parsing %s tag at %s 3d file. Message: %s", tagName, f.getName(), e.getMessage()), e);//$NON-NLS-1$
			return Collections.emptySet();
		}

		Iterator<Element> elementsIterator = doc.getDescendants(new Filter() {
			private static final long serialVersionUID = 1948087138825284344L;

			@Override
			public boolean matches(Object obj) {
				if (obj instanceof Element) {
					Element el = (Element) obj;
					return el.getName().equals(tagName) && el.getAttributeValue(attName) != null;
				} else {
					return false;
				}
			}
		});		
		
		Set<String> fileNames = new HashSet<>();
		while (elementsIterator.hasNext()) {
			Element element = (Element) elementsIterator.next();
			String val = parseX3dTextureNames(f.getParent(), element.getAttributeValue(attName));
			// Double quotes are replaced by NUL characters and not removed; trim then strips them
			// only at the ends.
			fileNames.add(f.getParent() + File.separator + val.replace('"', '\0').trim());
		}
		return fileNames;
	}
	
	/**
	 * VRML is text, not XML: the url field of an ImageTexture node holds one quoted name or a
	 * bracketed list of them, as the X3D url attribute does.
	 */
	private static Set<String> collectVrmlTextureFiles(String fileName) {
		File f = new File(fileName);
		Set<String> fileNames = new HashSet<>();
		Matcher m = Pattern.compile("ImageTexture\\s*\\{[^}]*?\\burl\\s*(\\[[^\\]]*\\]|\"[^\"]*\")").matcher(readTextFile(fileName)); //$NON-NLS-1$
		while (m.find()) {
			fileNames.add(f.getParent() + File.separator + parseX3dTextureNames(f.getParent(), m.group(1)));
		}
		return fileNames;
	}
	
	public static Collection<String> getResourcesFor3DFile(String fileName) {
		
		Collection<Object> files = collectResourceReferences(fileName);
		
	    Collection<String> resources = new ArrayList<>();
	    
		for (Object obj : files) {
			if (obj instanceof String) {
				resources.add(urlToAbsPath((String) obj));
			} else if (obj instanceof String[]) {
				for (String f : ((String[]) obj)) {
					resources.add(urlToAbsPath(f));
				}
			}
		}
		
		return resources;
	}
	
	/***** end of x3d file format *****/
	
	/***** Processing collada file format *****/

	private static Set<String> collectColladaImageFiles(final String fileName) {
		
		Set<String> fileNames = new HashSet<>();
		
		String tagName = "library_images"; //$NON-NLS-1$
		File f = new File(fileName);

		SAXBuilder builder = new SAXBuilder();
		builder.setFactory(new PatchedJDOMFactory());
		configureEntityHandling(builder);
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		org.jdom.Document doc = null;

		try {
			doc = builder.build(new FileInputStream(fileName));
		} catch (JDOMException | IOException e) {
			ErrorHandlingUtils.log(String.format("Error parse file %s 3d file. Message: %s", fileName, e.getMessage()), e);//$NON-NLS-1$
			return fileNames;
		}

		Iterator<Element> elementsIterator = doc.getDescendants(new Filter() {
			private static final long serialVersionUID = 3951448443140289479L;

			@Override
			public boolean matches(Object obj) {
				if (obj instanceof Element) {
					return ((Element) obj).getName().equals(tagName);
				}
				return false;
			}
		});

		while (elementsIterator.hasNext()) {
			for (Object object : elementsIterator.next().getContent()) {
				if (object instanceof Element) {
					for (Object ob : ((Element) object).getContent()) {
						if (ob instanceof Element) {
							// Each child of each child of library_images is read as a file name,
							// with quotes removed, relative to the folder of the 3D file.
							String val = ((Element) ob).getTextNormalize().replaceAll("['\"]", ""); //$NON-NLS-1$ //$NON-NLS-2$
							fileNames.add(f.getParent() + File.separator + val);
						}
					}
				}
			}
		}
		return fileNames;
	}
	
	/***** files collection common *****/

	/**
	 * @param directory where x3d file located
	 * @param urls list of url witch separated with spaces the each url can be enclosed
	 *             with the quotation marks(&quot;)(the approach for image file caching)
	 */
	public static String parseX3dTextureNames(String directory, String urls) {
		Pattern p = Pattern.compile("(?:\")([^\"]+)(?:\")");//$NON-NLS-1$
		List<String> names = new ArrayList<String>();
		Matcher m = p.matcher(urls);
		while (m.find()) {
			names.add(m.group(1));
		}
		// no quote marks
		if (names.size() == 0) {
			return urls;
		}
		// single url
		if (names.size() == 1) {
			return names.get(0);
		}
		// With several candidates, the first one found next to the file wins, then the first
		// absolute path that exists as a file, and otherwise "".
		List<String> nonRelative = new ArrayList<String>();
		for (String n : names) {
			File f = new File(directory, n);
			if (f.exists()) {
				return n;
			}
			// relative path or file with names without spaces
			f = new File(n);
			if (f.isAbsolute()) {
				nonRelative.add(n);
			}
		}
		for (String n : nonRelative) {
			File f = new File(n);
			if (f.exists() && f.isFile()) {
				return n;
			}
		}
		return ""; //$NON-NLS-1$
	}


	public static String urlToAbsPath(String path) {
		try {
			URL pathURL = new URL(path);
			path = pathURL.getFile();
		} catch (MalformedURLException e) {
			// Text that is not a URL is treated as a plain file path, relative to the working
			// directory.
			return new File(path).getAbsolutePath();
		}
		return new File(path).getAbsolutePath();
	}
	
	public static Set<String> get3DObjectFiles(Model model, boolean allResources) {
		Set<String> res = ModelUtilities.get3DObjects(model, allResources).stream()
			.map(x -> x.getFileName())
			.collect(Collectors.toSet());
		res.addAll(get3DObjectResourceFiles(res, new File(model.getModelFolder())));
		return res;
	}

	/**
	 * Returns the paths, relative to {@code modelFolder}, of the resources
	 * referenced by the given 3D files
	 * @param files
	 * @param modelFolder
	 */
	public static Set<String> get3DObjectResourceFiles(Set<String> files, final File modelFolder) {
		// filled from several worker threads
		Set<String> res = Collections.synchronizedSet(new HashSet<>());
		ExecutorService executor;
		// Fewer files than processors use one worker; otherwise one core is left free.
		if (files.size() < Runtime.getRuntime().availableProcessors()) {
			executor = Executors.newFixedThreadPool(1);
		} else {
			executor = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1));
		}
		List<Future<?>> list = new ArrayList<>();
		for (String fileName3d : files) {
			Callable<Object> callable = new Callable<Object>() {
				@Override
				public Object call() {
					String file = new File(modelFolder, fileName3d).getAbsolutePath();
					for (String resource : getResourcesFor3DFile(file)) {
						res.add(getRelativePath(modelFolder, new File(resource)));
					}
					return null;
				}
			};
			Future<?> future = executor.submit(callable);
			list.add(future);
		}
		executor.shutdown();
		boolean finished = false;
		// Waits until every task has ended; an interrupt is logged and waiting goes on.
		while (!finished) {
			try {
				finished = executor.awaitTermination(200, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				ErrorHandlingUtils.log("Error in executor which convert x3d to collada", e);//$NON-NLS-1$
			}
		}
		
		return res;
	}
	
	/*** End of Import 3d Object ***/
	
	public static String getColorMappingString(List<Object3DColorMapping> mappings) {
		String result = ""; //$NON-NLS-1$
		if(mappings != null) {
			StringJoiner sj = new StringJoiner(",", "{", "}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for(Object3DColorMapping mapping : mappings) {
				if(mapping.getColor()!=null) {
					sj.add(String.format("\"%s\":\"%s\"", mapping.getName(),mapping.getColor())); //$NON-NLS-1$
				}
			}
			result = sj.toString();

			// Makes sense when some mappings.getColor() is null
			if("{}".equals(result)) { //$NON-NLS-1$
				result = ""; //$NON-NLS-1$
			}
		}
		return result;
	}
	
	/**
	 * Returns the path string with the system independent path separator. The path separator is always a slash, even on windows.
	 * @param p the path, may be null
	 * @return the platform independent string of the path, or null if p was null
	 */
	public static String toPlatformIndependentString(Path p) {
		return p != null ? p.toString().replace(File.separatorChar, '/') : null;
	}
	
	/**
	 * @return a system independent representation of the path name. The separator is always a slash.
	 */
	public static String toPortablePath(String resolvedPath) {
		return new org.eclipse.core.runtime.Path(resolvedPath).makeAbsolute().toPortableString();
	}
	
	public static long getFileSize(File file) throws IOException {
		// A directory reports the total length of the regular files below it; null gives 0.
		return file == null ? 0 :
				file.isDirectory() ?
						Files.walk(file.toPath())
								.filter(Files::isRegularFile)
								.mapToLong(p -> p.toFile().length())
								.sum()
						: file.length();
	}
	
	public static class TraverseEntry {
		public File file;
		public String path;
		
		public static TraverseEntry of(File file, String path) {
			TraverseEntry result = new TraverseEntry();
			result.path = path;
			result.file = file;
			return result;
		}
	}
	
	public static List<TraverseEntry> traverseFileTree(File root) {
		return traverseFileTree(root, File.separator);
	}
	
	public static List<TraverseEntry> traverseFileTree(File root, String separator) {
		return traverseFileTree(root, separator, null);
	}
	
	public static List<TraverseEntry> traverseFileTree(File root, String separator, FileFilter filter) {
		return traverseFileTree(root, separator, filter, true);
	}
	
	public static List<TraverseEntry> traverseFileTree(File root, String separator, FileFilter filter, boolean appendRoot) {
		try (Stream<Path> paths = Files.walk(root.toPath())) {
			// With appendRoot the relative paths start with the root folder's own name, e.g.
			// root/sub/a.txt.
			Path rootPath = (appendRoot ? root.getParentFile() : root).toPath();
			return paths.filter(Files::isRegularFile)
					.filter(p -> (filter == null || filter.accept(p.toFile())))
					.map(p -> TraverseEntry.of(p.toFile(), rootPath.relativize(p)
							.toString()
							.replace(File.separator, separator)))
					.collect(Collectors.toList());
		} catch (IOException e) {
			ErrorHandlingUtils.log(e);
			// Returns null, not an empty list, when walking fails.
			return null;
		}
	}
}
