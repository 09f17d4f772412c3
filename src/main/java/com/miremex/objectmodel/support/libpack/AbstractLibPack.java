/*
 * Empty abstract base for LibPack implementations; it adds no members.
 */
package com.miremex.objectmodel.support.libpack;

public abstract class AbstractLibPack implements LibPack {

}
