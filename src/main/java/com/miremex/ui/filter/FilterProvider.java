/*
 * Chooses model elements from a container for editor selection lists, through IFilter instances
 * looked up by name or by type string. Two static registries hold the filters. The one keyed by
 * type string is preloaded in the static initializer with filters for agent lists, agent links,
 * downtime blocks, pallet-rack targets and network-storage targets. A type lookup falls back to a
 * new BaseTypeFilter when no single-type custom filter applies. The enum-driven overload builds
 * BaseTypeFilter subclasses that add one acceptance rule each. The filtering entry points return a
 * sorted list, or an empty one when the container belongs to a library or no filter applies.
 */
package com.miremex.ui.filter;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.AgentLinkTypeEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlCustomFilterEnum;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.filter.custom.BaseAbstractFilter;
import com.miremex.ui.filter.custom.BaseTypeFilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FilterProvider {

	/**
	 * Both registries are plain static HashMaps. A later put under the same key replaces the
	 * earlier filter.
	 */
	private static Map<String, IFilter> customFilters = new HashMap<String, IFilter>();
	/**
	 * Keyed by every alias a filter is registered under, so several strings can share one filter
	 * instance.
	 */
	private static Map<String, IFilter> customTypeFilters = new HashMap<String, IFilter>();
	
	static {
		// Accepts embedded objects that are replicated and not excluded from build, and whose
		// class reference resolves.
		addCustomTypeFilter(new String[] {"AgentList"}, new BaseAbstractFilter(true) {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof EmbeddedObject) {
					EmbeddedObject obj = (EmbeddedObject) element;
					if (!obj.isExcludeFromBuild() && obj.isReplicatedFlag() && obj.getAocReference().isResolved()) {
						return true;
					}
				}
				return false;
			}
		});
		addCustomTypeFilter(new String[] {"LinkToAgent"}, new BaseAbstractFilter(true) {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof AgentLink && ((AgentLink)element).getType() == AgentLinkTypeEnum.SINGLE_LINK) {
					return true;
				}
				return false;
			}
		});
		addCustomTypeFilter(new String[] {"LinkToAgentCollection"}, new BaseAbstractFilter(true) {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof AgentLink && ((AgentLink)element).getType() == AgentLinkTypeEnum.COLLECTION_OF_LINKS) {
					return true;
				}
				return false;
			}
		});
		final String layoutPrefix = "com.miremex.libraries.processmodeling.";
		// All four aliases share one filter. It accepts only embedded objects that reference
		// Downtime in the processmodeling package. The alias strings serve only as registry keys.
		addCustomTypeFilter(new String[] {"Downtime", layoutPrefix + "Downtime", "DowntimeDescriptor", layoutPrefix + "DowntimeDescriptor"}, new BaseAbstractFilter(true) {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof EmbeddedObject) {
					ClassReference ref = ((EmbeddedObject)element).getAocReference();
					if ("com.miremex.libraries.processmodeling".equals(ref.getPackageName()) && "Downtime".equals(ref.getElementName())) {
						return true;
					}
				} else {
					return false;
				}
				return false;
			}
		});
		final String palletRackIdent = "com.miremex.libraries.processmodeling.";
		// Storage elements are accepted directly. Embedded objects are accepted only when they
		// reference RackSystem in the processmodeling package.
		addCustomTypeFilter(new String[] {"PalletRackAccess", 
				palletRackIdent + "PalletRackAccess", 
				"PalletRackAccess<?>",
				palletRackIdent + "PalletRackAccess<?>",
				"PalletRackAccess<T>",
				palletRackIdent + "PalletRackAccess<T>"}, new BaseAbstractFilter(true) {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof Storage) {
					return true;
				} else if(element instanceof EmbeddedObject) {
					ClassReference ref = ((EmbeddedObject)element).getAocReference();
					if ("com.miremex.libraries.processmodeling".equals(ref.getPackageName()) && "RackSystem".equals(ref.getElementName())) {
						return true;
					}
				}
				return false;
			}
		});
		
		final String enterprisePrefix = "com.miremex.libraries.enterprise.";
		
		// Accepts embedded objects that reference NetworkStorage or NetworkStorageZone in the
		// enterprise package.
		addCustomTypeFilter(new String[] {"StorageAccess", enterprisePrefix + "StorageAccess",
				"StorageAccess<?>", enterprisePrefix + "StorageAccess<?>",
				"StorageAccess<T>", enterprisePrefix + "StorageAccess<T>"}, new BaseAbstractFilter(true) {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof EmbeddedObject) {
					ClassReference ref = ((EmbeddedObject)element).getAocReference();
					if ("com.miremex.libraries.enterprise".equals(ref.getPackageName()) && ("NetworkStorage".equals(ref.getElementName()) ||"NetworkStorageZone".equals(ref.getElementName()))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Not to be instantiated: this class only has static members.
	 */
	private FilterProvider() {
		super();
	}
	
	/**
	 * Registers the same filter under each string in types. An empty array registers nothing.
	 */
	public static void addCustomTypeFilter(String[] types, IFilter filter) {
		for (String t: types) {
			customTypeFilters.put(t, filter);
		}
	}
	
	public static void addCustomFilter(String key, IFilter filter) {
		customFilters.put(key, filter);
	}
	
	/**
	 * The custom registry is consulted only for exactly one type. Zero or several types, or an
	 * unregistered type, get a BaseTypeFilter over all the given types. For example, LinkToAgent
	 * alone returns the registered link filter, while LinkToAgent together with another type gets
	 * a plain type filter.
	 */
	private static IFilter resolveTypeFilter(IReadContainer container, String... types) {
		IFilter f = null;
		if (types.length == 1) {
			f = customTypeFilters.get(types[0]);
		}
		if (f == null) {
			f = new BaseTypeFilter(container, true, types);
		}
		return f;
	}
	
	public static List<AbstractModelElement> filterInput(IReadContainer container, String name) {
		List<AbstractModelElement> selected = Collections.emptyList();
		IFilter f = customFilters.get(name);
		// The cast requires the container to be an AbstractModelElement. A container inside a
		// library yields nothing. Collections.sort sorts the filter's result in place, so that
		// list must be mutable.
		if (((AbstractModelElement) container).getLibrary() == null && f != null) {
			selected = f.filter(container);
			Collections.sort(selected);
		}
		return selected;
	}
	
	/**
	 * <p>Filters container elements of the given types. When a single type is given and a custom
	 * type filter is registered for it, that filter is used.</p>
	 *  
	 * @param container IReadContainer used as a root for search
	 * @param types Element types to filter by.
	 * @return Filtered elements, sorted; empty if the container belongs to a library
	 */
	public static List<AbstractModelElement> filterInputByTypes(IReadContainer container, String... types) {
		return filterInputByTypes(container, resolveTypeFilter(container, types));
	}
	
	public static List<AbstractModelElement> filterInputByTypes(IReadContainer container, IFilter filter) {
		// A library container or a null filter returns the immutable Collections.emptyList, so
		// callers cannot add to that result.
		if (((AbstractModelElement) container).getLibrary() == null && filter != null) {
			List<AbstractModelElement> selected = filter.filter(container);
			Collections.sort(selected);
			return selected;
		}
		return Collections.emptyList();
	}
	
	/**
	 * Dispatches on customFilterEnum, and a null enum throws NullPointerException at the switch.
	 * Unlisted values fall back to the string-based lookup, which may pick a registered custom
	 * type filter.
	 */
	public static List<AbstractModelElement> filterInputByTypes(final AbstractModelElement owner, final IReadContainer container, EditorControlCustomFilterEnum customFilterEnum, final String... types) {
		switch(customFilterEnum) {
		case ALL_OF_TYPE_EXCEPT_THIS_ELEMENT:
			return filterInputByTypes(container, new BaseTypeFilter(container, true, types) {
				@Override
				protected boolean isAccepted(AbstractModelElement abstractModelElement) {
					// Drops the owner itself, and also the owner's parent when the owner is a
					// LibraryElementController. Everything else is decided by the plain type
					// match.
					return owner != abstractModelElement
							&& !(owner instanceof LibraryElementController && owner.getParent() == abstractModelElement) 
							&& super.isAccepted(abstractModelElement);
				}
			});
		case ALL_MAIN_LIFTS:
			return filterInputByTypes(container, new BaseTypeFilter(container, true, types) {
				@Override
				protected boolean isAccepted(AbstractModelElement abstractModelElement) {
					if (!super.isAccepted(abstractModelElement)) {
						return false;
					} else if (abstractModelElement instanceof Lift) {
						if (((Lift)abstractModelElement).getLibraryController() == null) {
							return false;
						}
						ParamValue value = ModelUtilities.findParamValueByName(((Lift)abstractModelElement).getLibraryController(), "mainLanding");
						if (value != null && value.getValue() != null && value.getValue().getCode() != null) {
							return "true".equalsIgnoreCase(value.getValue().getCode().trim());
						}
						return false;
					}
					return true;
				}
				
			});
		case RESOURCE_TASK_FAILURE:
		case RESOURCE_TASK_MAINTENANCE_FAILURE:
		case RESOURCE_TASK_CUSTOM:
			return filterInputByTypes(container, createActivityTypeFilter(container, owner, types, customFilterEnum));
		case ALL_CRANES_WITHOUT_SINGLE_BRIDGES:
			return filterInputByTypes(container, new BaseTypeFilter(container, true, types) {
				@Override
				protected boolean isAccepted(AbstractModelElement abstractModelElement) {
					if (!super.isAccepted(abstractModelElement)) {
						return false;
					} else if (abstractModelElement instanceof OverheadCraneBridge) {
						OverheadCrane crane = ((OverheadCraneBridge) abstractModelElement).getCrane();
						if (crane == null) {
							return false;
						} else if (crane.getNumberOfBridges() > 1) {
							return true;
						} else {
							return false;
						}
					}
					return true;
				}
			});
		default:
			return filterInputByTypes(container, types);
		}
	}
	
	/**
	 * Downtime embedded objects other than the owner are kept only when their activityType fits
	 * the requested task kind. Every other element that passes the type match is kept.
	 */
	private static IFilter createActivityTypeFilter(final IReadContainer container, final AbstractModelElement owner, final String[] types, final EditorControlCustomFilterEnum customFilterEnum) {
		return new BaseTypeFilter(container, true, types) {
			@Override
			protected boolean isAccepted(AbstractModelElement abstractModelElement) {
				if (!super.isAccepted(abstractModelElement)) {
					return false;
				} else if (abstractModelElement instanceof EmbeddedObject) {
					EmbeddedObject embeddedObject = (EmbeddedObject) abstractModelElement;
					if (embeddedObject.getAocReference().getElementName().equals("Downtime")) {
						if (owner == abstractModelElement) {
							return false;
						}
						ParamValue paramValue = ModelUtilities.findParamValueByName(embeddedObject, "activityType");
						return matchesActivityType(paramValue, customFilterEnum);
					}
				}
				return true;
			}
		};
	}

	/**
	 * Maintenance matches only MAINTENANCE_FAILURE, failure matches FAILURE or
	 * MAINTENANCE_FAILURE, and custom matches only CUSTOM. An unrecognised code is accepted for
	 * every enum value, while a missing parameter is rejected.
	 */
	private static boolean matchesActivityType(ParamValue sharedVar, EditorControlCustomFilterEnum customFilterEnum) {
		if (sharedVar == null) {
			return false;
		} else {
			// an empty activity type counts as maintenance
			String activityType = ModelUtilities.isEmpty(sharedVar.getValue()) ? "self.ACTIVITY_MAINTENANCE" : sharedVar.getValue().getCode().trim();
			switch (activityType) {
			case "self.ACTIVITY_MAINTENANCE":
				return customFilterEnum == EditorControlCustomFilterEnum.RESOURCE_TASK_MAINTENANCE_FAILURE;
			case "self.ACTIVITY_FAILURE":
				return customFilterEnum == EditorControlCustomFilterEnum.RESOURCE_TASK_MAINTENANCE_FAILURE 
						|| customFilterEnum == EditorControlCustomFilterEnum.RESOURCE_TASK_FAILURE;
			case "self.ACTIVITY_CUSTOM":
				return customFilterEnum == EditorControlCustomFilterEnum.RESOURCE_TASK_CUSTOM;
			default:
				return true;
			}
		}
	}
}
