/*
 * Holds, in a static map, the marker store for each generated Java compilation unit and serialises
 * those markers into instance-scope preferences so they survive a restart. Saving starts from a
 * JavaResource, or in saveMarkers from each top-level child of every workspace model in modes 0
 * and 1, and ends in persistElementMarkers, which writes one string per element and mode.
 * Restoring runs the other way: restoreMarkers reads those strings, resolves each stored id to an
 * element under the owning element, and registers the rebuilt store under the resource's path
 * unless one is already there. getMarker and getMarkerStore read only the map, so they return null
 * until a store has been saved or restored for that file.
 */
package com.miremex.codegen.markup;

import com.miremex.codegen.IGeneratable;
import com.miremex.codegen.ModelGenerationManager;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.text.Position;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Keeps marker stores per generated source file, keyed by absolute path, and persists them to the
 * "com.miremex.ui" preference node between sessions.
 */
public class GlobalMarkerStorage
{
    /**
     * Shared by every static method; saveMarkerStore replaces whatever store is cached for a path,
     * while registerMarkerStore only adds when the path is absent.
     */
    private  static Map<String, MarkerStore> markerStores = new ConcurrentHashMap<String, MarkerStore>();
       
    private static IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode("com.miremex.ui");

	/**
	 * The put must come before persisting, because persistElementMarkers reads the store back
	 * through getMarkerStore for the primary element in the resource's generation mode.
	 */
	public synchronized static void saveMarkerStore(JavaResource jr)
	{
	    MarkerStore store = jr.getMarkers();
	    
        File file = jr.getCompilationUnit().getPath().toFile();
		markerStores.put(file.getAbsolutePath(), store);
	    persistElementMarkers(jr.getPrimaryElement(), jr.getGeneratonMode());
	}

    /**
     * Removes cached marker store for given {@link JavaResource}
     */
    public synchronized static void removeMarkerStore(JavaResource jr)
	{
		markerStores.remove(jr.getCompilationUnit().getPath().toFile().getAbsolutePath());
	}

	public static void restoreMarkerStore(File file)
	{
	}

    /**
     * Returns null when no store is cached for the resource's file; otherwise it returns whatever
     * the store's find gives.
     */
    public synchronized static ISourceMarker getMarker(JavaResource jr, AbstractModelElement element, String propertyName)
    {
    	MarkerStore store = getMarkerStore(jr);
    	if (store != null)
    	{
    		return store.find(element, propertyName);
    	}
    	return null;
    }
    
    public synchronized static MarkerStore getMarkerStore(JavaResource jr)
    {
    	File file = jr.getCompilationUnit().getPath().toFile();
    	return markerStores.get(file.getAbsolutePath());
    }

    /**
     * Only direct children of each model are visited, each in modes 0 and 1; an exception, such as
     * the IllegalArgumentException for an id of 0, is logged and skips the remaining children of
     * that model only.
     */
    public synchronized static void saveMarkers()
    {
    	for (Model m : MiremexWorkspace.getWorkspace().getModels())
    	{
    		try
    		{
    			for (AbstractModelElement e : m.getChildren())
    			{
    				saveElementMarkers(e);
    			}
    		}
    		catch(Exception e)
    		{
    			ErrorHandlingUtils.log(e, "Error saving cached source markers for model %s.", new Object[] { m });
    		}
    	}
    }

	private static void saveElementMarkers(AbstractModelElement e)
	{
		persistElementMarkers(e, 0);
		persistElementMarkers(e, 1);
	}

