/*
 * Reference-counts unit names used by the model's variables. The constructor seeds the counts from
 * every active object class, add and remove calls then adjust them, and the lookups answer with
 * known units, optionally filtered by prefix.
 */
package com.miremex;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.support.unitchecking.Unit;
import com.miremex.objectmodel.support.unitchecking.UnitCheckingUtilities;
import com.miremex.objectmodel.support.unitchecking.UnitFormatException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

public class UnitsStorage {
	/**
	 * Maps a unit string to its number of usages; an entry never holds zero.
	 */
	private final HashMap<String, Integer> unitUsages = new HashMap<>();

	public UnitsStorage(Model model) {
		
		Stream<IUnitable> vars = model.getActiveObjectClasses().stream()
				.flatMap(aoc -> aoc.getUnitableVariables().stream());
		
		// Only variables with units enabled count. Each adds one usage for every base unit
		// returned for its unit, and a unit that fails to parse is skipped.
		vars.filter(IUnitable::isUseUnits)
			.flatMap(unitable -> {
				try {
					return UnitCheckingUtilities.getBaseUnits(unitable.getUnit()).stream();
				} catch (UnitFormatException e) {
					return Stream.empty();
				}
			})
			.forEach(unit -> addUnitUsage(unit.toString()));
		
	}
	
	public synchronized void addUnitUsage(String unit) {
		Integer usages = unitUsages.get(unit);
		unitUsages.put(unit, usages == null ? 1 : (usages + 1));
	}
	
	/**
	 * Unknown units are ignored; removing the last usage deletes the entry, so getAllUnits stops
	 * listing it.
	 */
	public synchronized void removeUnitUsage(String unit) {
		Integer usages = unitUsages.get(unit);
		if (usages == null) {
			return;
		}
		if (usages == 1) {
			unitUsages.remove(unit);
		} else {
			unitUsages.put(unit, usages -1);
		}
	}
	
	public int getNumberOfUses(String unit) {
		Integer usages = unitUsages.get(unit);
		return usages == null ? 0 : usages;
	}
	
	public Set<String> getAllUnits() {
		Set<String> allUnits = new HashSet<>(unitUsages.keySet());
		// The model time unit is always offered, even with no recorded usage; the set is a fresh
		// copy each call.
		allUnits.add(Unit.MODEL_TIME_UNIT.toString());
		return allUnits;
	}

	/**
	 * An empty query returns every unit; otherwise a case-sensitive prefix match applies, e.g.
	 * query "m" keeps "m" and "min" but not "km".
	 */
	public Collection<String> getUnits(String query) {
		return  StringUtilities.isEmpty(query) ? getAllUnits() :
			UtilitiesCollection.filter(getAllUnits(), unit -> unit.startsWith(query));
	}

}
