/*
 * Describes how three train blocks are converted between two library packages. TrainSource,
 * TrainEnter and TrainMoveTo each keep their name, have some parameters renamed with optional
 * value rewriting, and gain new parameters computed from old ones. The constructor registers one
 * ParamNameMapping per block through addEntry. The private mapping methods build the
 * StringReplacer rules that turn qualified constant prefixes into self. references, and getModel
 * hands the converter the shared AgentTypeNormalizer instance.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.util.ModelUtilities;

public class RailLibrary extends AbstractLibraryConverter {

  public RailLibrary() {
    super("com.miremex.libraries.rail6", "com.miremex.libraries.rail");
    addEntry(trainSourceType());
    addEntry(trainEnterType());
    addEntry(trainMoveToType());
  }

  private ParameterCodeSource trainSourceType() {
    ParamNameMapping entry = new ParamNameMapping(this, "TrainSource", "TrainSource");
    // carLengths becomes carLength and interarrivalTimeMinutes becomes interarrivalTime, while
    // arrivalType keeps its name but has its value rewritten.
    entry.mapTo("arrivalType", "arrivalType", arrivalTypeMapping());
    entry.mapTo("carLengths", "carLength");
    entry.mapTo("interarrivalTimeMinutes", "interarrivalTime");

    //newly created parameters and parameters hidden in old library:
    entry.addConverter(null, "locationType", new FixedCodeValueConverter(new CodeValue("self.LOCATION_TRACK_OFFSET")));
    // Like the fixed locationType above, this parameter has a null old name; its value is "true"
    // when the old offset parameter holds a non-empty code value and "false" otherwise.
    entry.addConverter(null, "offsetFromBeginningOfTrack", new ValueConverter() {
      @Override
      public IStringCodeValue convert(AbstractModelElement target, IStringCodeValue source, ParamLookup sourceLookup) {
        String result = ModelUtilities.isEmpty(sourceLookup.getCodeValue("offset")) ?
                Boolean.toString(false) : Boolean.toString(true);
        return new CodeValue(result);
      }
    });
    return entry;
  }

  private ParameterCodeSource trainEnterType() {
    ParamNameMapping entry = new ParamNameMapping(this, "TrainEnter", "TrainEnter");
    // TrainEnter gains only the two new parameters, derived the same way as for TrainSource.
    entry.addConverter(null, "locationType", new FixedCodeValueConverter(new CodeValue("self.LOCATION_TRACK_OFFSET")));
    entry.addConverter(null, "offsetFromBeginningOfTrack", new ValueConverter() {
      @Override
      public IStringCodeValue convert(AbstractModelElement target, IStringCodeValue source, ParamLookup sourceLookup) {
        String result = ModelUtilities.isEmpty(sourceLookup.getCodeValue("offset")) ?
                Boolean.toString(false) : Boolean.toString(true);
        return new CodeValue(result);
      }
    });
    return entry;
  }

  private ParameterCodeSource trainMoveToType() {
    ParamNameMapping entry = new ParamNameMapping(this, "TrainMoveTo", "TrainMoveTo");

    entry.mapTo("routeType", "routeType", routeTypeMapping());
    entry.mapTo("targetType", "targetType", targetTypeMapping());
    // targetLine is renamed to positionOnTrack, while the other mapped parameters keep their names
    // and have their constant prefixes rewritten.
    entry.mapTo("targetLine", "positionOnTrack");
    entry.mapTo("distanceIs", "distanceIs", distanceIsMapping());
    entry.mapTo("startOptions", "startOptions", optionsMapping());
    entry.mapTo("finishOptions", "finishOptions", optionsMapping());

    // Here the flag follows the old targetOffset parameter rather than offset.
    entry.addConverter(null, "offsetFromBeginningOfTrack", new ValueConverter() {
      @Override
      public IStringCodeValue convert(AbstractModelElement target, IStringCodeValue source, ParamLookup sourceLookup) {
        String result = ModelUtilities.isEmpty(sourceLookup.getCodeValue("targetOffset")) ?
                Boolean.toString(false) : Boolean.toString(true);
        return new CodeValue(result);
      }
    });

    return entry;
  }

  private ValueConverter arrivalTypeMapping() {
    // The rule turns the enterprise Source constant prefix, not a TrainMoveTo one, into self.
    return new StringReplacer(new String[][] {{"com.miremex.libraries.enterprise.Source.", "self."}});
  }

  private ValueConverter routeTypeMapping() {
    return new StringReplacer(new String[][] {{"com.miremex.libraries.rail6.TrainMoveTo.", "self."}});
  }

  private ValueConverter targetTypeMapping() {
    // Each constant is listed on its own because TARGET_AT_TRACK_AND_LINE takes the new name
    // TARGET_AT_POINT_ON_TRACK, while the other two keep their names.
    return new StringReplacer(new String[][] {
            {"com.miremex.libraries.rail6.TrainMoveTo.TARGET_NOT_SPECIFIED", "self.TARGET_NOT_SPECIFIED"},
            {"com.miremex.libraries.rail6.TrainMoveTo.TARGET_AT_TRACK_OFFSET", "self.TARGET_AT_TRACK_OFFSET"},
            {"com.miremex.libraries.rail6.TrainMoveTo.TARGET_AT_TRACK_AND_LINE", "self.TARGET_AT_POINT_ON_TRACK"}
    });
  }

  private ValueConverter distanceIsMapping() {
    return new StringReplacer(new String[][] {{"com.miremex.libraries.rail6.TrainMoveTo.", "self."}});
  }

  private ValueConverter optionsMapping() {
    return new StringReplacer(new String[][] {{"com.miremex.libraries.rail6.TrainMoveTo.", "self."}});
  }

  /**
   * Returns the single shared normalizer instance rather than creating a new one.
   */
  @Override
  public TextRewriter getModel() {
    return AgentTypeNormalizer.INSTANCE;
  }
}
