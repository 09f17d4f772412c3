package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.MethodArgument;

import java.util.List;

/**
 * Interface that should be implemented for classes
 * that represents a method arguments
 *
 */
public interface IMethodArgument {

    /**
     * @return the arguments
     */
    List<MethodArgument> getArguments();

    /**
     * @param arguments the arguments to set
     */
    void setArguments(List<MethodArgument> arguments);
}
