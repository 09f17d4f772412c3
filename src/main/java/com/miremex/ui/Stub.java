/*
 * An empty package-private class with no fields or methods.
 */
package com.miremex.ui;

class Stub
{

}
