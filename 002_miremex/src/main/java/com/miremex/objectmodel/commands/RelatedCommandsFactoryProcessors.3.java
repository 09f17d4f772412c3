package com.miremex.objectmodel.commands;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.database.OMMireMexDatabase;
import com.miremex.objectmodel.elements.graphical.connectivity.OMDatabase;
import com.miremex.objectmodel.elements.graphical.connectivity.OMExcelFile;
import com.miremex.objectmodel.elements.graphical.markup.material.OMRackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.OMStackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.material.RackConfigurationTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.RackTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageBaysDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageServiceTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageUnitsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.UnitUtilities;
import java.util.Collection;
import java.util.List;

/**
 * Each field maps one property id to a processor that adds follow-up commands to relatedCommands
 * when that property changes. apply runs before the new value is stored, so the element's getters
 * still return the old values. Several processors rely on this to compare old against new.
 */
public class RelatedCommandsFactoryProcessors extends RelationsProcessorsList {
    private static volatile int[] cachedIndices;

    /**
     * Pairs the traffic light lines with their state lists. Both lists are kept as the given
     * references, not copied.
     */
    static final class TrafficLightLayout {
        private final List<? extends ITrafficLightLine> lines;
        private final List<List<TrafficLightState>> states;

        public TrafficLightLayout(List<? extends ITrafficLightLine> lines, List<List<TrafficLightState>> states) {
            this.lines = lines;
            this.states = states;
        }

        public List<? extends ITrafficLightLine> getLines() {
            return lines;
        }

        public List<List<TrafficLightState>> getStates() {
            return states;
        }
    }