	/**
	 * Elements without a resource for the mode, or whose store is missing or empty, leave their
	 * preference entry untouched, so an older value stored under that key stays in place.
	 */
	private static void persistElementMarkers(AbstractModelElement e, int mode)
	{
        if (e instanceof Model)
        {
            return; // model markers are not persisted
        }
		JavaResource jr = e.getJavaResource(mode);
		if (jr != null)
		{
			MarkerStore store = GlobalMarkerStorage.getMarkerStore(jr);
			if (store != null && !store.isEmpty())
			{
			    // entries "id,propertyName,offset,length" separated by '|'
			    StringBuilder b = new StringBuilder();
			    for (Iterator<ISourceMarker> iter = store.getAll().iterator(); iter.hasNext();) {
			        ISourceMarker marker = iter.next();
			        StringBuilder b2 = new StringBuilder();
			        AbstractModelElement element = marker.getElement();
                    // Each marker records its own element's id, which can differ from e; loading
                    // uses it to find that element again among e's descendants.
                    b2.append(new Long(element.getId()).toString());
                    b2.append(',');
                    b2.append(marker.getPropertyName());
                    b2.append(',');
                    Position pos = marker.getPosition();
                    b2.append(pos.getOffset());
                    b2.append(',');
                    b2.append(pos.getLength());
                    // The separator goes only between entries, so two markers give, for example,
                    // "42,name,10,5|57,type,30,8" with no trailing '|'.
                    if (iter.hasNext()) { b2.append('|'); }
                    b.append(b2);
                } 
			    String key = createPreferenceKey(e, mode);
				preferences.put(key, b.toString());
				try
				{
					// Flushed once per element so each value is written at once; a failed flush is
					// only printed, not rethrown.
					preferences.flush();
				}
				catch(BackingStoreException e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * The key is the id and mode joined by a colon, for example id 42 in mode 1 gives "42:1"; an
	 * id of 0 is rejected, so such elements are neither saved nor restored.
	 */
	private static String createPreferenceKey(AbstractModelElement e, int mode)
	{
		long id = e.getId();
		if (id == 0)
		{
			throw new IllegalArgumentException("Id is 0 for " + e);
		}
		String key = new StringBuilder().append(id).append(":").append(mode).toString();
		return key;
	}

	/**
	 * Unlike the saving methods this is not synchronized. An exception while restoring a model,
	 * including an entry with fewer than four fields, is logged and the model's java resources are
	 * regenerated.
	 */
	public static void restoreMarkers()
    {
    	for (Model m : MiremexWorkspace.getWorkspace().getModels())
    	{
    		try
    		{
    			for (AbstractModelElement e : m.getChildren())
    			{
    				if(!(e instanceof IGeneratable))
    				{
    					continue;
    				}
    				restoreElementMarkers(e);
    			}
    		}
    		catch(Exception e)
    		{
    			ErrorHandlingUtils.log(e, "Error restoring cached source markers for model %s. Recreating java resources...", new Object[] { m });
    			ModelGenerationManager.recreateJavaResources(m);
    		}
    	}
    }

	private static void restoreElementMarkers(AbstractModelElement e)
	{
		loadElementMarkers(e, 0);
		loadElementMarkers(e, 1);
	}

	private static void loadElementMarkers(AbstractModelElement e, int mode)
	{
		// A Dimension whose resource already holds markers keeps them and is not reloaded.
		if (isDimensionWithMarkers(e, mode))
		{
			return;
		}
		
		String key = createPreferenceKey(e, mode);
        String storedMarkers = preferences.get(key, null);
        // Caches lookups per id, misses included as null, so a repeated id in one stored string
        // searches the child tree only once.
        Map<Long, AbstractModelElement> registress =  new HashMap<Long, AbstractModelElement>();
        if (storedMarkers != null)
        {
		    MarkerStore store = new MarkerStore();
		    List<ISourceMarker> markers = new LinkedList<ISourceMarker>();
		    // LITERAL makes '|' a plain separator; read as a regex it would be an empty
		    // alternation matching between every character.
		    Pattern pipe = Pattern.compile("|", Pattern.LITERAL);
		    String[] split = pipe.split(storedMarkers);
		    List<String> errors = new ArrayList<String>();
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                String[] split2 = s.split(",");
		        String idString = split2[0];
		        String propertyName= split2[1];
		        String offsetString= split2[2];
		        String lengthString= split2[3];
                try {
                    int offset_tmp = Integer.parseInt(offsetString);
                    int length_tmp = Integer.parseInt(lengthString);
                    Long id_tmp = Long.parseLong(idString);
                    Position pos = new Position(offset_tmp, length_tmp);
                    AbstractModelElement element = null;
                    // For a Dimension every entry is attached to the dimension itself, whatever id
                    // was stored.
                    if (e.getId() == id_tmp.longValue() || (e instanceof Dimension)) {
                        // fast path
                        element = e;
                    } else if (registress.containsKey(id_tmp)) {
                        element = registress.get(id_tmp);
                    } else {
                        // For a non-container whose own id differs, element stays null and the
                        // entry is recorded as an error.
                        if (e instanceof AbstractContainerElement) {
	                        element = findElementById(((AbstractContainerElement) e).getChildren(), id_tmp);
	                        registress.put(id_tmp, element);
                        }
                    }
                    if (element != null) {
                        markers.add(new SourceMarker(element, propertyName, pos));
                    } else {
                        String err = String.format("Error during finding element with id=%s (read from preferences) inside %s of %s (mode %s)", id_tmp,
                                e, e.getModel(), mode);
                        errors.add(err);
                    }
                } catch (NumberFormatException e1) {
                } // malformed entries are skipped
            }
		    // Only the first message and the total are printed; three unresolved ids print one
		    // message and "... (3 total)".
		    if (!errors.isEmpty()) {
		        System.err.println(errors.get(0));
		        System.err.println(String.format("... (%s total)", errors.size()));
		    }
			// The store is built and registered even when every entry was skipped or unresolved.
			store.addAll(markers);
  			registerMarkerStore(e.getJavaResource(mode), store, mode);
        }
	}

	private static boolean isDimensionWithMarkers(AbstractModelElement e, int mode)
	{
		JavaResource resource = e.getJavaResource(mode);
		if(resource == null)
		{
			return false;
		}
		if(e instanceof Dimension && resource.getMarkers().getAll().size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * A store already cached for the path wins, so one saved during generation is not replaced by
	 * the persisted copy; only in mode 0 are the markers also added as document positions and set
	 * on the resource.
	 */
	private static void registerMarkerStore(JavaResource jr, MarkerStore store, int mode)
	{
		String absPath = jr.getCompilationUnit().getPath().toFile().getAbsolutePath();
		if(!markerStores.containsKey(absPath))
		{
			markerStores.put(absPath, store);
			if (mode == 0)
			{
			    List<ISourceMarker> all = store.getAll();
			    jr.addPositionsToDocument(all);
			    jr.setMarkers(all);
			}
		}
	}

	/**
	 * Depth-first: a container's descendants are searched before its own id is compared, and the
	 * first match wins; returns null if none matches.
	 */
	private static AbstractModelElement findElementById(Collection<? extends AbstractModelElement> elements, Long id)
	{
	    for (Iterator<? extends AbstractModelElement> iter = elements.iterator(); iter.hasNext();)
	    {
	        AbstractModelElement e = iter.next();
	        if (e instanceof IContainer)
	        {
	        	AbstractModelElement foundChild = findElementById(((IContainer) e).getChildren(), id);
	            if(foundChild != null)
	            {
	            	return foundChild;
	            }
	        }
	        if (Long.valueOf(e.getId()).equals(id))
	        {
	            return e;
	        }
	    }
	    return null;
	}
}
