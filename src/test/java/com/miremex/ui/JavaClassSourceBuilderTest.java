/*
 * Checks the Java source made by JavaClassSourceBuilder.generate by parsing it with the Eclipse
 * JDT parser under Java 17 rules and then inspecting the syntax tree. The builder gets a class
 * name, a superclass or null, field descriptions packed into LabeledOption objects, and flags. The
 * generated source must parse with no problems and must declare the expected fields, constructors
 * and toString.
 */
package com.miremex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.jupiter.api.Test;

class JavaClassSourceBuilderTest {

    /**
     * LabeledOption's fields are reused to describe a field: mode holds the access word, value the
     * type, label the name and prefix the initial value. For example, field("private", "int",
     * "amount", "5") describes an int field amount that starts at 5.
     */
    private static LabeledOption field(String mode, String type, String name, String init) {
        LabeledOption o = new LabeledOption();
        o.mode = mode;
        o.value = type;
        o.label = name;
        o.prefix = init;
        return o;
    }

    private static CompilationUnit parse(String source) {
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        Map<String, String> options = new HashMap<>();
        // The options map is filled with Java 17 source and compliance settings before it goes to
        // the parser.
        JavaCore.setComplianceOptions(JavaCore.VERSION_17, options);
        parser.setCompilerOptions(options);
        parser.setSource(source.toCharArray());
        // No progress monitor is passed. The cast holds because the parser's default kind is a
        // whole compilation unit.
        return (CompilationUnit) parser.createAST(null);
    }

    @Test
    void generatesCompilablePojoWithConstructorsAndToString() {
        String source = JavaClassSourceBuilder.create("\n").generate("Order", "Base", true,
            Arrays.asList(field("private", "int", "amount", "5"), field("default", "String", "name", "")), true, true);

        CompilationUnit unit = parse(source);
        // An empty problems array prints as "[]". The generated source is passed as the failure
        // message so that broken output can be read.
        assertEquals("[]", Arrays.toString(unit.getProblems()), source);

        TypeDeclaration type = (TypeDeclaration) unit.types().get(0);
        assertEquals("Order", type.getName().getIdentifier());
        assertEquals("Base", type.getSuperclassType().toString());
        // There are three fields: the two given ones plus one more, which the serialVersionUID
        // check below expects.
        assertEquals(3, type.getFields().length);
        MethodDeclaration[] methods = type.getMethods();
        // the empty constructor, the all-fields constructor and toString
        assertEquals(3, methods.length);
        // methods[1] is the all-fields constructor, which takes amount and name.
        assertEquals(2, methods[1].parameters().size());
        assertTrue(source.contains("this.amount = amount;"), source);
        assertTrue(source.contains("serialVersionUID"), source);
    }

    @Test
    void leavesOutAllFieldsConstructorWhenThereAreNoFields() {
        // With no fields, an all-fields constructor would clash with the empty one, so only the
        // empty constructor and toString remain.
        String source = JavaClassSourceBuilder.create("\n").generate("Empty", null, false, Arrays.asList(), true, true);
        CompilationUnit unit = parse(source);
        assertEquals("[]", Arrays.toString(unit.getProblems()), source);
        assertEquals(2, ((TypeDeclaration) unit.types().get(0)).getMethods().length);
        // With no fields to print, toString falls back to the superclass version.
        assertTrue(source.contains("return super.toString();"), source);
    }
}
