package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parameter filter that maps it's parameters according to given list of
 * {@link ValueConverter}s and {@code Map}s of parameter names.
 */
public class ParamNameMapping extends AbstractTranslatable {
	/**
	 * Every map is owned by this instance; other filters only receive copies of the entries
	 * through collectTypes.
	 */
	private final String groupName;
	private final Map<String, Pair<String, ValueConverter>> nameConverters;
	private final Map<String, String> nameAliases;
	private List<ParamNameValue> unmatchedValues;
	private Map<String, List<ParamNameMapping.NamedConverter>> keyedConverters;

	/**
	 * Creates new instance of {@link ParamNameMapping}
	 *
	 * @param parent owner of this parameter filter
	 * @param name   name of parameter filter
	 */
	public ParamNameMapping(EmbeddedObjectSupport parent, String name, String groupName) {
		super(parent, name);
		this.groupName = groupName;
		this.nameConverters = new HashMap<>();
		this.nameAliases = new HashMap<>();
		this.keyedConverters = new HashMap<>();
		if (parent.getInfo() != null) {
			// Mappings inherited from the parent's info are copied in before any mapTo or addAlias
			// call, so entries added afterwards on this instance override inherited ones with the
			// same name.
			parent.getInfo().collectTypes(nameConverters, nameAliases);
		}
	}

	/**
	 * Adds mapping from {@code sourceName} to {@code targetName}
	 *
	 * @param sourceName name to map from
	 * @param targetName name to map to
	 * @param converter  value converter to apply on values
	 * @return this object
	 */
	public ParamNameMapping mapTo(String sourceName, String targetName, ValueConverter converter) {
		// A later call for the same sourceName replaces the earlier target and converter.
		nameConverters.put(sourceName, new Pair<>(targetName, converter));
		return this;
	}

	/**
	 * Adds name mapping from {@code source} name to {@code target} name with value
	 * passed as is.
	 *
	 * @param sourceName old name
	 * @param targetName new name
	 * @return this object
	 */
	public ParamNameMapping mapTo(String sourceName, String targetName) {
		return mapTo(sourceName, targetName, ValueConverter.IDENTITY);
	}

	/**
	 * Adds {@code name} to ignored names list.
	 */
	public ParamNameMapping ignore(String name) {
		// The key is stored with a null value on purpose: filterParams tells an ignored name (key
		// present, value null) apart from an unknown name (key absent).
		nameConverters.put(name, null);
		return this;
	}

	/**
	 * Adds alias that {@link #toCodeName(String)} returns for {@code name}
	 *
	 * @param name  name to map
	 * @param alias name returned for {@code name}
	 * @return this object
	 */
	public ParamNameMapping addAlias(String name, String alias) {
		nameAliases.put(name, alias);
		return this;
	}

	/**
	 * Makes {@link #toCodeName(String)} return {@code null} for {@code name}
	 *
	 * @param name name to drop
	 * @return this object
	 */
	public ParamNameMapping dropAlias(String name) {
		// The key is stored with a null value so that toCodeName can tell "drop this name" apart from
		// "no alias, keep the name".
		nameAliases.put(name, null);
		return this;
	}

