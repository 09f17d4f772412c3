package com.miremex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaClassNameChanger
{
	/**
	 * Runs through body and replaces occurrences of oldSimpleName with newSimpleName
     * @param oldClassPackage - old class package, technically a dot-separated string, which stands before "oldSimpleName" in oldQualifiedName
     * @param body - Java code to be processed
     * @param oldSimpleName - old simple name of class to be eliminated from code
     * @param newSimpleName - new simple name of class
     * @return new body
     */
    public String fixBody(String oldClassPackage, String body, String oldSimpleName, String newSimpleName)
    {
        int option = Pattern.DOTALL;
        // Matches the name only as a whole word, so OldName inside MyOldName2 is not touched.
        String identifierPattern = "(?<!\\w)(" + Pattern.quote(oldSimpleName) + ")(?!\\w)";
        String javaQualifiedNamePattern;
        if (oldClassPackage != null && oldClassPackage.length() > 0)
        {
            // Either the full old package, with whitespace allowed around dots, or no qualifier at
            // all; other qualifiers are left alone.
            String packagePattern = "(?:\\Q" + oldClassPackage.replace(".", "\\E\\s*\\.\\s*\\Q") + "\\E\\s*\\.|(?<!\\.|\\s))";
            javaQualifiedNamePattern = packagePattern + "\\s*" + identifierPattern;
        }
        else
        {
            javaQualifiedNamePattern = "(?<!\\.|\\s)\\s*" + identifierPattern;
        }

        Pattern p = Pattern.compile(javaQualifiedNamePattern, option);
        StringBuilder bodyBuilder = new StringBuilder(body);
        Matcher m = p.matcher(bodyBuilder);
        int i = 0;
        // Matching runs over the builder while it is edited, so the search restarts from the
        // adjusted end offset.
        while (m.find(i))
        {
            i = m.end();
            bodyBuilder.replace(m.start(1), m.end(1), newSimpleName);
            // Shifts the resume point by the length change: a 3-to-5 character rename moves it 2
            // forward.
            i += newSimpleName.length() - oldSimpleName.length();
        }

        return bodyBuilder.toString();
    }
}
