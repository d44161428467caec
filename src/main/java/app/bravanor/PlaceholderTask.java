/*
 * An empty class with no fields or behaviour.
 */
package app.bravanor;

public class PlaceholderTask {}
