/*
 * Parses generic type declarations and substitution text with the Eclipse JDT parser, and derives
 * type names, defaults and name-to-value maps from them. It also offers entry points that fetch
 * the workspace manager's holder for an embedded object. Each parsing method wraps the text into a
 * small helper class and lets GenericsProcessingVisitor collect type parameters and field type
 * arguments. Default substitution expands bounds that mention other type names recursively,
 * guarded against loops.
 */
package com.miremex.util.generic;

import com.miremex.MireMexCorePlugin;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.IGenericParamHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;

/**
 * Holds methods to deal with generic parameter substitutions<br>
 * <p>
 * The following operations are supported:
 * <ol>
 * <li>getGenericSubstitutedTypes: maps each generic type name to the corresponding value of <b>substituteText</b>
 * <li>getGenericTypeNames: returns the comma separated generic type names, upper bounds are dropped
 * ('S extends Number' gives 'S')
 * <li>getDefaultSubstitution: substitutes every generic type with its upper bound, or 'Object' if it has none
 * <li>validateGenericSubstitution: checks that the number of substitutions equals the number of generic types
 * </ol>
 */
public class GenericParamUtils
{
  /**
   * The lookarounds make the name match only as a whole word, so "T" matches in "List<T>" but not
   * in "Tree"; Pattern.quote keeps regex characters in the name literal.
   */
  private static Pattern compileWordPattern(String word)
  {
    return Pattern.compile("(?<!\\w)" + Pattern.quote(word) + "(?!\\w)");
  }

  private GenericParamUtils()
  {
  }




  /**
   * Names without a bound become Object, and other type names inside a bound are replaced by their
   * own expansions: "T, S extends List<T>" gives "Object, List<Object>". Blank input yields an
   * empty string.
   */
  public static String getDefaultSubstitution(String genericTypesText)
  {
    if (genericTypesText.trim().length() == 0)
      return "";
    GenericsProcessingVisitor vst = processGenericParamsString(genericTypesText, null);

    StringBuilder defSubst = new StringBuilder();

    List<String> tNames = vst.getTypeNames();
    Map<String, String> tExtentions = vst.getTypeExtentions();

    Map<String, Pattern> substPatterns = new HashMap<>();

    for (Iterator<String> ixT = tNames.iterator(); ixT.hasNext(); )
    {
      String typeName = ixT.next();
      // content of this generic definition
      String typeExtention = tExtentions.get(typeName);

      // content with possible generic names substituted
      typeExtention = substituteRecursively(typeName, tExtentions, typeExtention, substPatterns);
      // add substitution
      defSubst.append(typeExtention);

      if (ixT.hasNext())
      {
        defSubst.append(", ");
      }
    }

    return defSubst.toString();
  }


  /**
   * Pairs names and values by position: "K, V" with "String, Integer" puts K=String and V=Integer
   * into the caller's map, overwriting existing keys. A name without a value is logged and mapped
   * to Object.
   */
  public static void getGenericSubstitutedTypes(String genericTypesText, String substituteText, Map<String, String> outTypeSubstitutions)
  {
    if (genericTypesText.trim().length() == 0)
      return;
    GenericsProcessingVisitor vst = processGenericParamsString(genericTypesText, substituteText);

    List<String> tNames = vst.getTypeNames();
    List<String> substs = vst.getTypeSubstitutions();

    for (int ix = 0; ix < tNames.size(); ix++)
    {
      String sub = null;
      String curTypeName = tNames.get(ix);
      if (substs != null && ix < substs.size())
        sub = substs.get(ix);
      // if no corresponding substitution value
      else
      {
        ErrorHandlingUtils.log(MireMexCorePlugin.getDefault(),
                "GenericParamUtils.getGenericSubstitutedTypes(): Could not find a substitution for " + curTypeName);
        // put something to prevent crash
        sub = "Object";
      }

      outTypeSubstitutions.put(curTypeName, sub);
    }

  }


  /**
   * Drops bounds and keeps declaration order: "S extends Number, T" gives "S, T".
   */
  @Deprecated
  public static String getGenericTypeNames(String genericTypesText)
  {
    if (genericTypesText.trim().length() == 0)
      return "";

    GenericsProcessingVisitor vst = processGenericParamsString(genericTypesText, null);
    List<String> tNames = vst.getTypeNames();

    // Guards the trailing-separator cut below against an empty builder.
    if (tNames.size() == 0)
      return "";

    StringBuilder tNamesStrBldr = new StringBuilder(genericTypesText.length());

    for (String tName : tNames)
    {
      tNamesStrBldr.append(tName).append(", ");
    }

    // cut off last ','
    return tNamesStrBldr.substring(0, tNamesStrBldr.length() - 2);
  }



  /**
   * False for a blank declaration, for substitution text that yields no type arguments, and for
   * any count mismatch such as "K, V" with "String".
   */
  public static boolean validateGenericSubstitution(String genericTypesText, String substituteText)
  {
    if (genericTypesText.trim().length() == 0)
      return false;

    GenericsProcessingVisitor vst = processGenericParamsString(genericTypesText, substituteText);

    List<String> tNames = vst.getTypeNames();
    List<String> substs = vst.getTypeSubstitutions();

    // number of generics should equal number of substitutions
    return substs == null || substs.size() != tNames.size() ? false : true;
  }



