/*
 * Declares an empty class in the core package; it has no members.
 */
package cn.lorvotra.app.core;

public class IntentFactory {

}
