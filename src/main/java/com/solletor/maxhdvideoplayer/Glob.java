/*
 * An empty class that declares no fields or methods.
 */
package com.solletor.maxhdvideoplayer;

public class Glob {
}
