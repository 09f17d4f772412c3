/*
 * Sorts resources into tree groups by file name. Each specific type holds a case-insensitive
 * regular expression, and OTHER takes every name that no specific type matches. Because the
 * extension lists do not overlap, each resource matches exactly one type. Each type also carries a
 * display name and the group type id that ResourceGroup reports.
 */
package com.miremex.objectmodel.elements.resources;

import java.util.regex.Pattern;

public enum ResourceGroupType {
    IMAGE(31, "Images", ".+\\.(jpg|jpeg|png|gif|bmp)$"),
    OBJECT_3D(33, "Object 3D", ".+\\.(dae)$"),
    DATA(32, "Data", ".+\\.(txt|xls|xlsx|xlsm|xlsb|mdb|accdb|csv)$"),
    OTHER(34, "Others", null);
    private final String humanReadableName;
    private final long groupTypeId;
    private final String regex;
    private final Pattern pattern;

    ResourceGroupType(long groupTypeId, String humanReadableName, String regex) {
        this.humanReadableName = humanReadableName;
        this.groupTypeId = groupTypeId;
        this.regex = regex;

        // Compiled once per constant; OTHER has no pattern and never uses one.
        pattern = this.regex == null ? null : Pattern.compile(this.regex, Pattern.CASE_INSENSITIVE);
    }

    public String getHumanReadableName() {
        return humanReadableName;
    }

    public long getGroupTypeId() {
        return groupTypeId;
    }

    public String getRegex() {
        return regex;
    }

    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Specific types require the whole file name to match, and that name is the path, e.g.
     * "img/Photo.PNG" is an IMAGE because ".+" covers the folder part. A bare ".png" fails, since
     * ".+" needs at least one character before the dot.
     */
    public boolean matches(Resource resource){
        switch(this){
            case OTHER:
                for (ResourceGroupType type : ResourceGroupType.values()) {
                    if (type != OTHER && type.matches(resource)) return false;
                }
                //if not match any specific rule, return true to "OTHER" type
                return true;
            default:
                return getPattern().matcher(resource.getFileName()).matches();
        }
    }
}
