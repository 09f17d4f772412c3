package com.miremex.util;

import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.references.DimensionItemReference;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.treegroups.DimensionsGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Utility class for operations over {@link Dimension} objects
 */
public class DimensionUtils
{
	/**
	 * Searches for a dimension item by name in the provided dimension and its super dimensions
	 * This method traverses up the dimension hierarchy looking for items with matching names
	 *
	 * @param dimension the dimension to start the search from (null-safe)
	 * @param name      the name of the item to find (can be null)
	 * @return the first found {@link DimensionItem} with matching name,
	 * or null if not found in entire hierarchy
	 */
	private static DimensionItem findItemInHierarchy(final Dimension dimension,
												final String name)
	{
		// A null dimension ends the walk up the super-dimension chain.
		if (dimension == null)
		{
			return null;
		}

		Optional<DimensionItem> item = Optional.empty();
		if (!dimension.getItems().isEmpty())
		{
			// The first item whose name equals the given name wins; an item with a null name would
			// throw here.
			item = dimension.getItems().stream()
							.filter(e -> e.getName().equals(name))
							.findFirst();
		}

		if (item.isPresent())
		{
			return item.get();
		}

		// Recurses into the super dimension; a cycle in super references would recurse without
		// end.
		if (dimension.getSuperDimensionReference() != null)
		{
			return findItemInHierarchy(dimension.getSuperDimensionReference().getElement(), name);
		}

		return null;
	}

	/**
	 * Updates the super-dimension references in a list of dimensions by replacing
	 * old dimension references with their corresponding new references.
	 *
	 * @param dimensions   the list of dimensions to be updated; each dimension's
	 *                     super-dimension reference may be replaced based on the mapping provided.
	 * @param replacedDims a map where each key is an old dimension to be replaced,
	 *                     and each value is the new dimension that serves as its replacement.
	 */
	public static void updateSuperReference(List<Dimension> dimensions,
											Map<Dimension, Dimension> replacedDims)
	{
		// Every dimension with a super reference gets it rebuilt: if no replaced dimension has a
		// matching name, the reference becomes null.
		for (Dimension dim : dimensions)
		{
			if (dim.getSuperDimensionReference() == null)
			{
				continue;
			}

			DimensionReference superRef = dim.getSuperDimensionReference();

			// Matches by the referenced element's name, not identity, because the old dimension
			// objects are being swapped for new ones.
			final Optional<Dimension> newReplacement = replacedDims.entrySet().stream()
					.filter(e -> e.getKey().getName().equals(superRef.getElementName()))
					.map(Map.Entry::getValue)
					.findFirst();

			DimensionReference newSuperRef = null;
			if (newReplacement.isPresent())
			{
				newSuperRef = new DimensionReference(newReplacement.get());
			}

			dim.setSuperDimensionReference(newSuperRef);
		}
	}

	/**
	 * Updates the super-dimension item references for dimensions in a given list.
	 * For each dimension with a super-dimension reference, this method replaces
	 * or creates new dimension item references based on the hierarchy until all references
	 * are properly mapped in the new imported version.
	 *
	 * @param dimensions the list of dimensions to process;
	 *                   each dimension may have a super-dimension reference whose item
	 *                   references need to be updated
	 */
	public static void updateSuperItemReference(List<Dimension> dimensions)
	{
		// Shared across all dimensions, so each old item reference is resolved once and the same
		// new reference object is reused.
		Map<DimensionItemReference, DimensionItemReference> replacedDimItems = new HashMap<>();

		for (Dimension dim : dimensions)
		{
			if (dim.getSuperDimensionReference() == null)
			{
				continue;
			}

			List<DimensionItemReference> references = new ArrayList<>();
			for (DimensionItemReference dimRef : dim.getSuperDimensionItemReferences())
			{
				if(replacedDimItems.containsKey(dimRef))
				{
					references.add(replacedDimItems.get(dimRef));
					continue;
				}
				// Looks the item up by name in the super dimension and its ancestors; names found
				// nowhere are dropped from the new list.
				DimensionItem item = findItemInHierarchy(dim.getSuperDimensionReference().getElement(),
						dimRef.getElementName());
				if (item == null)
				{
					continue;
				}
				DimensionItemReference newDimRef = new DimensionItemReference(item);
				references.add(newDimRef);
				replacedDimItems.put(dimRef, newDimRef);
			}
			// If nothing resolved, the old references are kept rather than replaced with an empty
			// list.
			if (!references.isEmpty())
			{
				dim.setSuperDimensionItemReferences(references);
			}
		}
	}