  public static GenericsProcessingVisitor processGenericParamsString(String genericTypesText, String substituteText)
  {

    ASTNode ast = null;

    final String substituteHelperClassName = "MyClass";
    // For "K, V" and "String, Integer" the parsed code is "public class MyClass<K, V>
    // {MyClass<String, Integer> c;}"; the field's type arguments become the substitutions.
    String substituteCode = substituteText != null ? (substituteHelperClassName + "<" + substituteText + "> c;") : "";

    // Without a declaration only the field is parsed, as class body declarations, so the visitor
    // finds no type parameters.
    if (genericTypesText == null)
      ast = StringUtilities.parseASTForJava(ASTParser.K_CLASS_BODY_DECLARATIONS, substituteCode);
    else
    {
      String fullClassCode =
              "public class " + substituteHelperClassName
                      + "<" + genericTypesText + "> {"
                      + substituteCode
                      + "}";

      ast = StringUtilities.parseJavaCompilationUnit(fullClassCode);
    }


    GenericsProcessingVisitor vst = new GenericsProcessingVisitor();

    ast.accept(vst);

    return vst;
  }

  private static String substituteRecursively(String skipTypName,
                                              Map<String, String> tExp,
                                              String typexp,
                                              Map<String, Pattern> substPatterns)
  {
    // The type being expanded starts on the path, so a bound that names its own type, as in "T
    // extends Comparable<T>", becomes "Comparable<Error_Loop_Found>".
    Set<String> expanding = new HashSet<>();
    expanding.add(skipTypName);
    return substituteRecursively(skipTypName, tExp, typexp, substPatterns, expanding);
  }

  private static String substituteRecursively(String skipTypName,
                                              Map<String, String> tExp,
                                              String typexp,
                                              Map<String, Pattern> substPatterns,
                                              Set<String> expanding)
  {
    // A name without a bound expands to Object.
    if (typexp == null)
      return "Object";

    for (Map.Entry<String, String> e : tExp.entrySet())
    {
      String substr = e.getKey();
      String subst = e.getValue();

      Pattern p = compileWordPattern(substr);
      p = substPatterns.get(substr);
      if (p == null)
      {
        p = compileWordPattern(substr);
        substPatterns.put(substr, p);
      }

      Matcher m = p.matcher(typexp);

      // Every occurrence is replaced, and the matcher restarts on the new text because a
      // replacement changes its length and offsets.
      while (m.find())
      {
        String substStr = null;
        // Meeting a type that is already being expanded means a cycle; the marker text
        // replaces it instead of recursing forever.
        if (expanding.contains(substr))
        {
          ErrorHandlingUtils.log(MireMexCorePlugin.getDefault(),
                  "GenericParamUtils.getDefaultGenericSubstitution(): loop found in generic expressions, by type " + skipTypName);
          substStr = "Error_Loop_Found";
        }
        else
        {
          // A name is on the path only during its own expansion, so two separate uses of one type
          // inside a bound are both expanded and not taken for a loop.
          expanding.add(substr);
          substStr = substituteRecursively(skipTypName, tExp, subst, substPatterns, expanding);
          expanding.remove(substr);
        }

        typexp = typexp.substring(0, m.start()) + substStr + typexp.substring(m.end());
        // search again in the changed text
        m = p.matcher(typexp);
      }

    }


    return typexp;
  }

  public static ActiveObjectClass getGenericParameterAOC(EmbeddedObject eo, String paramName)
  {
    // Returns null before any holder is built when the object's agent type reference is not
    // usable.
    if (!ReferenceUtil.isOK(eo.getAocReference()))
      return null;

    IGenericParamHolder<EmbeddedObject> holder =
            (IGenericParamHolder<EmbeddedObject>) MiremexWorkspace.getWorkspace().getGenericParamManager().apply(eo);
    return holder.getAOCFromName((ActiveObjectClass) eo.getAocReference().getElement(),
                                 eo,
                                 paramName);
  }

  public static GenericParameterSubstitute getGenericParameterSubstitute(EmbeddedObject eo, GenericParameter gp)
  {
    IGenericParamHolder<EmbeddedObject> holder =
            (IGenericParamHolder<EmbeddedObject>) MiremexWorkspace.getWorkspace().getGenericParamManager().apply(eo);
    return holder.getGenericParameterValue(eo, gp);
  }

  public static String substituteGenericsForEO(String tstr, EmbeddedObject eo)
  {
    // Ignored objects keep the text as given, since their holder has no nodes for them.
    if (ModelUtilities.isIgnored(eo))
      return tstr;

    IGenericParamHolder<EmbeddedObject> holder =
            (IGenericParamHolder<EmbeddedObject>) MiremexWorkspace.getWorkspace().getGenericParamManager().apply(eo);
    return holder.substituteGenericForType(tstr, eo);
  }

  /**
   * Uses only the object's own non-empty explicit values and never builds or queries a holder, so
   * values a holder would merge from dependencies are not applied. Blank type text becomes Object.
   */
  public static String substituteGenericsForStandaloneEO(String tstr, EmbeddedObject eo)
  {
    if (tstr == null || tstr.trim().length() == 0)
      return "Object";

    NameSubstitutor subst = new NameSubstitutor();

    for (GenericParameterSubstitute sbst : eo.getGenericParameterSubstitutes())
    {
      if (!ModelUtilities.isEmpty(sbst.getValue()))
      {

        GenericParameter gp = (GenericParameter) sbst.getGenericParameterReference().getElement();
        subst.replacements.put(ModelUtilities.getGenericTypeName(gp), sbst.getValue().getCode());
      }
    }

    return subst.replace(tstr);
  }

}
