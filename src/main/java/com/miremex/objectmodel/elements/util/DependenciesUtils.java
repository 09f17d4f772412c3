package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.references.PackageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DependenciesUtils {

	private DependenciesUtils() {
	}

	public static List<Model> getDependentModels(Model model,
			boolean includeSelf) {
		List<Model> list = new ArrayList<Model>();
		// Libraries are walked but not listed, so models reached only through a library are still
		// found.
		collectDependencies(model, true, false, list,
				new HashMap<String, Boolean>());
		if (!includeSelf) {
			// The root is added first, so remove drops it at index 0.
			list.remove(model);
		}
		return list;
	}

	public static List<Library> getDependentLibraries(Model model) {
		ArrayList<Library> list = new ArrayList<Library>();
		collectDependencies(model, false, true, list,
				new HashMap<String, Boolean>());
		return list;
	}

	public static List<IModule> getDependentModules(IModule module,
			boolean includeSelf) {
		List<IModule> list = new ArrayList<IModule>();
		collectDependencies(module, true, true, list,
				new HashMap<String, Boolean>());
		if (!includeSelf) {
			list.remove(module);
		}
		return list;
	}

	private static <T extends IModule> void collectDependencies(IModule module,
			boolean addModels, boolean addLibraries, List<T> list,
			Map<String, Boolean> mapOfProcessed) {
		// Visited modules are keyed by Java package name, not identity, so two modules with the
		// same package name count as one.
		if (mapOfProcessed.get(module.getJavaPackageName()) != null
				&& mapOfProcessed.get(module.getJavaPackageName())) {
			return;
		}
		// Marked before recursing, so a dependency cycle ends instead of recursing forever.
		mapOfProcessed.put(module.getJavaPackageName(), true);
		// Added before its dependencies, so the root comes first in the list when its kind is
		// included.
		if (addModels && (module instanceof Model)) {
			list.add((T) module);
		}
		if (addLibraries && module instanceof Library) {
			list.add((T) module);
		}
		List<PackageReference<?>> dependencies = module.getDependencies();
		for (PackageReference<?> dependency : dependencies) {
			// Unresolved references are skipped along with everything only reachable through them.
			if (dependency.isResolved()) {
				collectDependencies(dependency.getElement(), addModels,
						addLibraries, list, mapOfProcessed);
			}
		}
	}

	/**
	 * Finds all models that depend on the model passed as input
	 * @param model the model others may depend on
	 * @param includeSelf whether to include the model itself
	 * @return the dependent models
	 */
	public static List<Model> getModelsDependsFrom(Model model,
			boolean includeSelf) {
		List<Model> dependent = new ArrayList<Model>();
		if (includeSelf) {
			dependent.add(model);
		}
		// Walks the full dependency tree of every workspace model, so the cost grows with the
		// workspace size.
		for (Model workspaceModel : MiremexWorkspace.getWorkspace()
				.getModels()) {
			// Skip the same model
			if (workspaceModel == model) {
				continue;
			}
			List<Model> dependentModels = getDependentModels(workspaceModel,
					false);
			if (dependentModels.contains(model)) {
				dependent.add(workspaceModel);
			}
		}
		return dependent;
	}

    /**
     * Return true if model depends on library specified by libraryPackage.
     *
     * @param model the model to check
     * @param libraryPackage the package name of the library
     * @return true if the model is that package or depends on it
     */
	public static boolean isModelDependentOnLibrary(Model model, String libraryPackage) {
		String modelPackage = model.getJavaPackageName();
		//the model package is the passed one
		if (modelPackage.equals(libraryPackage)) {
			return true;
		}
		List<PackageReference<?>> dependencies = model.getDependencies();
        for (PackageReference packageReference : dependencies) {
            // Only direct dependencies are checked, by element name; dependencies of dependencies
            // are not.
            if (packageReference.getElementName().equals(libraryPackage)) {
            	return true;
            }
        }
        return false;
	}

	/**
	 * finds not only direct callers, but also callers of callers of callers etc....
	 * @param root the class whose callers are searched
	 * @param result collects the callers found
	 */

	public static void findCallers(ActiveObjectClass root, Set<ActiveObjectClass> result) {
		Set<ActiveObjectClass> firstLevelCallers = new HashSet<>();
		findFirstLevelCallers(root, firstLevelCallers);
		for (ActiveObjectClass caller : firstLevelCallers) {
			// The result set doubles as the visited set, so cycles end; the root itself is added
			// when it lies on a cycle.
			if(!result.contains(caller))
			{
				result.add(caller);
				findCallers(caller, result);
			}
		}
	}

	/**
	 * finds not only direct callee, but also callee of callee of callee etc....
	 * Works ONLY with classes of the same model as root
	 * @param root the class whose callees are searched
	 * @param result collects the callees found
	 */

	public static void findCallees(ActiveObjectClass root, Set<ActiveObjectClass> result) {
		List<EmbeddedObject> embeddedObjects = root.getEmbeddedObjects();
		for (EmbeddedObject eo : embeddedObjects) {
			ClassReference<ActiveObjectClass> aocReference = eo.getAocReference();
			if (aocReference.isResolved()) {
				ActiveObjectClass aoc = aocReference.getElement();
				// Only classes whose parent is a Model and the same as root's parent are followed;
				// the result check stops cycles.
				if (aoc.getParent() instanceof Model && aoc.getParent() == root.getParent() && !result.contains(aoc)) {
					result.add(aoc);
					findCallees(aoc, result);
				}
			}
		}
	}

	/**
	 * Finds the classes of root's model that embed root
	 * @param root the embedded class
	 * @param callers collects the classes found
	 */

	public static void findFirstLevelCallers(ActiveObjectClass root, Set<ActiveObjectClass> callers) {
		// A class outside any model has no callers.
		if (root.getModel() == null) {
			return;
		}

		Iterable<ActiveObjectClass> activeObjectClasses = root.getModel().getActiveObjectClasses();
		for (ActiveObjectClass aoc : activeObjectClasses) {
			if (aoc == root) {
				continue;
			}
			List<EmbeddedObject> embeddedObjects = aoc.getEmbeddedObjects();
			for (EmbeddedObject eo : embeddedObjects) {
				ActiveObjectClass reffedAOC = eo.getAocReference().getElement();

                // Compared by identity; a class embedding root several times is still added once,
                // as callers is a set.
                if(root==reffedAOC)
				{
					callers.add(aoc);
				}
			}
		}
	}

	public static List<ContainerLink> findContainerLinksToOwner(ActiveObjectClass root)
	{
		Set<ActiveObjectClass> callees = new HashSet<>();
		// Collects links in every transitive callee of root that point back to root.
		findCallees(root, callees);
		List<ContainerLink>links = new ArrayList<>();
		for (ActiveObjectClass aoc : callees) {
			Iterable<ContainerLink> containerLinks = aoc.getContainerLinks();
            for (ContainerLink link : containerLinks) {
                ClassReference aocReference = link.getAocReference();
                if (aocReference != null && aocReference.isResolved() && aocReference.getElement() == root) {
                    links.add(link);
                }
            }
		}
        return links;
	}

	/**
	 * Checks if there is a container link reference from aoc to containedAOC
	 * @param aoc -- potential container
	 * @param containedAOC -- supposedly contained aoc
	 * @return true if contains, otherwise no
	 * <p>
	 * It might seem pointless to check only aoc, because containedAOC might be some base aoc, but at this level of API we cannot guarantee that containedAOC
	 * belongs to some model or library. Therefore we test which qualifications INSIDE an aoc works.
	 */
    public static boolean hasContainerLink(ActiveObjectClass aoc, ActiveObjectClass containedAOC) {
        for (ContainerLink containerLinkCandidate : aoc.getContainerLinks()) {
            ClassReference containerLinkCandidateAOCClassReference = containerLinkCandidate.getAocReference();
            if (containerLinkCandidateAOCClassReference != null  && containerLinkCandidateAOCClassReference.isResolved()) {
                if (containedAOC.equals(containerLinkCandidateAOCClassReference.getElement())) {
                    return true;
                }
            } else {
                // Without a resolved reference, the link name is compared with the class name
                // ignoring case, so a link named "truck" matches class "Truck".
                if (containerLinkCandidate.getName().equalsIgnoreCase(containedAOC.getName())) {
                    return true;
                }
            }
        }
        return false;
	}
}