	/**
	 * Processes a mapping of old dimensions to new dimensions. For each new dimension whose
	 * super dimension is not among the replaced ones, the referenced super items are looked up
	 * in the old dimension's hierarchy, copied into the new dimension as its own items,
	 * and the new dimension's super item references are cleared.
	 *
	 * @param replacedDimMap a map where the key represents an old dimension being replaced
	 *                       and the value represents the new dimension that replaces it.
	 */
	public static void replaceItems(Map<Dimension, Dimension> replacedDimMap)
	{
		// Names of old dimensions, used to tell whether a super dimension is itself being
		// replaced.
		final Set<String> replacedDims = replacedDimMap
				.entrySet()
				.stream()
				.map(e -> e.getKey().getName())
				.collect(Collectors.toSet());

		// replace the super dimension items,
		// if their super hierarchy does not exist anymore.

		for (Map.Entry<Dimension, Dimension> entry : replacedDimMap.entrySet())
		{
			Dimension currChild = entry.getValue();
			if (currChild.getSuperDimensionReference() == null)
			{
				continue;
			}
			Dimension child = currChild.getSuperDimensionReference().getElement();

			// skip if there is no super dimension, no super item references, or the super dimension was replaced too
			if (!(child == null || currChild.getSuperDimensionItemReferences().isEmpty()) &&
				!replacedDims.contains(child.getName()))
			{
				// Items are searched in the old dimension's hierarchy; a name absent there makes
				// foundItem null and throws.
				for (DimensionItemReference ref : currChild.getSuperDimensionItemReferences())
				{
					DimensionItem foundItem = findItemInHierarchy(entry.getKey(), ref.getElementName());
					DimensionItem newItem = new DimensionItem(foundItem.getName(), foundItem.getValue());
					// Each copied item gets a fresh id so it never shares one with the source
					// item.
					newItem.setId(IdGenerator.getId());
					newItem.setParent(currChild);
					currChild.addItem(newItem);
				}
				// The copies now stand in for the super items, so the references are cleared.
				currChild.setSuperDimensionItemReferences(new ArrayList<>());
			}
		}
	}

	/**
	 * Sorts a collection of dimensions in the hierarchical order
	 *
	 * @param dimensions a non-null collection of {@link Dimension} elements to be sorted
	 * @return a sorted list of {@link Dimension} objects in hierarchical order
	 */
	public static List<Dimension> sortDimensions(Collection<Dimension> dimensions)
	{
		ArrayList<Dimension> sorted = new ArrayList<>();
		// Working copy; the caller's collection is not modified.
		ArrayList<Dimension> nonSorted = new ArrayList<>(dimensions);

		// filter out items that have a non-model (absent) parent
		for (int i = 0; i < nonSorted.size(); i++)
		{
			Dimension currentElement = nonSorted.get(i);
			boolean parentPresent = false;
			if (currentElement.getTreeParent() instanceof DimensionsGroup)
			{
				parentPresent = true;
			}
			else if (currentElement.getTreeParent() instanceof Dimension)
			{
				Dimension parent = (Dimension) currentElement.getTreeParent();
				for (Dimension d : nonSorted)
				{
					if (d == parent)
					{
						parentPresent = true;
						break;
					}
				}
			}
			if (!parentPresent)
			{
				// Dimensions whose parent is neither a group nor in the input are dropped; the scan
				// restarts so children of a dropped dimension are checked again.
				nonSorted.remove(i);
				i = -1;
			}
		}

		// Repeats passes until every dimension is placed; a parent dimension that is itself never
		// placed would loop forever.
		while (nonSorted.size() > 0)
		{
			for (int i = 0; i < nonSorted.size(); i++)
			{
				Dimension currentElement = nonSorted.get(i);
				//it is child dimension item or if not,
				//then we put it after the parent one.
				if (currentElement.getTreeParent() instanceof DimensionsGroup)
				{
					// Top-level dimensions are appended in input order.
					sorted.add(currentElement);
					nonSorted.remove(i);
					i--;
				}
				else if (currentElement.getTreeParent() instanceof Dimension)
				{
					Dimension parent = (Dimension) currentElement.getTreeParent();
					int parentIndex = -1;
					for (int j = 0; j < sorted.size(); j++)
					{
						if (sorted.get(j) == parent)
						{
							parentIndex = j;
							break;
						}
					}
					if (parentIndex != -1)
					{
						// A child goes right after its parent, so later children of the same
						// parent precede earlier ones.
						sorted.add(parentIndex + 1, currentElement);
						nonSorted.remove(i);
						i--;
					}
				}
			}
		}

		return sorted;
	}

}
