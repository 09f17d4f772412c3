/*
 * Holds a code string normalized once at construction by AbstractModelElement.formatInputCode,
 * with an optional owner element that reformats it on output. getCode and isEmpty see the
 * owner-formatted text, while equals, hashCode, equalsTrimmed and toString use the stored text.
 * Two values with different owners can therefore still be equal.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.IUnitEnum;

import org.eclipse.jdt.annotation.NonNull;

public class CodeValue implements ICodeNotUnitValue, IStringCodeValue {

    /**
     * Not part of equality or hashing, and dropped by copy() and copy(String).
     */
    private AbstractModelElement owner;
    private final @NonNull String code;

    public CodeValue() {
        this((String) null);
    }

    public CodeValue(String code) {
        this.code = AbstractModelElement.formatInputCode(code);
    }

    public CodeValue(String code, AbstractModelElement owner) {
        this(code);
        setOwner(owner);
    }

    public CodeValue(AbstractModelElement owner) {
        this(null, owner);
    }

    @Override
    public String getCode() {
        // Without an owner the stored text is returned unchanged.
        return owner != null ? owner.formatOutputCode(code) : code;
    }

    @Override
    public boolean isEmpty() {
        final String code = getCode();
        // Text made only of whitespace also counts as empty.
        return (code == null || code.trim().length() == 0);
    }

    @Override
    public void setOwner(AbstractModelElement owner) {
        this.owner = owner;
    }

    @Override
    public CodeValue copy() {
        return new CodeValue(code);
    }

    @Override
    public CodeValue copy(AbstractModelElement owner) {
        return new CodeValue(code, owner);
    }

    @Override
    public CodeValue copy(String code) {
        return new CodeValue(code);
    }

    @Override
    public <U extends IUnitEnum> ICodeUnitValue<?, U> toUnitValue(U unit) {
        // Passes this instance, not a copy, so later owner changes here show in the unit value.
        return new CodeUnitValue<>(this, unit);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CodeValue other = (CodeValue) obj;
        if (code == null) {
            if (other.code != null)
                return false;
        } else if (!code.equals(other.code))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only the stored code, matching equals.
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        return result;
    }

    @Override
    public boolean equalsTrimmed(IStringCodeValue other) {

        if (this == other)
            return true;

        if (other == null)
            return false;

        if (getClass() != other.getClass())
            return false;

        CodeValue stringCode = (CodeValue) other;

        if (code == null) {

            if (stringCode.code != null)
                return false;

        } else if (!code.trim().equals(stringCode.code.trim()))
            return false;

        return true;
    }

    @Override
    public String toString() {
        return code;
    }
}
