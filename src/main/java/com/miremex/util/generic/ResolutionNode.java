/*
 * One vertex of the resolution graph, keyed by an embedded object and one of its generic
 * parameters, or null for the object itself. Equality and hash use only that key, so a node built
 * on the fly finds the stored one in maps. It holds the class found so far, an optional explicit
 * class from a user substitute, and the previous class and state that GenericParamHolder compares
 * between rounds. Merging widens the class to the nearest common superclass.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.HashSet;
import java.util.Set;

import org.javatuples.Pair;

class ResolutionNode {
    /**
     * Set only in the constructor. Changing it while the node sits in a map would break lookups.
     */
    public Pair<EmbeddedObject, GenericParameter> key;
    public EmbeddedObject                           owner;
    public GenericParameter                         genericParameter;
    public GenericParameterSubstitute               substitute;
    /**
     * Non-null only through setResolvedClass. A non-null value makes propagate leave the node
     * untouched.
     */
    public ActiveObjectClass                        explicitAoc;
    public ActiveObjectClass                        resolvedAoc;
    // values of the previous iteration, for change detection
    public ActiveObjectClass previousAoc;
    public VisitState          visitState;
    public ResolutionState     resolutionState;
    public ResolutionState     previousState;

    public ResolutionNode(EmbeddedObject eo, GenericParameter gp) {
        key = new Pair<>(eo, gp);
        this.owner = eo;
        genericParameter = gp;
        substitute = null;
        explicitAoc = null;
        resolvedAoc = null;
        visitState = VisitState.NOT_VISITED;
        resolutionState = ResolutionState.UNRESOLVED;
        previousState = ResolutionState.UNRESOLVED;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ResolutionNode)) {
            return false;
        }
        return this.key.equals(((ResolutionNode) other).key);
    }

    public void setResolvedClass(ActiveObjectClass d) {
        this.explicitAoc = d;
        this.resolvedAoc = d;
    }

    /**
     * A dependency that is still UNRESOLVED contributes nothing. The first resolved value is
     * copied, and later ones are widened. For example, Truck merged with Car, both extending
     * Vehicle, gives Vehicle. The state becomes RESOLVING even if it was RESOLVED.
     */
    public void mergeFrom(ResolutionNode other) {
        ActiveObjectClass j = other.resolvedAoc;
        if (other.resolutionState == ResolutionState.UNRESOLVED) {
            return;
        }
        if (this.resolutionState == ResolutionState.UNRESOLVED) {
            this.resolvedAoc = j;
        } else {
            this.resolvedAoc = commonSuperClass(this.resolvedAoc, j);
        }
        this.resolutionState = ResolutionState.RESOLVING;
    }

    /**
     * A user substitute is returned as is. Otherwise the result is the resolved class name, or the
     * default substitution from the parameter code. Each call builds a new substitute object.
     */
    public GenericParameterSubstitute toSubstitute() {
        if (genericParameter == null) {
            return null;
        }
        CodeValue cv = null;
        if (substitute != null) {
            return substitute;
        } else if (resolvedAoc != null) {
            cv = new CodeValue(resolvedAoc.getName());
        } else {
            if (this.resolutionState == ResolutionState.UNRESOLVED) {
                String strCv;
                strCv = GenericParamUtils.getDefaultSubstitution(genericParameter.getValue().getCode());
                cv = new CodeValue(strCv);
            } else {
                String strCv;
                strCv = GenericParamUtils.getDefaultSubstitution(genericParameter.getValue().getCode());
                cv = new CodeValue(strCv);
            }
        }
        GenericParameterSubstitute res = (GenericParameterSubstitute) OM8.newAME(GenericParameterSubstitute.class);
        res.setValue(cv);
        res.setEmbeddedObjectOfTmpGPS(owner);
        res.setGenericParameterReference(OM8.newItemReference(genericParameter));
        return res;
    }

    /**
     * Collects i and all its superclasses, then walks up from j until it reaches one of them. If
     * either argument is null, or the chains never meet, the result is null.
     */
    private ActiveObjectClass commonSuperClass(ActiveObjectClass i, ActiveObjectClass j) {
        Set<ActiveObjectClass> iparents = new HashSet<>();
        ActiveObjectClass c = i;
        while (c != null) {
            iparents.add(c);
            c = ModelUtilities.getSuperClass(c);
        }
        c = j;
        while (c != null && !iparents.contains(c)) {
            c = ModelUtilities.getSuperClass(c);
        }
        return c;
    }
}