    public final RelationsProcessor OMExcelFile_EXCEL_RESOURCE_PROP = new TypedRelationsProcessor("EXCEL_RESOURCE_PROP") {
        // A new resource value replaces the element's current resource, so a command to remove the
        // current one is queued.
        public void apply(OMExcelFile element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            removeExistingResource(element.getResource(), relatedCommands);
        }

        // The cast throws ClassCastException if this processor is given anything but an
        // OMExcelFile. The other process methods cast the same way to their own types.
        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMExcelFile) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMDatabase_DB_RESOURCE_PROP = new TypedRelationsProcessor("DB_RESOURCE_PROP") {
        public void apply(OMDatabase element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            removeExistingResource(element.getResource(), relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMDatabase) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMMireMexDatabase_DATABASE_AUTO_EXPORT = new TypedRelationsProcessor("Auto export") {
		public void apply(OMMireMexDatabase element, Object newpropvalue, Collection<ICommand> relatedCommands) {
			// True only for the on-to-off change. Switching on, or setting false again, queues
			// nothing. Unboxing a null newpropvalue throws NullPointerException.
			boolean autoExportWasOff = element.isAutoExport() && !(boolean)newpropvalue;
			if(autoExportWasOff)
			{
				removeUnusedResource(element.getExportExcelResource(), relatedCommands);
			}
		}

		@Override
		public void process(Object element, Object newpropvalue, Collection relatedCommands) {
			apply((OMMireMexDatabase) element, newpropvalue, relatedCommands);
		}
	};

    public final RelationsProcessor OMRackStorage_STORAGE_RACK_TYPE = new TypedRelationsProcessor("RACK_TYPE") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            // A gravity rack is forced to a single-bay configuration. The dependent commands are
            // built only when createCommandWithCheck reports that it added the configuration
            // command.
            if ((RackTypeEnum) newpropvalue == RackTypeEnum.GRAVITY) {
                if (CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_CONFIGURATION_TYPE", RackConfigurationTypeEnum.SINGLE_BAY)) {
                    updateRackStorageCommands(element, RackConfigurationTypeEnum.SINGLE_BAY, relatedCommands);
                }
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_PLACE_SINGLE_UNITS = new TypedRelationsProcessor("STORAGE_PLACE_SINGLE_UNITS") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            // 1 m in pixels is the smallest slot depth the layout accepts before the aisle width
            // is changed as well.
            double minSlotPassagePx = ScaleUtilities.toPixels(element, 1.0, LengthUnits.METER);

            boolean singleRacksAtTheSides = (boolean) newpropvalue;
            int numberOfUnits = element.getNumberOfUnits();
            // Depth changes only when the flag actually flips, and in either direction despite the
            // name.
            boolean increaseDepth = element.isPlaceSingleRacksAtSides() != singleRacksAtTheSides;
            // With an odd number of units nothing is adjusted at all.
            boolean isNumberOfUnitsCompatible = numberOfUnits % 2 == 0;
            if (increaseDepth && isNumberOfUnitsCompatible) {
                double aisleWidthPx = ScaleUtilities.toPixels(element, element.getAisleWidth());
                double cellDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                double newSlotDepth;
                int numberOfUnitsPerSide = element.getNumberOfUnits();
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element, numberOfUnitsPerSide);
                if (singleRacksAtTheSides) {
                    // Each slot gives up an equal share of one aisle width. For example, depth 100
                    // px, aisle 60 px and 4 units give 100 - 60/4 = 85 px. Turning the flag off
                    // adds the share back: 115 px.
                    newSlotDepth = cellDepthPx - aisleWidthPx / numberOfUnitsPerSide;

                    if (newSlotDepth < minSlotPassagePx) { //increase aisle width

                        double rackWidthPx = ScaleUtilities.toPixels(element, element.getWidth());
                        // Splits the rack width evenly over aisles, units and one extra share, so
                        // that aisle width and slot depth come out equal. For example, 800 px with
                        // 2 aisles and 4 units gives 800 / 7 ≈ 114.3 px.
                        double optimalSlotDepthAndAisleWidth = rackWidthPx / (numberOfAisles + numberOfUnitsPerSide + 1);

                        IUnitValue newAisleWidth = ScaleUtilities.toUnits(optimalSlotDepthAndAisleWidth, element, element.getSlotDepth());

                        CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_AISLE_WIDTH", newAisleWidth);

                        // The slot depth takes the same equal share as the aisle width.
                        newSlotDepth = optimalSlotDepthAndAisleWidth;
                    }
                } else {
                    newSlotDepth = cellDepthPx + aisleWidthPx / numberOfUnitsPerSide;
                }
                IUnitValue slotDepthValue = ScaleUtilities.toUnits(newSlotDepth, element, element.getAisleWidth());
                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_DEPTH", slotDepthValue);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_NUMBER_OF_UNITS = new TypedRelationsProcessor("STORAGE_NUMBER_OF_UNITS") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            double minSlotPassagePx = ScaleUtilities.toPixels(element, 1.0, LengthUnits.METER);
            
            // Unboxing, so a null value throws NullPointerException.
            int numberOfUnits = (int) newpropvalue;
            // Sizes are rebalanced only when units are defined by count. In other modes the count
            // change queues nothing here.
            if (element.getUnitsDefinitionType() == StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS) {
                double aisleWidthPx = ScaleUtilities.toPixels(element, element.getAisleWidth());
                double cellDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                double newSlotDepth;
                double newAisleWidth;

                //new values for slot depth and aisle width: update so they keep total rack width unchanged
                int oldNumberOfUnits = element.getNumberOfUnits();
                int oldNumberOfAisles = MaterialUtilities.getNumberOfAisles(element, oldNumberOfUnits);
                int newNumberOfAisles = MaterialUtilities.getNumberOfAisles(element, numberOfUnits);
                // With no aisles before, the slot depth is derived from the full rack width minus
                // the new aisles. For example, (1000 - 1·100) / 4 = 225 px.
                if (oldNumberOfAisles == 0) {
                    double rackWidthPx = ScaleUtilities.toPixels(element, element.getWidth());
                    newSlotDepth = (rackWidthPx - newNumberOfAisles * aisleWidthPx) / numberOfUnits;
                    newAisleWidth = aisleWidthPx;

                    // Below 1 m the width is split evenly over aisles and units, and both take the
                    // same value. For example, 1000 / (1 + 4) = 200 px.
                    if (newSlotDepth < minSlotPassagePx) {
                        double optimalPassagePx = rackWidthPx / (newNumberOfAisles + numberOfUnits);
                        newSlotDepth = optimalPassagePx;
                        newAisleWidth = optimalPassagePx;
                    }
                } else {
                    // Scales slot depth and aisle width by one factor so that the total rack width
                    // stays the same. For example, the old width is 4·100 + 1·50 = 450 and the new
                    // unscaled width is 6·100 + 2·50 = 700, so the factor is ≈0.643. That gives
                    // depth ≈64.3 and aisle ≈32.1, and 6·64.3 + 2·32.1 ≈ 450.
                    double widthCoef = (oldNumberOfUnits * cellDepthPx + oldNumberOfAisles * aisleWidthPx)
                            / (numberOfUnits * cellDepthPx + newNumberOfAisles * aisleWidthPx);
                    newSlotDepth = widthCoef * cellDepthPx;
                    newAisleWidth = widthCoef * aisleWidthPx;
                }
                IUnitValue newUnitDepth = ScaleUtilities.toUnits(newSlotDepth, element, element.getSlotDepth());
                IUnitValue newAisleWidthValue = ScaleUtilities.toUnits(newAisleWidth, element, element.getAisleWidth());

                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_DEPTH", newUnitDepth);

                if (newNumberOfAisles != 0) { //update aisle width only when there are aisles
                    CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_AISLE_WIDTH", newAisleWidthValue);
                }

                // Stacker cranes need the passage recomputed from the new pixel sizes, not the
                // element's old ones.
                if (element.getServiceType() == StorageServiceTypeEnum.STACKER_CRANES) {
                    double newPassagePx = MaterialUtilities.calculateMinimalPassagePx(StorageServiceTypeEnum.STACKER_CRANES, newNumberOfAisles, newAisleWidth, newSlotDepth);
                    setLeftPassage(element, newPassagePx, relatedCommands);
                }
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_NUMBER_OF_BAYS = new TypedRelationsProcessor("STORAGE_NUMBER_OF_BAYS") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {

            if (element.getBayDefinitionType() == StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS) {
                int numberOfBays = (int) newpropvalue;
                double cellWidthPx = ScaleUtilities.toPixels(element, element.getCellWidth());
                // Bays times cell width is the rack extent along the bays, and it is kept
                // constant. For example, 5 bays × 40 px = 200 px, so 8 bays get 25 px cells.
                double oldRackHeightPx = cellWidthPx * element.getNumberOfBays();
                double newCellWidth = oldRackHeightPx / numberOfBays;

                CommandUtils.createCommandWithCheck(relatedCommands,
                        element,
                        "RACK_CELL_WIDTH",
                        ScaleUtilities.toUnits(newCellWidth, element, element.getCellWidth()));

                // The rail offset depends on the new cell width. The height passed on equals the
                // old extent apart from rounding.
                double railOffsetPx = MaterialUtilities.calculateMinimalStackerCraneRailOffsetPx(newCellWidth);
                double newRackHeight = numberOfBays * newCellWidth;
                raiseRailOffset(element, newRackHeight, railOffsetPx, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_NUMBER_OF_SHELVES = new TypedRelationsProcessor("STORAGE_NUMBER_OF_SHELVES") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            int numberOfShelves = (int) newpropvalue;
            double shelfHeightPx = ScaleUtilities.toPixels(element, element.getShelfHeight());
            // The lift height is the full shelf stack at the new shelf count. For example, 4
            // shelves × 30 px = 120 px.
            double liftHeight = numberOfShelves * shelfHeightPx;

            capInitialLiftHeight(element, liftHeight, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_SHELF_HEIGHT = new TypedRelationsProcessor("STORAGE_SHELF_HEIGHT") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            // Uses the new shelf height with the current shelf count.
            double shelfHeightPx = ScaleUtilities.toPixels(element, (IUnitValue) newpropvalue);
            double liftHeight = shelfHeightPx * element.getNumberOfShelves();

            capInitialLiftHeight(element, liftHeight, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_RACK_CONFIGURATION_TYPE = new TypedRelationsProcessor("STORAGE_RACK_CONFIGURATION_TYPE") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            updateRackStorageCommands(element, (RackConfigurationTypeEnum) newpropvalue, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_UNITS_DEFINITION_TYPE = new TypedRelationsProcessor("STORAGE_UNITS_DEFINITION_TYPE") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            // Entering count mode fixes the rack width as the sum of its parts. For example, 2
            // aisles × 60 + 4 units × 100 = 520 px.
            if (newpropvalue == StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS) {
                double aisleWidthPx = ScaleUtilities.toPixels(element, element.getAisleWidth());
                double cellDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                int numberOfUnitsPerSide = element.getNumberOfUnits();
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element, numberOfUnitsPerSide);

                double newRackWidth = aisleWidthPx * numberOfAisles + cellDepthPx * numberOfUnitsPerSide;

                IUnitValue newRackWidthValue = ScaleUtilities.toUnits(newRackWidth, element, element.getWidth());

                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_WIDTH", newRackWidthValue);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_RACK_WIDTH = new TypedRelationsProcessor("STORAGE_RACK_WIDTH") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            // Only in count mode does a width change get absorbed. It goes into the slot depth
            // when there are no aisles, and otherwise into the aisle width.
            if (element.getUnitsDefinitionType() == StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS) {
                IUnitValue newRackWidth = (IUnitValue) newpropvalue;
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element, element.getNumberOfUnits());

                if (numberOfAisles == 0) { //update slot depth if there is no aisle
                    // Works in length units, not pixels. The new width is converted to the slot
                    // depth's unit and then divided by the unit count.
                    double newSlotDepthValue = UnitUtilities.convertTo((LengthUnits) newRackWidth.getUnit(), (Double) newRackWidth.getValue(), (LengthUnits) element.getSlotDepth().getUnit()) / element.getNumberOfUnits();
                    UnitValue newSlotDepth = new UnitValue(Double.valueOf(newSlotDepthValue),
                            (LengthUnits) element.getSlotDepth().getUnit());

                    CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_DEPTH", newSlotDepth);
                    double newPassagePx = MaterialUtilities.calculateMinimalPassagePx(element, newSlotDepthValue);
                    setLeftPassage(element, newPassagePx, relatedCommands);
                } else {

                    // With aisles present the slot depth is kept and the aisle width takes up the
                    // whole width change.
                    double slotDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                    double rackWidthPx = ScaleUtilities.toPixels(element, newRackWidth);

                    double newAisleWidthPx = MaterialUtilities.getAisleWidth(element, rackWidthPx, slotDepthPx);

                    IUnitValue newAisleWidth = ScaleUtilities.toUnits(newAisleWidthPx, element, element.getAisleWidth());

                    CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_AISLE_WIDTH", newAisleWidth);
                    double newPassagePx = MaterialUtilities.calculateMinimalPassagePx(element, numberOfAisles, newAisleWidthPx);
                    setLeftPassage(element, newPassagePx, relatedCommands);
                }
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_RACK_AISLE_WIDTH = new TypedRelationsProcessor("STORAGE_RACK_AISLE_WIDTH") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            // In rack-depth mode the aisle width drives the rack width: aisles × aisle width +
            // units × slot depth.
            if (element.getUnitsDefinitionType() == StorageUnitsDefinitionTypeEnum.RACK_DEPTH) {

                double aisleWidthPx = ScaleUtilities.toPixels(element, (IUnitValue) newpropvalue);

                double cellDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                int numberOfUnitsPerSide = element.getNumberOfUnits();
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element, numberOfUnitsPerSide);

                double newRackWidth = aisleWidthPx * numberOfAisles + cellDepthPx * numberOfUnitsPerSide;
                IUnitValue newRackWidthValue = ScaleUtilities.toUnits(newRackWidth, element, element.getWidth());

                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_WIDTH", newRackWidthValue);
                // The passage follows the new aisle width, which is in pixels and not yet stored
                // on the element.
                double newPassagePx = MaterialUtilities.calculateMinimalPassagePx(element, numberOfAisles, aisleWidthPx);
                setLeftPassage(element, newPassagePx, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_RACK_DEPTH = new TypedRelationsProcessor("STORAGE_RACK_DEPTH") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            double slotDepthPx = ScaleUtilities.toPixels(element, (IUnitValue) newpropvalue);

            double newElementDepth;
            double newMinimalPassage;
            if (element.getUnitsDefinitionType() == StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS) {
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element);
                if (numberOfAisles == 0) { //update rack width if there is no aisle, keep rack height
                    newElementDepth = slotDepthPx * element.getNumberOfUnits();
                    newMinimalPassage = MaterialUtilities.calculateMinimalPassagePx(element, slotDepthPx);
                } else { //otherwise update aisle width and keep both rack width and height
                    double oldRackDepthPx = ScaleUtilities.toPixels(element, element.getWidth());
                    // The aisle width is refitted so that the current rack width still holds with
                    // the new slot depth.
                    double newAisleWidthPx = MaterialUtilities.getAisleWidth(element, oldRackDepthPx, slotDepthPx);

                    // The rack width stays at the current cells-levels depth.
                    newElementDepth = element.getCellsLevelsDepth();
                    newMinimalPassage = MaterialUtilities.calculateMinimalPassagePx(element, numberOfAisles, newAisleWidthPx);

                    IUnitValue newAisleWidth = ScaleUtilities.toUnits(newAisleWidthPx, element, element.getAisleWidth());
                    CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_AISLE_WIDTH", newAisleWidth);
                }
            } else { //otherwise update rack width and keep rack height
                newElementDepth = (double) element.getHeight().getValue() * element.getNumberOfBays();
                newMinimalPassage = MaterialUtilities.calculateMinimalPassagePx(element, slotDepthPx);
            }

            IUnitValue newElementDepthValue = ScaleUtilities.toUnits(newElementDepth, element, element.getWidth());
            CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_WIDTH", newElementDepthValue);

            setLeftPassage(element, newMinimalPassage, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_RACK_HEIGHT_PROP = new TypedRelationsProcessor("STORAGE_RACK_HEIGHT_PROP") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            // Only in number-of-bays mode does the height fix the cell width. For example, 300 px
            // / 6 bays = 50 px.
            if (element.getBayDefinitionType() == StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS) {
                IUnitValue rackHeightUnitValue = (IUnitValue) newpropvalue;
                double rackHeightPx = ScaleUtilities.toPixels(element, rackHeightUnitValue);
                double newCellWidth = rackHeightPx / element.getNumberOfBays();

                CommandUtils.createCommandWithCheck(relatedCommands,
                        element,
                        "RACK_CELL_WIDTH",
                        ScaleUtilities.toUnits(newCellWidth, element, element.getCellWidth()));
                double railOffset = MaterialUtilities.calculateMinimalStackerCraneRailOffsetPx(newCellWidth);

                // Recomputed from the cell width, so it matches rackHeightPx up to floating-point
                // rounding.
                double newRackHeight = element.getNumberOfBays() * newCellWidth;
                raiseRailOffset(element, newRackHeight, railOffset, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_RACK_CELL_WIDTH = new TypedRelationsProcessor("RACK_CELL_WIDTH") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            IUnitValue cellWidth = (IUnitValue) newpropvalue;
            // The rack height grows with the cell width, and the rail offset may need raising to
            // the minimum for the new width.
            double cellWidthPx = ScaleUtilities.toPixels(element, cellWidth);
            double railOffsetPx = MaterialUtilities.calculateMinimalStackerCraneRailOffsetPx(cellWidthPx);
            double newRackHeight = element.getNumberOfBays() * cellWidthPx;
            raiseRailOffset(element, newRackHeight, railOffsetPx, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_BAYS_DEFINITION_TYPE = new TypedRelationsProcessor("STORAGE_BAYS_DEFINITION_TYPE") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            // Entering bay-count mode derives the rack height from cell width × bays.
            if (newpropvalue == StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS) {
                double cellWidthPx = ScaleUtilities.toPixels(element, element.getCellWidth());
                double newElementHeightPx = cellWidthPx * element.getNumberOfBays();
                IUnitValue newElementHeight = ScaleUtilities.toUnits(newElementHeightPx, element, element.getHeight());

                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_HEIGHT_PROP", newElementHeight);
            }
            // Entering bay-width mode derives the cell width from the current height instead. The
            // two ifs are independent, and any other value queues nothing.
            if (newpropvalue == StorageBaysDefinitionTypeEnum.BAY_WIDTH) {
                double elementHeightPx = ScaleUtilities.toPixels(element, element.getHeight());
                double cellWidth = elementHeightPx / element.getNumberOfBays();
                IUnitValue cellWidthUnit = ScaleUtilities.toUnits(cellWidth, element, element.getCellWidth());
                CommandUtils.createCommandWithCheck(relatedCommands, element, "RACK_CELL_WIDTH", cellWidthUnit);
                // The cell width is in pixels here, as the rail offset calculation expects.
                double railOffsetPx = MaterialUtilities.calculateMinimalStackerCraneRailOffsetPx(cellWidth);

                double newRackHeight = element.getNumberOfBays() * cellWidth;
                raiseRailOffset(element, newRackHeight, railOffsetPx, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMRackStorage_STORAGE_SERVICE_TYPE = new TypedRelationsProcessor("STORAGE_SERVICE_TYPE") {
        public void apply(OMRackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            StorageServiceTypeEnum serviceType = (StorageServiceTypeEnum) newpropvalue;
            // Only switching to stacker cranes can raise the left passage. Other service types add
            // no commands.
            if (serviceType == StorageServiceTypeEnum.STACKER_CRANES) {
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element);
                double aisleWidthPx = ScaleUtilities.toPixels(element, element.getAisleWidth());
                double cellDepthPx = MaterialUtilities.getSlotDepthPx(element);
                double newPassage = MaterialUtilities.calculateMinimalPassagePx(serviceType, numberOfAisles, aisleWidthPx, cellDepthPx);
                raiseLeftPassage(element, serviceType, newPassage, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMRackStorage) element, newpropvalue, relatedCommands);
        }
    };

    public final RelationsProcessor OMStackerCraneSystem_STACKER_CRANE_BASE_LENGTH = new TypedRelationsProcessor("STACKER_CRANE_BASE_LENGTH") {
        public void apply(OMStackerCraneSystem element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            IUnitValue newCraneSize = (IUnitValue) newpropvalue;
            double sizePx = ScaleUtilities.toPixels(element, newCraneSize);
            // The crane offset is recomputed from the new base length and expressed in the unit of
            // the current offset.
            IUnitValue newOffset = ScaleUtilities.toUnits(MaterialUtilities.calculateFixedStackerCraneCraneOffset(element, sizePx), element, element.getCraneOffset());
            CommandUtils.createCommandWithCheck(
                    relatedCommands,
                    element,
                    "STACKER_CRANE_CRANE_OFFSET",
                    newOffset
            );
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((OMStackerCraneSystem) element, newpropvalue, relatedCommands);
        }
    };

}