	@Override
	public List<ParamNameValue> filterParams(AbstractModelElement element, List<ParamNameValue> params,
	                                         Set<String> usedParamNames) {
		List<ParamNameValue> result = new ArrayList<>();
		// A fresh list is made on every call, so getParams reflects only the latest
		// filterParams call and is null before the first one.
		unmatchedValues = new ArrayList<>();
		Map<String, ParamNameValue> collected = new HashMap<>();
		ParamValueLookup lookup = new ParamValueLookup(params);
		// Converters registered under a null key do not depend on any parameter; they run once per
		// call with a null value, before any parameter is looked at.
		List<NamedConverter> conv = keyedConverters.get(null);
		if (conv != null) {
			for (NamedConverter nc : conv) {
				ParamNameValue val = nc.convert(element, null, lookup);
				if (val != null) {
					result.add(val);
				}
			}
		}

		for (ParamNameValue param : params) {
			String name = param.getName();
			ICodeValue value = param.getValue();
			// Only string code values take part in mapping; any other value is dropped without
			// being reported as unmatched.
			if (!(value instanceof IStringCodeValue)) {
				continue;
			}
			IStringCodeValue stringValue = (IStringCodeValue) value;
			Pair<String, ValueConverter> mapped = nameConverters.get(name);
			if (mapped == null) {
				// Ignored names and names not in usedParamNames become unmatched; only a used name
				// with no mapping entry is copied through unchanged.
				if (nameConverters.containsKey(name) || !usedParamNames.contains(name)) {
					// keep non-empty values that weren't mapped
					if (!ModelUtilities.isEmpty(stringValue)) {
						unmatchedValues.add(param);
					}
				} else {
					// pass used parameters without mapping as they are
					result.add(new ParamNameValue(param));
				}
			} else {
				String targetName = mapped.getFirst();
				IStringCodeValue targetValue = mapped.getSecond().convert(element, stringValue, lookup);
				ParamNameValue mappedParam = new ParamNameValue(targetName, targetValue, param.getEditorProperties());
				// Several source names can map to one target. The first one fixes the position in
				// the result, and later ones can only fill it with code when it has none.
				ParamNameValue old = collected.put(targetName, mappedParam);
				if (old == null) {
					result.add(mappedParam);
				} else {
					// set non-empty / with code value
					if (!StringUtilities.containsCode(old.getValue()) && StringUtilities.containsCode(mappedParam.getValue())) {
						old.setValue(mappedParam.getValue());
					}
					// Puts the first-seen parameter back, because the put above replaced it with
					// the newer one.
					collected.put(targetName, old);
				}
			}

			// also add to result values that depend on the others
			List<NamedConverter> converters = keyedConverters.get(name);
			if (converters != null) {
				for (NamedConverter nc : converters) {
					ParamNameValue val = nc.convert(element, stringValue, lookup);
					if (val != null) {
						result.add(val);
					}
				}
			}
		}


		return result;
	}

	@Override
	public String toCodeName(String name) {
		String mapped = nameAliases.get(name);
		// A null lookup result alone is ambiguous; containsKey separates an explicit drop from a
		// missing alias. For example, dropAlias("x") makes toCodeName("x") return null, while
		// toCodeName("y") returns "y".
		if (mapped == null && !nameAliases.containsKey(name)) {
			mapped = name;
		}
		return mapped;
	}

	@Override
	public String getPackageName() {
		return groupName;
	}

	@Override
	public void collectTypes(Map<String, Pair<String, ValueConverter>> converters, Map<String, String> aliases) {
		// A null map is allowed and skipped, so a caller can collect only converters or only
		// aliases.
		if (converters != null) {
			converters.putAll(nameConverters);
		}
		if (aliases != null) {
			aliases.putAll(nameAliases);
		}
	}

	@Override
	public List<ParamNameValue> getParams() {
		return unmatchedValues;
	}

	/**
	 * Adds conditional converter that will be dependent on value of parameter for name {@code
	 * keyName}.
	 *
	 * @param keyName   name of parameter on which the value for conversion depends on
	 * @param name      name for converted value
	 * @param converter converter that provides value
	 * @return this mapping
	 */
	public ParamNameMapping addConverter(String keyName, String name, ValueConverter converter) {
		// Converters for the same key run in the order they were added.
		List<NamedConverter> conv = keyedConverters.get(keyName);
		if (conv == null) {
			conv = new ArrayList<>();
			keyedConverters.put(keyName, conv);
		}
		conv.add(new NamedConverter(name, converter));
		return this;
	}

	private static class NamedConverter {
		String paramName;
		ValueConverter converter;

		NamedConverter(String paramName, ValueConverter converter) {
			this.paramName = paramName;
			this.converter = converter;
		}

		ParamNameValue convert(AbstractModelElement element,
		                       IStringCodeValue value, ParamLookup lookup) {
			IStringCodeValue val = converter.convert(element, value, lookup);
			// A null from the wrapped converter means no parameter is produced, and callers skip
			// it.
			return val == null ? null : new ParamNameValue(paramName, val, null);
		}
	}
}
