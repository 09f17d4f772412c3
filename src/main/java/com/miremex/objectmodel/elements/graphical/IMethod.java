package com.miremex.objectmodel.elements.graphical;

/**
 * Interface that should be implemented for classes
 * that represents a method
 *
 */
public interface IMethod extends IMethodArgument {

    /**
     * @return the returnModificator
     */
    ReturnModificatorEnum getReturnModificator();

    /**
     * @param returnModificator the returnModificator to set
     */
    void setReturnModificator(ReturnModificatorEnum returnModificator);

    /**
     * @return the returnType
     */
    String getReturnType();

    /**
     * @param returnType the returnType to set
     */
    void setReturnType(String returnType);
}
