/*
 * Maps a loop label to a loop type: "B" gives balancing, "R" gives reinforcement, and CUSTOM
 * covers anything else.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public enum LoopTypeEnum {

    BALANCING("B"),
    REINFORCEMENT("R"),
    CUSTOM(null);
    ;

    /**
     * Built once when the class loads from the constants whose text is not null, so CUSTOM never
     * enters the map.
     */
    private static Map<String,LoopTypeEnum> typeWithMapping = Arrays.stream( values() )
            .filter( lte -> lte.getText() != null )
            .collect( Collectors.toMap(LoopTypeEnum::getText, lte -> lte) );

    private final String text;

    LoopTypeEnum( String text  ) {
        this.text = text;
    }

    public String getText(){
        return this.text;
    }

    /**
     * Lookup is exact and case-sensitive: "R" gives REINFORCEMENT, but "r", " B", blank or null
     * text gives CUSTOM.
     */
    public static LoopTypeEnum getTypeByText( String text ) {

        if ( text == null || text.isBlank() )
            return CUSTOM;

        LoopTypeEnum lteWihtMapping = typeWithMapping.get( text );
        if ( lteWihtMapping != null )
            return lteWihtMapping;

        return CUSTOM;
    }

}
